/*
 * Tests the Export Inventory form and its stock card. setUp gives one export item 100 received a
 * day ago and 30 withdrawn today, so its balance is 70. setUp then filters on SFX and selects row
 * 0. The stock card buttons act on that selection, so tests that refilter restore the SFX filter
 * and selection afterwards. Other tests post export moves directly and check the stock card order
 * and running balance, the "greater than 0" quantity choice, and that closing only hides the form.
 */
package form.report;

import static harness.Forms.*;
import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import lookup.StockCardDialog;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExportInventoryTest {

    private static final String SFX = suffix();

    private static ExportInventory form;

    @BeforeClass
    public static void setUp() throws Exception {
        form = (ExportInventory) open("Export Inventory");
        // Knot, Mesh and Length appear in the printed inventory, as the "2in" check below shows.
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, Knot, Mesh, Length, Weight) VALUES (?, ?, ?, 'E', '3', '2in', '100m', 1.5)",
                "EI" + SFX, "Twine " + SFX, "Net " + SFX);
        sql("INSERT INTO supplier (SupplierCode, SupplierName) VALUES (?, ?)", "ES" + SFX, "Stock Supplier " + SFX);
        // Dated a day before the withdrawal, matching the stock card's expected order of ER first,
        // then EW.
        sql("INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, SupplierCode, Status, PreparedBy) VALUES (?, ?, NOW() - INTERVAL 1 DAY, ?, 'A', 'ADMIN')",
                "ER" + SFX, "RR-" + SFX, "ES" + SFX);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite) VALUES (?, ?, 100, 'PC', '01')", "ER" + SFX, "EI" + SFX);
        sql("INSERT INTO customer (CustomerCode, CustomerName) VALUES (?, ?)", "EC" + SFX, "Stock Customer " + SFX);
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, ApprovedDate, TypeCode, Status, CustomerCode, SiteCode, PreparedBy)"
                + " VALUES (?, ?, NOW(), NOW(), 'SI', 'A', ?, '01', 'ADMIN')", "EW" + SFX, "WD-" + SFX, "EC" + SFX);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Seq, ReleasedQuantity, Unit) VALUES (?, ?, 1, 30, 'PC')", "EW" + SFX, "EI" + SFX);
        // Filtering on SFX leaves the seeded item as the only row, and selecting row 0 gives the
        // stock card buttons their item.
        JTextField filter = get(form, "filterField");
        run(() -> filter.setText(SFX));
        click(form, "filterButton");
        run(() -> ((JTable) get(form, "resultTable")).setRowSelectionInterval(0, 0));
    }

    @Test
    public void loadsBalanceAfterStockInAndOut() throws Exception {
        JTable t = get(form, "resultTable");
        assertEquals(1, t.getRowCount());
        assertEquals("EI" + SFX, t.getValueAt(0, 0));
        assertEquals("Twine " + SFX, t.getValueAt(0, 1));
        // Column 6 is the balance: 100 in minus 30 out = 70.
        assertEquals(70.0, ((Number) t.getValueAt(0, 6)).doubleValue(), 0.001);
    }

    @Test
    public void printShowsFilteredRows() throws Exception {
        click(form, "printButton");
        String text = viewed("Inventory");
        for (String s : new String[]{"EI" + SFX, "Twine " + SFX, "2in", "70.00"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }

    @Test
    public void stockCardListsMovementsWithRunningBalance() throws Exception {
        AbstractButton b = get(form, "viewStockCardButton");
        // The click is queued with invokeLater so the test thread can carry on and take the dialog
        // while the click handler is still running.
        SwingUtilities.invokeLater(b::doClick);
        StockCardDialog d = take(StockCardDialog.class, null);
        JTable t = get(d, "table");
        // The disposed dialog's table still holds its rows, so the checks below can run after
        // closing it.
        run(d::dispose);
        assertEquals(2, t.getRowCount());
        assertEquals("ER" + SFX, t.getValueAt(0, 0));
        // Column 5 is the quantity out and column 6 the running balance: 100 after the receipt,
        // then 100 - 30 = 70.
        assertEquals(100.0, ((Number) t.getValueAt(0, 6)).doubleValue(), 0.001);
        assertEquals("EW" + SFX, t.getValueAt(1, 0));
        assertEquals(30.0, ((Number) t.getValueAt(1, 5)).doubleValue(), 0.001);
        assertEquals(70.0, ((Number) t.getValueAt(1, 6)).doubleValue(), 0.001);
    }

    @Test
    public void printStockCardShowsRunningBalance() throws Exception {
        click(form, "printStockCardButton");
        String text = viewed("StockCardReport");
        for (String s : new String[]{"Twine " + SFX, "ER" + SFX, "RR-" + SFX, "EW" + SFX, "WD-" + SFX, "Stock Customer " + SFX, "100.00", "30.00", "70.00"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }

    /**
     * Sets the filter and quantity choice, filters, and selects row 0. setRowSelectionInterval
     * throws if the filter leaves no rows.
     */
    private static JTable load(String filter, String quantity) throws Exception {
        JTable t = get(form, "resultTable");
        run(() -> {
            ((JTextField) get(form, "filterField")).setText(filter);
            ((JComboBox) get(form, "quantityCombo")).setSelectedItem(quantity);
        });
        click(form, "filterButton");
        run(() -> t.setRowSelectionInterval(0, 0));
        return t;
    }

    /**
     * Posts one approved export document of the given type. Its order and approval dates lie
     * daysAgo days back, its Remarks reads "Doc " plus the number, and its one line carries the
     * quantity and StockIn flag.
     */
    private static void exportMove(String no, String item, String type, int stockIn, double quantity, int daysAgo) {
        sql("INSERT INTO salesordersummary (SalesOrderNo, SiteCode, OrderDate, ApprovedDate, TypeCode, Status, PreparedBy, Remarks)"
                + " VALUES (?, '01', NOW() - INTERVAL ? DAY, NOW() - INTERVAL ? DAY, ?, 'A', 'ADMIN', ?)", no, daysAgo, daysAgo, type, "Doc " + no);
        sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, StockIn, Seq) VALUES (?, ?, ?, ?, 1)", no, item, quantity, stockIn);
    }

    @Test
    public void stockCardListsExportMoves() throws Exception {
        String x = suffix();
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type) VALUES (?, ?, ?, 'E')", "XI" + x, "Export Twine " + x, "XNet " + x);
        // The dates put the moves in this order: ESI 50 (3 days ago), ESO 20 (2 days ago), EADJ 5
        // (1 day ago). The running balance goes 50, 30, 35.
        exportMove("XS" + x, "XI" + x, "ESI", 0, 50, 3);
        exportMove("XO" + x, "XI" + x, "ESO", 0, 20, 2);
        exportMove("XA" + x, "XI" + x, "EADJ", 1, 5, 1);
        load(x, "ALL");
        AbstractButton b = get(form, "viewStockCardButton");
        SwingUtilities.invokeLater(b::doClick);
        StockCardDialog d = take(StockCardDialog.class, null);
        JTable t = get(d, "table");
        run(d::dispose);
        click(form, "printStockCardButton");
        String text = viewed("StockCardReport");
        // Restores the SFX filter and selection before any assertion, so a failure here leaves the
        // shared form as the other tests expect.
        load(SFX, "greater than 0");
        assertEquals(3, t.getRowCount());
        assertEquals("XS" + x, t.getValueAt(0, 0));
        // Column 3 shows the document's Remarks.
        assertEquals("Doc XO" + x, t.getValueAt(1, 3));
        assertEquals(20.0, ((Number) t.getValueAt(1, 5)).doubleValue(), 0.001);
        assertEquals(35.0, ((Number) t.getValueAt(2, 6)).doubleValue(), 0.001);
        for (String s : new String[]{"XS" + x, "XO" + x, "Doc XA" + x, "50.00", "20.00", "35.00"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }

    @Test
    public void quantityChoiceListsOnlyStockedItems() throws Exception {
        String x = suffix();
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type) VALUES (?, ?, ?, 'E'), (?, ?, ?, 'E')",
                "XY" + x, "Stocked " + x, "YNet " + x, "XZ" + x, "Empty " + x, "ZNet " + x);
        exportMove("XS" + x, "XY" + x, "ESI", 0, 10, 1);
        // Of the two new items, only XY has a move (10 in). "ALL" must list both and "greater than
        // 0" only XY. The values are captured before the filter is restored and checked after it.
        int all = load(x, "ALL").getRowCount();
        JTable t = load(x, "greater than 0");
        int stocked = t.getRowCount();
        Object code = t.getValueAt(0, 0);
        load(SFX, "greater than 0");
        assertEquals(2, all);
        assertEquals(1, stocked);
        assertEquals("XY" + x, code);
    }

    @Test
    public void closingHidesFormForReopening() throws Exception {
        // Closing only hides the form. open() hands back the same instance and shows it again, so
        // later tests keep working with it.
        run(form::doDefaultCloseAction);
        assertFalse(form.isVisible());
        assertSame(form, open("Export Inventory"));
        assertTrue(form.isVisible());
    }
}
