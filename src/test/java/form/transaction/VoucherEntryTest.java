/*
 * Drives the Vouchers and EWT forms against the database for a supplier and item created in setUp.
 * Receiving summaries, expenses and returns are inserted with native SQL. newDocument then opens a
 * form for company 01, and each test picks those documents through the form's add buttons and
 * saves, approves, prints or deletes. Outcomes are read back from the Counter row whose number the
 * form shows, from receivingsummary.CounterNo linking a receiving to its document, and from dialog
 * texts or viewed output. One test saves an EWT counter and then adds it to a voucher.
 */
package form.transaction;

import static harness.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Area;
import entity.Counter;
import entity.Supplier;
import form.BaseForm;
import harness.Dialogs;
import harness.Session;
import java.awt.Frame;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Vouchers and EWT documents through the forms MainMDI opens, with receiving summaries of a fresh supplier. */
public class VoucherEntryTest {

    private String supplier;
    private String item;

    @Before
    public void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        // One suffix per test names both the supplier and the item.
        String sfx = suffix();
        supplier = "VS" + sfx;
        item = "VI" + sfx;
        sql("INSERT INTO supplier (SupplierCode, SupplierName) VALUES (?1, ?2)", supplier, "Voucher Supplier " + sfx);
        sql("INSERT INTO item (ItemCode, ItemDesc) VALUES (?1, ?2)", item, "Voucher Item");
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void voucherOfTwoReceivingsIsNumberedTaxedPostedAndPrinted() throws Exception {
        String rr1 = receiving(1000), rr2 = receiving(120);
        BaseForm f = newDocument("Vouchers");
        // A 1% withholding rate is set on the field before the receivings are picked.
        run(() -> ((javax.swing.JFormattedTextField) get(f, "wtaxPercentField")).setValue(0.01f));
        pick(f, "addRRButton", rr1, rr2);
        click(f, "saveButton");
        Counter c = read(f);
        String yy = new java.text.SimpleDateFormat("yy").format(new java.util.Date());
        assertTrue(c.getCounterNo(), c.getCounterNo().startsWith("VC01" + yy));
        // Counter number VC01 plus the two-digit year, and document number 01 plus the year.
        assertTrue(c.getDocumentNo(), c.getDocumentNo().startsWith("01" + yy));
        // The amount is 1000 + 120 = 1120 from the two receivings; the tax expected is 10.
        assertEquals(1120, c.getAmount(), 0.001);
        assertEquals(10, c.getTaxAmount(), 0.001);
        // Saving writes the voucher number into the receiving's CounterNo.
        assertEquals(c.getCounterNo(), counterNoOf(rr1));
        click(f, "approveButton");
        click(f, "printButton");
        c = read(f);
        assertEquals('A', c.getStatus());
        assertEquals(1, c.getPrintCount());
        // Approve then print leaves status A, a print count of 1, and an approval message naming
        // the counter.
        assertTrue(Dialogs.messages().toString(), Dialogs.messages().contains(c.getCounterNo() + " has been approved."));
        // Printing leaves a frame that take finds under NewVoucher.
        assertNotNull(take(Frame.class, "NewVoucher"));
    }

    @Test
    public void ewtIsSavedPostedPrintedAndLinkedIntoVoucher() throws Exception {
        String rr = receiving(560);
        BaseForm ewt = newDocument("EWT");
        // A 2% rate on the 560 receiving; the tax asserted below is 10.
        run(() -> ((javax.swing.JFormattedTextField) get(ewt, "wtaxPercentField")).setValue(0.02f));
        pick(ewt, "addRRButton", rr);
        click(ewt, "saveButton");
        click(ewt, "approveButton");
        click(ewt, "printButton");
        Counter e = read(ewt);
        assertTrue(e.getCounterNo().startsWith("EWT01"));
        assertEquals('A', e.getStatus());
        assertEquals(1, e.getPrintCount());
        assertNotNull(take(Frame.class, "Voucher"));
        assertEquals(10, e.getTaxAmount(), 0.001);
        assertEquals(e.getCounterNo(), counterNoOf(rr));

        BaseForm v = newDocument("Vouchers");
        // The approved EWT is added to a voucher through addExpandedButton.
        pick(v, "addExpandedButton", e.getCounterNo());
        click(v, "saveButton");
        Counter c = read(v);
        // 550 is the 560 receiving less the EWT's 10 tax.
        assertEquals(550, c.getAmount(), 0.001);
        EntityManager em = Session.reader();
        // The EWT counter points back to the voucher through ReferenceCounterNo.
        assertEquals(c.getCounterNo(), em.find(Counter.class, e.getCounterNo()).getReferenceCounterNo());

        click(v, "editButton");
        // Removing the only detail row and saving clears that link again.
        run(() -> ((JTable) get(v, "detailTable")).setRowSelectionInterval(0, 0));
        click(v, "deleteDetailButton");
        click(v, "saveButton");
        assertNull(Session.reader().find(Counter.class, e.getCounterNo()).getReferenceCounterNo());
    }

    @Test
    public void deleteCancelsVoucherAndUnlinksDetails() throws Exception {
        String rr = receiving(300);
        BaseForm f = newDocument("Vouchers");
        pick(f, "addRRButton", rr);
        click(f, "saveButton");
        String no = read(f).getCounterNo();
        click(f, "deleteButton");
        // Deleting clears the receiving's CounterNo and keeps the counter with status C.
        assertEquals("Record deleted.", Dialogs.last());
        assertNull(counterNoOf(rr));
        assertEquals('C', Session.reader().find(Counter.class, no).getStatus());
    }

    @Test
    public void reloadedReturnKeepsItsReturnedQuantity() throws Exception {
        // A return of 0.2 of the line's quantity, worth 200, against a 1000 receiving, plus a
        // separate 500 receiving for the voucher.
        String rs = receivingReturn(receiving(1000), 0.2, 200), exp = receiving(500);
        BaseForm f = newDocument("Vouchers");
        pick(f, "addRRButton", exp);
        pick(f, "addReturnButton", rs);
        click(f, "saveButton");
        click(f, "editButton");
        // Edit followed by save with no change reloads the return line, and the amount must stay
        // 500 - 200 = 300.
        click(f, "saveButton");
        assertEquals(300, read(f).getAmount(), 0.001);
        click(f, "printPreviewButton");
        // The preview lists the return as -200.00 between column separators.
        assertTrue(viewed("NewVoucher").contains("|-200.00|"));
    }

    @Test
    public void deleteUnlinksReceivingReturn() throws Exception {
        String rs = receivingReturn(receiving(1000), 0.2, 200);
        BaseForm f = newDocument("Vouchers");
        pick(f, "addReturnButton", rs);
        click(f, "saveButton");
        click(f, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        // Deleting must also clear the return's CounterNo.
        assertNull(Session.reader().createNativeQuery("SELECT CounterNo FROM receivingreturn WHERE ReturnNo = ?1").setParameter(1, rs).getSingleResult());
    }

    @Test
    public void ewtDeleteUnlinksItsExpense() throws Exception {
        String exp = receiving("EXP", 400);
        BaseForm ewt = newDocument("EWT");
        // An EXP receiving is picked through addChargesButton2 instead of addRRButton.
        pick(ewt, "addChargesButton2", exp);
        click(ewt, "saveButton");
        click(ewt, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        assertNull(counterNoOf(exp));
    }

    @Test
    public void addRRWithoutSupplierAsksForSupplier() throws Exception {
        BaseForm f = open("Vouchers");
        click(f, "addButton");
        click(f, "addRRButton");
        assertEquals("Please select supplier first.", Dialogs.last());
    }

    /** New document of the form for the test's supplier and company '01'. */
    private BaseForm newDocument(String title) throws Exception {
        BaseForm f = open(title);
        click(f, "addButton");
        setEntity(f, "supplierCodeField", f.getBaseEntityManager().find(Supplier.class, supplier));
        setEntity(f, "companyCodeField", f.getBaseEntityManager().find(Area.class, "01"));
        return f;
    }

    private Counter read(BaseForm f) throws Exception {
        return Session.reader().find(Counter.class, text(f, "counterNoField"));
    }

    private String counterNoOf(String receivingNo) {
        // Takes the first row, so the receiving must exist; a NULL CounterNo comes back as null,
        // which the unlink tests assert.
        List r = Session.reader().createNativeQuery("SELECT CounterNo FROM receivingsummary WHERE ReceivingNo = ?1").setParameter(1, receivingNo).getResultList();
        return (String) r.get(0);
    }

    /** A return "RS…" of the supplier of the given amount, returning that quantity of the receiving's line. */
    private String receivingReturn(String receivingNo, double quantity, double amount) throws Exception {
        String no = "RS" + Long.toString(System.nanoTime(), 36).toUpperCase();
        sql("INSERT INTO receivingreturn (ReturnNo, ReturnDate, SupplierCode, Amount, CreatedID, CreatedDate) VALUES (?1, NOW(), ?2, ?3, 'ADMIN', NOW())", no, supplier, amount);
        // Adds one detail per line of the receiving, reusing its ReceivingID; receiving creates a
        // single line, so the return gets one detail.
        sql("INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity) SELECT ?1, ReceivingID, ?2 FROM receiving WHERE ReceivingNo = ?3", no, quantity, receivingNo);
        return no;
    }

    private String receiving(double amount) throws Exception {
        return receiving("RR", amount);
    }

    /** A receiving summary of the type ("RR", or "EXP" for an expense) for the supplier, with one line of the given amount. */
    private String receiving(String type, double amount) throws Exception {
        // The number is the type followed by nanoTime in base 36, and ReceiptNo repeats it.
        String no = type + Long.toString(System.nanoTime(), 36).toUpperCase();
        sql("INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, SupplierCode, TypeCode, CreatedID, CreatedDate) VALUES (?1, ?1, NOW(), ?2, ?3, 'ADMIN', NOW())", no, supplier, type);
        // One line of quantity 1, so Price and Amount both equal amount.
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES (?1, ?2, 1, ?3, ?3, 'ADMIN', NOW())", no, item, amount);
        return no;
    }
}
