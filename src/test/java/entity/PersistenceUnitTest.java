/*
 * Checks the persistence mapping against a live schema, and checks that login loads the admin
 * user, the rights of its group and its site.
 */
package entity;

import common.LoginInfo;
import harness.Session;
import javax.persistence.EntityManager;
import javax.persistence.metamodel.EntityType;
import static org.junit.Assert.*;
import org.junit.Test;

public class PersistenceUnitTest {

    @Test
    public void everyEntityCanBeQueriedAgainstTheSchema() {
        EntityManager em = Session.login();
        // Adding or removing a mapped entity changes this count of 56.
        assertEquals(56, em.getMetamodel().getEntities().size());
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            // Each entity is read with at most one row; a mapping that disagrees with the schema
            // makes the query fail.
            em.createQuery("SELECT x FROM " + type.getName() + " x").setMaxResults(1).getResultList();
        }
        assertNotNull(em.find(Settings.class, true));
    }

    @Test
    public void loginLoadsTheAccessRightsOfTheUsersGroup() {
        Session.login();
        assertEquals("ADMIN", LoginInfo.getUser().getUserCode());
        assertTrue(LoginInfo.hasRights("Sales Orders - Approve"));
        assertFalse(LoginInfo.hasRights("No Such Form"));
        assertEquals("01", LoginInfo.getSite().getSiteCode());
    }
}
