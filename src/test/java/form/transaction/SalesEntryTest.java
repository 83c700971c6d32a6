/*
 * Exercises the sales order form: saving and numbering, refused saves, approval, deletion with a
 * reason, free items, copying lines from a sales order, and its printed reports. Setup inserts
 * rows with native SQL: a unit, an inventory item group, two items priced 10 and 20, a 30-day term
 * and a customer, all keyed by a random suffix. Each test opens the form in the shared main
 * window, starts an order with newOrder, adds lines with addItems and saves with saved. It then
 * checks the dialog text and the rows read back through a fresh entity manager. Reports are
 * checked both in the viewer the form opens and by filling the compiled templates directly,
 * through fill or from a table model.
 */
package form.transaction;

import entity.Customer;
import entity.Withdrawalsummary;
import harness.Forms;
import harness.Dialogs;
import harness.Session;
import java.awt.Window;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import panel.FreeItemPanel;
import static harness.Forms.*;
import static org.junit.Assert.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class SalesEntryTest {

    private static final String S = suffix();
    /**
     * Item and customer codes share the suffix, so each run works on its own rows.
     */
    private static final String ITEM1 = "0T" + S + "1", ITEM2 = "0T" + S + "2", CUSTOMER = "T" + S;

    @BeforeClass
    public static void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        sql("INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc) VALUES ('U" + S + "', 'Piece')");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory) VALUES ('G" + S + "', 'Test group', 1)");
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemGroupCode, BuyUnit, SellingPrice) VALUES ('" + ITEM1 + "', 'Twine " + S + "', 'G" + S + "', 'U" + S + "', 10),"
            + " ('" + ITEM2 + "', 'Rope " + S + "', 'G" + S + "', 'U" + S + "', 20)");
        sql("INSERT INTO terms (TermCode, NumberOfDays) VALUES ('T" + S + "', 30)");
        sql("INSERT INTO customer (CustomerCode, CustomerName, TermCode) VALUES ('" + CUSTOMER + "', 'Customer " + S + "', 'T" + S + "')");
    }

    /**
     * Calls BaseForm's fetchEntityFromList by reflection; setAccessible lets the test call it
     * whatever its access level. The result is the entity behind the form's current selection.
     */
    private static Withdrawalsummary selected(SalesEntry f) throws Exception {
        java.lang.reflect.Method m = form.BaseForm.class.getDeclaredMethod("fetchEntityFromList");
        m.setAccessible(true);
        return (Withdrawalsummary) m.invoke(f);
    }

    private static SalesEntry open() throws Exception {
        return (SalesEntry) Forms.open("Sales Orders");
    }

    /** New order for the test customer; lines are added by the caller. */
    private static void newOrder(SalesEntry f) throws Exception {
        click(f, "addButton");
        Customer c = Session.login().find(Customer.class, CUSTOMER);
        setEntity(f, "customerCodeField", c);
    }

    /**
     * Picks both items, then writes the same quantity into column 2 of every row; with quantity 3
     * the lines are worth 3 × 10 and 3 × 20.
     */
    private static void addItems(SalesEntry f, double quantity) throws Exception {
        pick(f, "addItemButton", ITEM1, ITEM2);
        JTable t = get(f, "withdrawalTable");
        run(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                t.setValueAt(quantity, r, 2);
            }
        });
    }

    /**
     * The save must have assigned a withdrawal number; if it did not, the failure text lists every
     * dialog message recorded so far. The entity returned is read again from the database.
     */
    private static Withdrawalsummary saved(SalesEntry f) throws Exception {
        click(f, "saveButton");
        Withdrawalsummary w = selected(f);
        assertNotNull(Dialogs.messages().toString(), w.getWithdrawalNo());
        return Session.reader().find(Withdrawalsummary.class, w.getWithdrawalNo());
    }

    @Test
    public void aTwoItemOrderIsSavedAndNumberedFromItsSeries() throws Exception {
        SalesEntry f = open();
        newOrder(f);
        addItems(f, 3);
        Withdrawalsummary w = saved(f);
        // DR01 followed by seven digits.
        assertTrue(w.getWithdrawalNo(), w.getWithdrawalNo().matches("DR01\\d\\d\\d{5}"));
        assertEquals('N', w.getStatus());
        assertEquals(2, w.getWithdrawalList().size());
        // 3 × 10 + 3 × 20 = 90.
        assertEquals(90, w.getTotalAmount(), 0.001);
    }

    @Test
    public void aSaveWithNoCustomerOrNoLinesIsRefusedWithTheEntitysMessage() throws Exception {
        SalesEntry f = open();
        click(f, "addButton");
        click(f, "saveButton");
        // Saving right after Add, with no customer, gives the entity's validation message; adding
        // order lines without a customer is refused as well.
        assertEquals("Value required for Customer", Dialogs.last());
        click(f, "addOrderButton");
        assertEquals("No Customer selected.", Dialogs.last());
        Customer c = Session.login().find(Customer.class, CUSTOMER);
        setEntity(f, "customerCodeField", c);
        click(f, "saveButton");
        // With a customer but no lines, the save is refused, and the selected entity still has no
        // number.
        assertEquals("Record must have at least one detail.", Dialogs.last());
        assertNull(selected(f).getWithdrawalNo());
        click(f, "cancelButton");
    }

    @Test
    public void postAfterPrintingTheListApprovesTheOrder() throws Exception {
        SalesEntry f = open();
        newOrder(f);
        addItems(f, 1);
        String no = saved(f).getWithdrawalNo();
        // The list is printed, and its viewer is read and closed before approving.
        click(f, "printListButton");
        viewed("SalesList");
        click(f, "approveButton");
        assertEquals(no + " has been approved.", Dialogs.last());
        Withdrawalsummary w = Session.reader().find(Withdrawalsummary.class, no);
        assertEquals('A', w.getStatus());
        // ADMIN is the user that Session logs in.
        assertEquals("ADMIN", w.getApprovedBy().getUserCode());
    }

    @Test
    public void deleteWantsAReasonThenCancelsTheOrder() throws Exception {
        SalesEntry f = open();
        newOrder(f);
        addItems(f, 1);
        String no = saved(f).getWithdrawalNo();
        // A counter row linked to the order blocks deletion, and the message names the counter;
        // unlinking it lets the delete go on to ask for a reason.
        sql("INSERT INTO counter (CounterNo) VALUES ('K" + S + "')");
        sql("UPDATE withdrawalsummary SET CounterNo = 'K" + S + "' WHERE WithdrawalNo = '" + no + "'");
        click(f, "deleteButton");
        assertEquals("Cannot delete the withdrawal due to dependency of counter #: K" + S, Dialogs.last());
        sql("UPDATE withdrawalsummary SET CounterNo = NULL WHERE WithdrawalNo = '" + no + "'");
        click(f, "deleteButton");
        assertEquals("Please input reason.", Dialogs.last());
        // Once a reason is entered and saved, delete sets status C and records the reason and the
        // deleting user.
        click(f, "editButton");
        JTextField reason = get(f, "reasonField");
        run(() -> reason.setText("Wrong customer"));
        click(f, "saveButton");
        click(f, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        Withdrawalsummary w = Session.reader().find(Withdrawalsummary.class, no);
        assertEquals('C', w.getStatus());
        assertEquals("Wrong customer", w.getReason());
        assertEquals("ADMIN", w.getDeletedBy().getUserCode());
    }

    @Test
    public void freeItemsAreStoredAsFreeLines() throws Exception {
        SalesEntry f = open();
        newOrder(f);
        addItems(f, 2);
        // The free item dialog is modal, so the click below blocks until it closes. This thread
        // polls up to 300 times, 100 ms apart, for it, picks the second item, puts 5 in column 1
        // of its table and closes it.
        new Thread(() -> {
            try {
                FreeItemPanel p = null;
                for (int i = 0; i < 300 && p == null; i++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof lookup.BaseDialog && "Free Items".equals(((lookup.BaseDialog) w).getTitle())) {
                            // The panel is taken as the first component of the dialog's content
                            // pane.
                            p = (FreeItemPanel) ((lookup.BaseDialog) w).getContentPane().getComponent(0);
                        }
                    }
                }
                FreeItemPanel panel = p;
                pick(panel, "addButton", ITEM2);
                run(() -> {
                    ((JTable) get(panel, "freeTable")).setValueAt(5.0, 0, 1);
                    ((JButton) get(panel, "closeButton")).doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        click(f, "freeItemButton");
        // Free items add no rows to the order table, which still holds only the two regular lines.
        assertEquals(2, ((JTable) get(f, "withdrawalTable")).getRowCount());
        Withdrawalsummary w = saved(f);
        assertEquals(3, w.getWithdrawalList().size());
        // Exactly one stored line must be the free one: the second item, quantity 5, price 0.
        long free = w.getWithdrawalList().stream().filter(l -> l.isFree() && l.getReleasedQuantity() == 5 && l.getPrice() == 0 && l.getItemCode().getItemCode().equals(ITEM2)).count();
        assertEquals(1, free);
    }

    @Test
    public void addSqCopiesTheChosenOrderLines() throws Exception {
        String so = "Q" + S;
        // A sales order for the test customer with two lines in Seq order, quantities 4 and 6.
        sql("INSERT INTO salesordersummary (SalesOrderNo, SiteCode, CustomerCode, OrderDate, Status) VALUES ('" + so + "', '01', '" + CUSTOMER + "', NOW(), 'A')");
        sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, Discount, Seq) VALUES ('" + so + "', '" + ITEM1 + "', 4, '5', 1), ('" + so + "', '" + ITEM2 + "', 6, '', 2)");
        // The generated line IDs, in Seq order; pick matches them by text against the lookup's
        // first column.
        List ids = Session.reader().createNativeQuery("SELECT SalesOrderID FROM salesorder WHERE SalesOrderNo = ? ORDER BY Seq").setParameter(1, so).getResultList();
        SalesEntry f = open();
        newOrder(f);
        pick(f, "addOrderButton", ids.toArray());
        String no = saved(f).getWithdrawalNo();
        // Each copied line keeps its sales order line ID, item and ordered quantity; sorting by ID
        // lines the rows up with ids.
        List<Object[]> rows = Session.reader().createNativeQuery("SELECT SalesOrderID, ItemCode, ReleasedQuantity FROM withdrawal WHERE WithdrawalNo = ? ORDER BY SalesOrderID").setParameter(1, no).getResultList();
        assertEquals(2, rows.size());
        assertArrayEquals(new Object[]{ids.get(0), ITEM1, 4.0}, rows.get(0));
        assertArrayEquals(new Object[]{ids.get(1), ITEM2, 6.0}, rows.get(1));
        // The slip template is filled with the sales order number as its withdrawalNo parameter,
        // and must show that number and both item descriptions.
        String slip = text(fill("WarehouseSlip", so));
        assertTrue(slip, slip.contains("No.: " + so) && slip.contains("Twine " + S) && slip.contains("Rope " + S));
    }

    @Test
    public void printCountsAndTheWarehouseSlipShowsTheOrderLines() throws Exception {
        SalesEntry f = open();
        newOrder(f);
        addItems(f, 2);
        String no = saved(f).getWithdrawalNo();
        // Approving comes before printing; the print then sets salesPrint to 1.
        click(f, "approveButton");
        click(f, "printButton");
        assertEquals(1, Session.reader().find(Withdrawalsummary.class, no).getSalesPrint());
        assertNotNull(viewed("WarehouseSlip"));
        String text = text(fill("WarehouseSlip", no));
        // 2 × 10 + 2 × 20 = 60, printed as 60.00.
        assertTrue(text, text.contains("Twine " + S) && text.contains("Rope " + S) && text.contains("60.00"));
    }

    @Test
    public void printListShowsTheOrdersAndAlsoFillsFromTheExportTableModel() throws Exception {
        SalesEntry f = open();
        newOrder(f);
        addItems(f, 1);
        String no = saved(f).getWithdrawalNo();
        click(f, "printListButton");
        assertNotNull(viewed("SalesList"));
        // Filled with a null withdrawalNo, the list must include this order and the customer's
        // name.
        String list = text(fill("SalesList", null));
        assertTrue(list.contains(no) && list.contains("Customer " + S));
        // The same compiled list also fills from a table model. JRTableModelDataSource resolves
        // report fields by column name, so the columns carry the template's field names, and 12.5
        // prints as 12.50.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Quotation No", "Customer", "Date", "Amount", "Status"}, 0);
        model.addRow(new Object[]{"IQT" + S, "Buyer " + S, new java.util.Date(), 12.5, 'A'});
        list = text(JasperFillManager.fillReport(report("SalesList"), new HashMap<>(), new JRTableModelDataSource(model)));
        assertTrue(list, list.contains("IQT" + S) && list.contains("Buyer " + S) && list.contains("12.50"));
    }

    private static JasperReport report(String name) throws Exception {
        // Compiled templates are read from report/ on the system class path.
        return (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + name + ".jasper"));
    }

    /** Fills a JDBC template, with withdrawalNo when given, over a fresh connection. */
    private static JasperPrint fill(String name, String withdrawalNo) throws Exception {
        // The fill runs on this entity manager's JDBC connection inside a transaction that is
        // rolled back afterwards; the manager is then closed, so no transaction is left open.
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        HashMap<String, Object> map = new HashMap<>();
        map.put("withdrawalNo", withdrawalNo);
        JasperPrint p = JasperFillManager.fillReport(report(name), map, em.unwrap(Connection.class));
        em.getTransaction().rollback();
        em.close();
        return p;
    }
}
