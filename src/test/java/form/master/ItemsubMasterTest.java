/*
 * Tests the item class master: adding, filtering by code, editing and deleting one class, and
 * refusing a save without a description, followed by a cancel.
 */
package form.master;

import static harness.Forms.*;
import static org.junit.Assert.*;

import entity.Itemsub;
import form.BaseForm;
import harness.Dialogs;
import harness.Session;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

public class ItemsubMasterTest {

    /**
     * The fields live on brandPanel, and both are set on the event thread in one step.
     */
    private void fill(BaseForm f, String code, String desc) throws Exception {
        Object panel = get(f, "brandPanel");
        JTextField c = get(panel, "itemSubCodeField"), d = get(panel, "itemSubDescField");
        run(() -> {
            c.setText(code);
            d.setText(desc);
        });
    }

    @Test
    public void addEditFilterAndDeleteAnItemClass() throws Exception {
        BaseForm f = open("Item Classes", true);
        String code = "T" + suffix();
        click(f, "addButton");
        fill(f, code, "Class " + code);
        click(f, "saveButton");
        assertEquals("Class " + code, Session.reader().find(Itemsub.class, code).getItemSubDesc());

        JTable table = get(f, "brandTable");
        JTextField filter = get(f, "filterField");
        JComboBox combo = get(f, "filterComboBox");
        run(() -> {
            // Filtering the Code column on the unique code must leave exactly one row.
            combo.setSelectedItem("Code");
            filter.setText(code);
        });
        click(f, "filterButton");
        assertEquals(1, (int) edt(table::getRowCount));
        // Edit and delete act on the selected row, so row 0 is selected first.
        run(() -> table.setRowSelectionInterval(0, 0));
        click(f, "editButton");
        JTextField d = get(get(f, "brandPanel"), "itemSubDescField");
        run(() -> d.setText("Edited"));
        click(f, "saveButton");
        assertEquals("Edited", Session.reader().find(Itemsub.class, code).getItemSubDesc());

        // The selection still holds the edited class, which is the one deleted.
        click(f, "deleteButton");
        assertNull(Session.reader().find(Itemsub.class, code));
        assertEquals("Record deleted.", Dialogs.last());
    }

    @Test
    public void saveWithoutDescriptionIsRefusedAndCancelLeavesNothing() throws Exception {
        BaseForm f = open("Item Classes", true);
        String code = "T" + suffix();
        click(f, "addButton");
        fill(f, code, "");
        click(f, "saveButton");
        assertEquals("Value required for Class Description", Dialogs.last());
        // Cancelling after the refused save leaves nothing in the database.
        click(f, "cancelButton");
        assertNull(Session.reader().find(Itemsub.class, code));
    }
}
