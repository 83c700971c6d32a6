/*
 * Checks that SitePanel shows a Site's name in its text field and copies an edited name back into
 * that same Site object.
 */
package panel;

import entity.Site;
import javax.swing.JTextField;
import static org.junit.Assert.*;
import org.junit.Test;

public class SitePanelTest {

    @Test
    public void thePanelShowsTheEntityAndWritesEditsBack() throws Exception {
        Site site = new Site();
        site.setSiteCode("X1");
        site.setSiteName("Warehouse");
        SitePanel panel = new SitePanel();
        panel.setEntity(site);
        java.lang.reflect.Field f = SitePanel.class.getDeclaredField("siteNameField");
        f.setAccessible(true);
        JTextField name = (JTextField) f.get(panel);
        assertEquals("Warehouse", name.getText());
        name.setText("Main Warehouse");
        // Fires the field's action listeners, as pressing Enter would; the write-back assertion
        // below expects this event, not setText alone, to update the entity.
        name.postActionEvent();
        assertEquals("Main Warehouse", site.getSiteName());
        assertSame(site, panel.getEntity());
    }
}
