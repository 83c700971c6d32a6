/*
 * Checks a site lookup's select flow: the select button opens a dialog, which is filtered by typed
 * text and closed with Enter or Escape. Setup stores two sites, A and B, whose codes and names
 * carry a short key, through the logged-in entity manager that the lookup also uses. The select
 * helper starts a background typist while the select button's click blocks on the modal dialog. It
 * can first bind the lookup's entity to a container's site.
 */
package lookup;

import static harness.Forms.*;

import entity.Site;
import harness.Dialogs;
import harness.Session;
import java.awt.event.KeyEvent;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;
import static org.junit.Assert.*;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.junit.BeforeClass;
import org.junit.Test;
import panel.EntityContainer;

public class BaseLookupTest {

    /**
     * Base 36 of a value below 1,000,000 has at most four characters, since 36^4 = 1,679,616.
     */
    private static final String KEY = Long.toString(System.nanoTime() % 1000000, 36).toUpperCase();
    private static EntityManager em;

    @BeforeClass
    public static void twoSites() {
        em = Session.login();
        em.getTransaction().begin();
        for (String name : new String[]{"A", "B"}) {
            Site site = new Site();
            site.setSiteCode("L" + name + KEY);
            site.setSiteName("Lookup " + name + " " + KEY);
            em.persist(site);
        }
        em.getTransaction().commit();
    }

    /** Clicks Select, types the filter into the lookup dialog, then presses Enter on its first row or Escape. */
    private static BaseLookup select(final String text, final boolean pick, EntityContainer bound) throws Exception {
        final BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(BaseLookup.LookupType.Site);
        lookup.setEntityManager(em);
        if (bound != null) {
            // A READ_WRITE binding keeps the container's site and the lookup's entity in step in
            // both directions.
            Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, bound, ELProperty.create("${site}"),
                    lookup, BeanProperty.create("entity")).bind();
        }
        Thread typist = new Thread(() -> {
            try {
                LookupDialog d = take(LookupDialog.class, null);
                run(() -> {
                    JTextField field = Dialogs.find(d, JTextField.class);
                    JTable table = Dialogs.find(d, JTable.class);
                    field.setText(text);
                    // The text is set directly and then followed by a dispatched key release, as
                    // typing would produce, so the dialog's filter can act on it.
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
                    if (pick && table.getRowCount() > 0) {
                        table.setRowSelectionInterval(0, 0);
                    }
                    // Enter when a pick is wanted and at least one row is left after filtering;
                    // otherwise Escape.
                    table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0,
                            pick && table.getRowCount() > 0 ? KeyEvent.VK_ENTER : KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                });
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        typist.start();
        run(lookup.getSelectButton()::doClick);
        typist.join();
        return lookup;
    }

    @Test
    public void selectReturnsTheEntityOfThePickedRow() throws Exception {
        BaseLookup lookup = select("Lookup B " + KEY, true, null);
        // Only site B's name matches the filter, so the first row is LB plus the key.
        assertEquals("LB" + KEY, ((Site) lookup.getEntity()).getSiteCode());
    }

    @Test
    public void aFilterThatMatchesNothingLeavesTheBoundEntityUnchanged() throws Exception {
        EntityContainer container = new EntityContainer();
        Site chosen = em.find(Site.class, "LA" + KEY);
        container.setSite(chosen);
        BaseLookup lookup = select("no such site " + KEY, true, container);
        // No rows match, so Escape closes the dialog, and both the lookup and the bound container
        // still hold the same instance.
        assertSame(chosen, lookup.getEntity());
        assertSame(chosen, container.getSite());
    }
}
