/*
 * Tests the item group masters: adding and editing a group, the series each form assigns,
 * construction lines with their status, and the refusal to delete a group that an item still uses.
 */
package form.master;

import static harness.Forms.*;
import static org.junit.Assert.*;

import entity.Item;
import entity.Itemgroup;
import form.BaseForm;
import harness.Dialogs;
import harness.Session;
import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

public class ItemgroupMasterTest {

    /**
     * Returns the typed code, which the caller needs to read the group back.
     */
    private String add(BaseForm f) throws Exception {
        String code = "G" + suffix();
        click(f, "addButton");
        Object panel = get(f, "itemGroupPanel");
        JTextField c = get(panel, "itemGroupCodeField"), d = get(panel, "itemGroupDescField");
        run(() -> {
            c.setText(code);
            d.setText("Group " + code);
        });
        return code;
    }

    @Test
    public void addAndEditAnItemGroup() throws Exception {
        BaseForm f = open("Item Groups", true);
        String code = add(f);
        click(f, "saveButton");
        Itemgroup g = Session.reader().find(Itemgroup.class, code);
        // Groups saved from Item Groups get series I-.
        assertEquals("I-", g.getSeriesCode().getSeriesCode());
        click(f, "editButton");
        JTextField d = get(get(f, "itemGroupPanel"), "itemGroupDescField");
        run(() -> d.setText("Edited"));
        click(f, "saveButton");
        assertEquals("Edited", Session.reader().find(Itemgroup.class, code).getItemGroupDesc());
    }

    @Test
    public void addAnExportGroupWithAConstructionThenSetItInactive() throws Exception {
        BaseForm f = open("Export Item Groups", true);
        String code = add(f);
        Object panel = get(f, "itemGroupPanel");
        // plusButton adds an empty construction row at index 0.
        click(panel, "plusButton");
        JTable t = get(panel, "constructionTable");
        run(() -> t.setValueAt("Knotless", 0, 0));
        click(f, "saveButton");
        Itemgroup g = Session.reader().find(Itemgroup.class, code);
        // The export form assigns series E- instead.
        assertEquals("E-", g.getSeriesCode().getSeriesCode());
        assertEquals("Knotless", g.getConstructionList().get(0).getConstructionName());
        click(f, "editButton");
        run(() -> {
            // Editing column 1 puts statusCombo in place as the cell editor, and choosing Inactive
            // there sets the line's status.
            t.editCellAt(0, 1);
            ((JComboBox) get(panel, "statusCombo")).setSelectedItem("Inactive");
        });
        click(f, "saveButton");
        assertEquals('I', Session.reader().find(Itemgroup.class, code).getConstructionList().get(0).getStatus());
        // prepareRenderer shows what the table paints, so the renderer must turn 'I' back into
        // Inactive.
        assertEquals("Inactive", edt(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 1), 0, 1)).getText()));
    }

    @Test
    public void deleteIsRefusedWhileAnItemUsesTheGroup() throws Exception {
        BaseForm f = open("Item Groups", true);
        String code = add(f);
        click(f, "saveButton");
        EntityManager em = Session.reader();
        Item item = new Item();
        item.setItemCode("IT" + code);
        item.setItemGroupCode(em.find(Itemgroup.class, code));
        // The item is committed outside the form so that the delete check finds it in the
        // database.
        em.getTransaction().begin();
        em.persist(item);
        em.getTransaction().commit();
        click(f, "deleteButton");
        // The refusal names the item that blocks it, and the group remains.
        assertEquals("Itemgroup is being used in Item IT" + code, Dialogs.last());
        assertNotNull(Session.reader().find(Itemgroup.class, code));
    }
}
