/*
 * Tests the Canvass Report form against one seeded canvass line that prices a single item from
 * three suppliers. setUp opens the form once, inserts the item group, item, suppliers, request and
 * canvass, then sets the date range and the area and item group filters. Every test shares that
 * static form and those rows, so each test only changes the search text before loading. The tests
 * check the loaded row, the search behaviour and the printed report.
 */
package form.report;

import static harness.Forms.*;
import static org.junit.Assert.*;

import entity.Area;
import entity.Itemgroup;
import harness.Dialogs;
import harness.Session;
import java.util.Date;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

public class CanvassReportTest {

    /**
     * Added to every code and description inserted below, so searches and expected values can pick
     * out this class's rows.
     */
    private static final String SFX = suffix();

    private static CanvassReport form;

    @BeforeClass
    public static void setUp() throws Exception {
        form = (CanvassReport) open("Canvass Report");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc) VALUES (?, ?)", "CG" + SFX, "Canvass group " + SFX);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemGroupCode) VALUES (?, ?, ?)", "CI" + SFX, "Canvass item " + SFX, "CG" + SFX);
        sql("INSERT INTO supplier (SupplierCode, SupplierName) VALUES (?, ?), (?, ?), (?, ?)",
                "CA" + SFX, "Supplier A " + SFX, "CB" + SFX, "Supplier B " + SFX, "CC" + SFX, "Supplier C " + SFX);
        // The request and request line must exist before the canvass detail, because the detail
        // takes its RequestID from them.
        sql("INSERT INTO requestsummary (RequestNo, DocumentNo, AreaCode) VALUES (?, ?, '01')", "RQ" + SFX, "SUB-" + SFX);
        sql("INSERT INTO request (RequestNo, ItemCode, Quantity, Seq) VALUES (?, ?, 4, 1)", "RQ" + SFX, "CI" + SFX);
        sql("INSERT INTO canvassingsummary (CanvassNo, CanvassDate, AreaCode, DocumentNo) VALUES (?, CURDATE(), '01', ?)", "CN" + SFX, "CD-" + SFX);
        // INSERT ... SELECT copies the RequestID of the request line found by RequestNo. It prices
        // the item at 10.5, 11.25 and 12 from suppliers A, B and C.
        sql("INSERT INTO canvassingdetail (CanvassNo, ItemCode, RequestID, Seq, SupplierCode1, Price1, SupplierCode2, Price2, SupplierCode3, Price3, Remarks)"
                + " SELECT ?, ?, RequestID, 1, ?, 10.5, ?, 11.25, ?, 12, 'pick B' FROM request WHERE RequestNo = ?",
                "CN" + SFX, "CI" + SFX, "CA" + SFX, "CB" + SFX, "CC" + SFX, "RQ" + SFX);
        // Both choosers are set to today on the event thread, which covers the canvass dated
        // CURDATE().
        run(() -> {
            ((com.toedter.calendar.JDateChooser) get(form, "fromDateField")).setDate(new Date());
            ((com.toedter.calendar.JDateChooser) get(form, "toDateField")).setDate(new Date());
        });
        setEntity(form, "areaCodeField", Session.login().find(Area.class, "01"));
        setEntity(form, "itemgroupCodeField", Session.login().find(Itemgroup.class, "CG" + SFX));
    }

    /**
     * Sets the search text and clicks load. The click comes between Dialogs.start() and the check
     * that Dialogs.last() is null, so a load that ends in a message dialog fails the test.
     */
    private static JTable load(String search) throws Exception {
        JTextField filter = get(form, "filterField");
        run(() -> filter.setText(search));
        Dialogs.start();
        click(form, "loadButton");
        assertNull(Dialogs.last());
        return get(form, "resultTable");
    }

    @Test
    public void loadsCanvassLineWithThreeSuppliers() throws Exception {
        JTable t = load("");
        assertEquals(1, t.getRowCount());
        // Expected values follow column order. A null entry leaves that column unchecked. The
        // prices are Doubles (12.0, not 12) because assertEquals on objects uses equals, and
        // Integer 12 does not equal Double 12.0.
        Object[] expected = {"Main Company", null, "CN" + SFX, "CD-" + SFX, "RQ" + SFX, "SUB-" + SFX, "Canvass item " + SFX,
            "Supplier A " + SFX, 10.5, "Supplier B " + SFX, 11.25, "Supplier C " + SFX, 12.0, "pick B"};
        for (int c = 0; c < expected.length; c++) {
            if (expected[c] != null) {
                // The column name serves as the failure message, so a mismatch reports which
                // column was wrong.
                assertEquals(t.getColumnName(c), expected[c], t.getModel().getValueAt(0, c));
            }
        }
    }

    @Test
    public void searchesRequestNoAndSubSeries() throws Exception {
        // The search text matches both the request number and the "SUB-" document number, and text
        // that matches nothing yields zero rows.
        assertEquals(1, load("RQ" + SFX).getRowCount());
        assertEquals(1, load("SUB-" + SFX).getRowCount());
        assertEquals(0, load("NOMATCH" + SFX).getRowCount());
    }

    @Test
    public void printShowsLoadedLines() throws Exception {
        load("");
        click(form, "printButton");
        String text = viewed("CanvassingsummaryReport");
        // The report formats numbers with two decimals, so the price 12.0 from the table is looked
        // for as "12.00".
        for (String s : new String[]{"CN" + SFX, "SUB-" + SFX, "Supplier A " + SFX, "Supplier C " + SFX, "11.25", "12.00", "pick B"}) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }
}
