/*
 * Exercises MainMDI.logIn, which returns an error text for a refused login and null for a good
 * one. The menu bar built after a good login enables each entry according to the logged-in user's
 * rights.
 */
package form;

import common.LoginInfo;
import entity.User;
import harness.Session;
import javax.persistence.EntityManager;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import static org.junit.Assert.*;
import org.junit.Test;

public class MainMDITest {

    @Test
    public void aBadLoginIsRefusedAndLeavesTheUserAsItWas() {
        EntityManager em = Session.login();
        User before = LoginInfo.getUser();
        assertEquals("Invalid Password.", MainMDI.logIn(em, "ADMIN", "wrong"));
        assertEquals("Invalid User.", MainMDI.logIn(em, "NOBODY", "admin"));
        // A blank user code is rejected as an invalid user.
        assertEquals("Invalid User.", MainMDI.logIn(em, " ", ""));
        // The same User object shows that failed logins leave LoginInfo unchanged.
        assertSame(before, LoginInfo.getUser());
    }

    @Test
    public void aGoodLoginSetsTheUserAndItsRightsAndTheMenusFollowThem() {
        EntityManager em = Session.login();
        assertNull(MainMDI.logIn(em, "ADMIN", "admin"));
        assertEquals("ADMIN", LoginInfo.getUser().getUserCode());
        assertTrue(LoginInfo.hasRights("Collections - Print"));
        MainMDI mdi = new MainMDI();
        int entries = 0;
        for (int i = 0; i < mdi.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = mdi.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                assertEquals(LoginInfo.hasRights(item.getText()), item.isEnabled());
                // Together, these two checks require ADMIN to hold the right for every menu entry.
                assertTrue(item.isEnabled());
                entries++;
            }
        }
        // Adding or removing a menu item changes this count.
        assertEquals(20, entries);
    }
}
