/*
 * Configures the user group lookup: a single code column from every usergroup row, narrowed by the
 * caller's filter, sorted by code and mapped to Usergroup.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("User Group List");

        query.append("SELECT GroupCode 'Code' ");
        query.append("FROM usergroup ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY GroupCode ");

        entityClass = Usergroup.class;
    }
}
