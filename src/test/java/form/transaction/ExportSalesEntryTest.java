/*
 * Drives the export quotation, sales order and DR forms, plus mailing a quotation. Each test seeds
 * a customer and two items, and may insert an approved upstream document directly instead of
 * creating it through its form. newDocument adds a record for the customer, optionally picking
 * both items through lookups with quantity 10. lookup answers the lookup dialogs a button opens.
 * viewers collects and closes report windows so each test sees only its own.
 */
package form.transaction;

import static harness.Forms.*;
import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import entity.Customer;
import entity.Salesorder;
import entity.Salesordersummary;
import form.BaseForm;
import harness.Forms;
import harness.Dialogs;
import harness.Session;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import lookup.LookupDialog;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.Test;

public class ExportSalesEntryTest {

    /**
     * Instance field, so each test gets its own key, since JUnit 4 creates a new instance per test
     * method.
     */
    private final String key = suffix();
    private final String customer = "XC" + key, specs = "Net " + key;

    private BaseForm open(String title, boolean payment) throws Exception {
        // With payment false the customer has no PaymentDescription, which the approval test
        // relies on to be refused.
        sql("INSERT INTO customer (CustomerCode, CustomerName, Type, Email, PaymentDescription, AreaCode) VALUES (?, ?, 'I', ?, ?, '01')",
                customer, "Buyer " + key, key.toLowerCase() + "@buyer.test", payment ? "30% down" : null);
        // Both items share the same specs, so a lookup on specs selects both lines.
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO item (ItemCode, ItemSpecs, ItemDesc, type, SellingPrice, Weight, Knot, Mesh, Length) VALUES (?, ?, '210D/12', 'E', 5, 2, 'SK', '2in', '100md')",
                    "XI" + key + i, specs);
        }
        return Forms.open(title);
    }

    /** Clicks a button that opens lookups; in each, picks the rows holding its value (all rows for null). */
    private static void lookup(BaseForm f, String button, String... values) throws Exception {
        AbstractButton b = get(f, button);
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            b.doClick();
            done.countDown();
        });
        for (String value : values) {
            LookupDialog d = take(LookupDialog.class, null);
            JTable t = get(d, "table");
            run(() -> {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        // Cells are compared by String.valueOf, so numbers and entities match by
                        // their text form.
                        if (value == null || value.equals(String.valueOf(t.getValueAt(r, c)))) {
                            t.addRowSelectionInterval(r, r);
                        }
                    }
                }
                d.returnValue();
            });
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private Salesordersummary newDocument(BaseForm f, boolean withItems) throws Exception {
        click(f, "addButton");
        // The customer is found through the form's own entity manager, so the entity set on the
        // form comes from that manager.
        setEntity(f, "customerCodeField", f.getBaseEntityManager().find(Customer.class, customer));
        if (withItems) {
            lookup(f, "addDetailButton", specs, null);
            List<Salesorder> lines = get(f, "salesorderList");
            // Each picked line gets quantity 10, set on the entities on the event thread.
            run(() -> lines.forEach(l -> l.setOrderQuantity(10.0)));
        }
        JTable summary = get(f, "summaryTable");
        List<Salesordersummary> list = get(f, "salesordersummaryList");
        // The selected view row is converted to a model index before indexing the list, which
        // keeps the lookup correct if the table is sorted.
        return list.get(summary.convertRowIndexToModel(summary.getSelectedRow()));
    }

    /**
     * Inserts an approved document of the given type, numbered type plus key. It has two lines of
     * 10 ordered, 0 received, price 5, amount 50.
     */
    private String approved(String type) {
        String no = type + key;
        sql("INSERT INTO salesordersummary (SalesOrderNo, SiteCode, AreaCode, CustomerCode, OrderDate, PreparedBy, Status, TypeCode, Payment) "
                + "VALUES (?, '01', '01', ?, NOW(), 'ADMIN', 'A', ?, '30% down')", no, customer, type);
        for (int i = 1; i <= 2; i++) {
            sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Amount, Seq) VALUES (?, ?, 10, 0, 5, 50, ?)",
                    no, "XI" + key + i, i);
        }
        return no;
    }

    /**
     * Disposing each viewer keeps its title from showing up in a later test's check.
     */
    private static List<String> viewers() {
        List<String> titles = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isShowing()) {
                titles.add(((JasperViewer) w).getTitle());
                w.dispose();
            }
        }
        return titles;
    }

    @Test
    public void aQuotationWithTwoItemsIsSavedNumberedAndPrinted() throws Exception {
        BaseForm f = open("Export Quotations", true);
        Salesordersummary q = newDocument(f, true);
        click(f, "saveButton");
        assertTrue(q.getSalesOrderNo(), q.getSalesOrderNo().startsWith("IQT"));
        Salesordersummary stored = Session.reader().find(Salesordersummary.class, q.getSalesOrderNo());
        assertEquals(2, stored.getSalesorderList().size());
        assertEquals(200.0, stored.getTotalAmount(), 0.001);
        click(f, "printButton");
        assertTrue(viewers().contains("ExportQuotation"));
    }

    @Test
    public void approveIsRefusedWithoutPayment() throws Exception {
        BaseForm f = open("Export Quotations", false);
        Salesordersummary q = newDocument(f, true);
        click(f, "saveButton");
        click(f, "approveButton");
        // Approval stops with this message, and the stored status stays 'N'.
        assertEquals("Value required for Payment", Dialogs.last());
        assertEquals('N', Session.reader().find(Salesordersummary.class, q.getSalesOrderNo()).getStatus());
    }

    @Test
    public void aSalesOrderFromTheApprovedQuotationCarriesItsLinesAndPrints() throws Exception {
        BaseForm f = open("Export Sales Orders", true);
        String quotation = approved("IQT");
        // A payment of 30 is recorded against the quotation before it is pulled in.
        sql("INSERT INTO paymentdetails (salesOrderNo, Amount) VALUES (?, 30)", quotation);
        Salesordersummary so = newDocument(f, false);
        // The test expects row 0 to be the line insertLinelButton added. After deleting it,
        // exactly the quotation's two lines are saved.
        click(f, "insertLinelButton");
        lookup(f, "addQuotationButton", quotation);
        JTable lines = get(f, "withdrawalTable");
        run(() -> lines.setRowSelectionInterval(0, 0));
        click(f, "deleteDetailButton");
        click(f, "saveButton");
        Salesordersummary stored = Session.reader().find(Salesordersummary.class, so.getSalesOrderNo());
        assertTrue(stored.getSalesOrderNo().startsWith("ISO"));
        assertEquals(2, stored.getSalesorderList().size());
        for (Salesorder line : stored.getSalesorderList()) {
            assertEquals(quotation, line.getQuotationRef().getSalesOrderNo());
            assertEquals(10.0, line.getOrderQuantity(), 0.001);
        }
        click(f, "printButton");
        assertTrue(viewers().contains("ExportSalesOrder"));
    }

    @Test
    public void aDRFromTheSalesOrderDeliversItAndPrintsBothSlips() throws Exception {
        BaseForm f = open("Export DRs", true);
        String so = approved("ISO");
        Salesordersummary dr = newDocument(f, false);
        lookup(f, "addQuotationButton", so);
        click(f, "saveButton");
        Salesordersummary stored = Session.reader().find(Salesordersummary.class, dr.getSalesOrderNo());
        assertTrue(stored.getSalesOrderNo().startsWith("IDR"));
        assertEquals(2, stored.getSalesorderList().size());
        for (Salesorder line : stored.getSalesorderList()) {
            // Each DR line points at the sales order line, whose received quantity rises from 0 to
            // its ordered 10.
            assertEquals(so, line.getSalesOrderIDRef().getSalesOrderNo().getSalesOrderNo());
            assertEquals(10.0, line.getSalesOrderIDRef().getReceivedQuantity(), 0.001);
        }
        // While the print click runs, this listener selects every JCheckBox added to a container.
        // Both slip reports are expected to open as a result.
        java.awt.event.AWTEventListener tick = e -> {
            if (((ContainerEvent) e).getChild() instanceof JCheckBox) {
                ((JCheckBox) ((ContainerEvent) e).getChild()).setSelected(true);
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(tick, AWTEvent.CONTAINER_EVENT_MASK);
        click(f, "printButton");
        // Removed right after the click, so check boxes in other tests are left alone.
        Toolkit.getDefaultToolkit().removeAWTEventListener(tick);
        List<String> printed = viewers();
        assertTrue(printed.toString(), printed.contains("WarehouseSlip") && printed.contains("WarehouseSlipWOPrice"));
    }

    @Test
    public void aDRKeepsTheQuantitiesOfASalesOrderApprovedInThisSession() throws Exception {
        BaseForm so = open("Export Sales Orders", true);
        String no = approved("ISO");
        sql("UPDATE salesordersummary SET Status = 'N' WHERE SalesOrderNo = ?", no);
        sql("UPDATE salesorder SET OrderQuantity = 4 WHERE SalesOrderNo = ? AND Seq = 2", no);
        run(() -> {
            ((JTextField) get(so, "documentNoFilter")).setText(no);
            ((JComboBox) get(so, "statusFilter")).setSelectedItem("All");
        });
        click(so, "filterButton");
        JTable summary = get(so, "summaryTable");
        run(() -> summary.setRowSelectionInterval(0, 0));
        click(so, "approveButton");
        assertEquals(no + " has been approved.", Dialogs.last());
        click(so, "printButton");
        viewers();
        BaseForm f = Forms.open("Export DRs");
        newDocument(f, false);
        lookup(f, "addQuotationButton", no);
        click(f, "saveButton");
        List<?> received = Session.reader().createNativeQuery("SELECT ReceivedQuantity FROM salesorder WHERE SalesOrderNo = ? ORDER BY Seq").setParameter(1, no).getResultList();
        // The expected text assumes the native query returns the quantities as Doubles.
        assertEquals("[10.0, 4.0]", received.toString());
    }

    @Test
    public void sendQTMailsTheQuotationPdfToTheCustomer() throws Exception {
        // A local SMTP server on port 2525. The test expects the form's send to reach it and waits
        // for one message. It is stopped in finally so the port is freed even when an assertion
        // fails.
        GreenMail mail = new GreenMail(new ServerSetup(2525, "localhost", "smtp"));
        mail.start();
        try {
            BaseForm f = open("Export Quotations", true);
            Salesordersummary q = newDocument(f, true);
            click(f, "saveButton");
            click(f, "sendButton");
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            MimeMessage m = mail.getReceivedMessages()[0];
            assertEquals(key.toLowerCase() + "@buyer.test", m.getRecipients(Message.RecipientType.TO)[0].toString());
            // Body part 1 is the attachment. Its first four bytes must be the PDF header "%PDF".
            Part pdf = ((Multipart) m.getContent()).getBodyPart(1);
            assertEquals("ExportQuotation.pdf", pdf.getFileName());
            assertEquals("%PDF", new String(pdf.getInputStream().readNBytes(4)));
            assertEquals("Sent to " + key.toLowerCase() + "@buyer.test.", Dialogs.last());
        } finally {
            mail.stop();
        }
    }
}
