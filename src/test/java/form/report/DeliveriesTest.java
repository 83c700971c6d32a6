/*
 * Tests the Deliveries form against two seeded withdrawal documents: a posted one (status 'A',
 * with shipping data) and a pending one (status 'N'). Their three lines are all in one item group
 * and sub class for one customer, and setUp sets those as filters once. Each test picks a status
 * in the combo and loads. The tests check row counts, totals and a shipping column, the item
 * filter, copying to the clipboard, and that every report button shows the loaded lines.
 */
package form.report;

import static harness.Forms.*;
import static org.junit.Assert.*;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Itemsub;
import harness.Session;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import org.junit.BeforeClass;
import org.junit.Test;

public class DeliveriesTest {

    private static final String SFX = suffix();

    private static Deliveries form;

    @BeforeClass
    public static void setUp() throws Exception {
        form = (Deliveries) open("Deliveries");
        // Line template with parameters withdrawal number, item, released quantity, price and
        // amount.
        String w = "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Seq, ReleasedQuantity, Unit, Price, Amount) VALUES (?, ?, 1, ?, 'PC', ?, ?)";
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc) VALUES (?, ?)", "DG" + SFX, "Brand " + SFX);
        sql("INSERT INTO itemsub (ItemsubCode, ItemSubDesc) VALUES (?, ?)", "DS" + SFX, "Class " + SFX);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemGroupCode, ItemsubCode, BuyUnit) VALUES (?, ?, ?, ?, 'PC'), (?, ?, ?, ?, 'PC')",
                "DA" + SFX, "Deliv A " + SFX, "DG" + SFX, "DS" + SFX, "DB" + SFX, "Deliv B " + SFX, "DG" + SFX, "DS" + SFX);
        sql("INSERT INTO customer (CustomerCode, CustomerName) VALUES (?, ?)", "DC" + SFX, "Deliv Cust " + SFX);
        sql("INSERT INTO salesman (SalesManCode, SalesManName) VALUES (?, ?)", "DM" + SFX, "Agent " + SFX);
        // One statement inserts both summaries. The status combo's counts below follow from this:
        // "Posted" yields the 'A' document's two lines, "Pending" the 'N' document's one line, and
        // "All" three.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, TypeCode, Status, CustomerCode, SiteCode, SalesmanCode,"
                + " WaybillNo, VoyageNo, VanNo, Forwarder, Bale2, Vessel, ShipDate) VALUES (?, ?, NOW(), 'DRT', 'A', ?, '01', ?, ?, 'V1', 'VAN1', 'Fwd Co', '2', 'MV Test', NOW()),"
                + " (?, ?, NOW(), 'DRT', 'N', ?, '01', ?, NULL, NULL, NULL, NULL, NULL, NULL, NULL)",
                "DW" + SFX, "DR-" + SFX, "DC" + SFX, "DM" + SFX, "WB" + SFX, "DP" + SFX, "DRP-" + SFX, "DC" + SFX, "DM" + SFX);
        // DW holds A 5 x 100 = 500 and B 3 x 20 = 60, and DP holds A 2 x 100 = 200.
        sql(w, "DW" + SFX, "DA" + SFX, 5, 100, 500);
        sql(w, "DW" + SFX, "DB" + SFX, 3, 20, 60);
        sql(w, "DP" + SFX, "DA" + SFX, 2, 100, 200);
        setEntity(form, "customerCodeField", Session.login().find(Customer.class, "DC" + SFX));
        setEntity(form, "itemGroupCodeField", Session.login().find(Itemgroup.class, "DG" + SFX));
        setEntity(form, "itemDescField", Session.login().find(Itemsub.class, "DS" + SFX));
    }

    /**
     * Unlike the canvass test, this load does not check for a dialog after clicking.
     */
    private static JTable load(String status) throws Exception {
        JComboBox combo = get(form, "statusField");
        run(() -> combo.setSelectedItem(status));
        click(form, "loadButton");
        return get(form, "resultTable");
    }

    @Test
    public void loadsDeliveriesByStatusAndItem() throws Exception {
        assertEquals(3, load("All").getRowCount());
        assertEquals(1, load("Pending").getRowCount());
        JTable t = load("Posted");
        assertEquals(2, t.getRowCount());
        // Totals cover only the posted lines: quantity 5 + 3 = 8 and amount 500 + 60 = 560.
        assertEquals(8.0, ((Number) ((JFormattedTextField) get(form, "quantityField")).getValue()).doubleValue(), 0.001);
        assertEquals(560.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);
        assertEquals(24, t.getModel().getColumnCount());
        // Model column 13 holds the waybill number, which only the posted document has.
        assertEquals("WB" + SFX, t.getModel().getValueAt(0, 13));
        setEntity(form, "itemCodeField", Session.login().find(Item.class, "DB" + SFX));
        t = load("Posted");
        // The item filter is cleared before the asserts run. This way a failing assertion cannot
        // leave the shared form restricted to item B for the other tests.
        setEntity(form, "itemCodeField", null);
        assertEquals(1, t.getRowCount());
        // View column 6 is the item specs and column 11 the amount, here 3 x 20 = 60.
        assertEquals("Deliv B " + SFX, t.getValueAt(0, 6));
        assertEquals(60.0, (Double) t.getValueAt(0, 11), 0.001);
    }

    @Test
    public void copiesLoadedRows() throws Exception {
        load("Posted");
        click(form, "copyButton");
        // Reads the system clipboard as text, which needs a non-headless AWT toolkit.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.contains("DW" + SFX) && copied.contains("Deliv A " + SFX));
    }

    @Test
    public void eachReportShowsLoadedRows() throws Exception {
        load("Posted");
        // Each pair is a button field name and the report name that viewed() is given. Every
        // report must contain both items and the 560.00 total.
        String[][] reports = {{"itemCustomerButtton", "Daily Delivery"}, {"printAgentGPM", "DeliveredWaybill"},
            {"customerGPMButton", "CustomerGPM"}, {"customerGPMButton1", "DeliveriesSummary"}, {"itemAgentButton", "AgentItemVolume"}};
        for (String[] r : reports) {
            click(form, r[0]);
            String text = viewed(r[1]);
            for (String s : new String[]{"Deliv A " + SFX, "Deliv B " + SFX, "560.00"}) {
                assertTrue(r[1] + ": " + s + " in " + text, text.contains(s));
            }
        }
    }
}
