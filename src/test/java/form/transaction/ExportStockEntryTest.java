/*
 * Holds helpers for export stock entries (new items, typing quantities, save-and-approve, balance
 * lookup) that ExportAdjustmentEntryTest imports statically. stock() opens a form, adds a record,
 * picks items, types quantities and saves and approves. balance() reads the available quantity at
 * site "01" afterwards. The tests check stock-in numbering and balances, stock-out lowering the
 * balance shown by the inventory form, and saving with a zero quantity or no lines.
 */
package form.transaction;

import static harness.Forms.*;
import static org.junit.Assert.*;

import common.Inventory;
import entity.Salesordersummary;
import form.BaseForm;
import harness.Dialogs;
import harness.Session;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

public class ExportStockEntryTest {

    /** Types the quantities into the quantity column of the form's line table, row by row. */
    static void type(Object form, String table, int column, double... qty) throws Exception {
        JTable t = get(form, table);
        run(() -> {
            for (int i = 0; i < qty.length; i++) {
                t.setValueAt(qty[i], i, column);
            }
        });
    }

    /** Two new export items (own group and unit, as common.Inventory joins them). */
    static String[] newItems() {
        String s = suffix();
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc) VALUES (?, ?)", "G" + s, "G" + s);
        sql("INSERT INTO unitofmeasure (UnitOfMeasureCode) VALUES (?)", "U" + s);
        String[] codes = {"EA" + s, "EB" + s};
        for (String c : codes) {
            sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, ItemGroupCode, BuyUnit) VALUES (?, ?, ?, 'E', ?, ?)", c, c, c, "G" + s, "U" + s);
        }
        return codes;
    }

    static double balance(String item) {
        // Site "01" is the site the stock forms are expected to post to.
        return Inventory.getAvailableQuantity(item, "01", Session.reader());
    }

    /** Saves and approves the form's current record; returns it as stored. */
    static Salesordersummary saveAndApprove(BaseForm f) throws Exception {
        click(f, "saveButton");
        String no = text(f, "receivingNoField");
        click(f, "approveButton");
        assertEquals(no + " has been approved.", Dialogs.last());
        return Session.reader().find(Salesordersummary.class, no);
    }

    /** A stock in or out of the items with these quantities, saved and approved. */
    static Salesordersummary stock(String title, String[] items, double... qty) throws Exception {
        BaseForm f = open(title, true);
        click(f, "addButton");
        // The cast passes the array itself as the varargs array, one element per item.
        pick(f, "addResultButton", (Object[]) items);
        // Column 6 of the line table holds the quantity.
        type(f, "salesorderTable", 6, qty);
        return saveAndApprove(f);
    }

    @Test
    public void stockInIsSavedNumberedAndApprovedAndRaisesTheBalance() throws Exception {
        String[] items = newItems();
        Salesordersummary s = stock("Export Stock In", items, 5, 7);
        assertTrue(s.getSalesOrderNo().startsWith("ESI01"));
        assertEquals("ESI", s.getTypeCode().getTypeCode());
        assertEquals('A', s.getStatus());
        assertEquals(2, s.getSalesorderList().size());
        assertEquals(5, balance(items[0]), 0);
        assertEquals(7, balance(items[1]), 0);
    }

    @Test
    public void stockOutLowersTheBalance() throws Exception {
        String[] items = newItems();
        stock("Export Stock In", items, 10, 10);
        // Stock out 3 and 4 from 10 each leaves 7 and 6.
        Salesordersummary s = stock("Export Stock Out", items, 3, 4);
        assertEquals("ESO", s.getTypeCode().getTypeCode());
        assertEquals(7, balance(items[0]), 0);
        assertEquals(6, balance(items[1]), 0);
        BaseForm inventory = open("Export Inventory", true);
        run(() -> ((JTextField) get(inventory, "filterField")).setText(items[0]));
        click(inventory, "filterButton");
        JTable rows = get(inventory, "resultTable");
        assertEquals(items[0], rows.getValueAt(0, 0));
        // The inventory form's balance column agrees with Inventory.getAvailableQuantity.
        assertEquals(7, ((Number) rows.getValueAt(0, 6)).doubleValue(), 0);
    }

    @Test
    public void aZeroQuantityIsRefusedWhileAnEntryWithNoLinesSaves() throws Exception {
        String[] items = newItems();
        BaseForm f = open("Export Stock In", true);
        click(f, "addButton");
        pick(f, "addResultButton", items[0]);
        click(f, "saveButton");
        // A line with no quantity blocks the save. Once the line is deleted, the entry saves with
        // an empty line list.
        assertEquals("Detail row # 1: Value for Order Quantity cannot be zero", Dialogs.last());
        click(f, "deleteResultButton");
        click(f, "saveButton");
        String no = text(f, "receivingNoField");
        assertTrue(Session.reader().find(Salesordersummary.class, no).getSalesorderList().isEmpty());
    }
}
