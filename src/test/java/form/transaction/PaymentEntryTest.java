/*
 * Drives the Collections and Supplier Payments forms end to end against the database. setUp
 * inserts a customer, supplier, bank and item whose codes share one suffix. Each test seeds source
 * documents, either with native SQL or by persisting a Counter, then clicks form buttons, answers
 * pick dialogs and edits payment details inside run. Results are checked through Session.reader
 * queries, the dialog texts held by Dialogs, and printed output read back with viewed or from a
 * generated docx. Detail edits read the form's paymentdetailsList, so they follow the pick that
 * fills it.
 */
package form.transaction;

import static harness.Forms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Area;
import entity.Bank;
import entity.Counter;
import entity.Customer;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receivingsummary;
import entity.Supplier;
import form.BaseForm;
import harness.Dialogs;
import harness.Session;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Collections and supplier payments through the forms MainMDI opens, with documents of a fresh customer and supplier. */
public class PaymentEntryTest {

    /**
     * Codes of the rows inserted in setUp; they share the suffix sfx, so each test works on its
     * own customer, supplier and bank.
     */
    private String sfx, customer, supplier, bank;

    @Before
    public void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        sfx = suffix();
        customer = "PC" + sfx;
        supplier = "PS" + sfx;
        bank = "PB" + sfx;
        sql("INSERT INTO customer (CustomerCode, CustomerName) VALUES (?1, ?2)", customer, "Pay Customer " + sfx);
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Tin, Address) VALUES (?1, ?2, '123-456', 'Cebu')", supplier, "Pay Supplier " + sfx);
        // The bank code doubles as its branch, and BankName is BDO, the name later passed to
        // viewed when the check is printed.
        sql("INSERT INTO bank (BankCode, BankName, Branch) VALUES (?1, 'BDO', ?1)", bank);
        sql("INSERT INTO item (ItemCode, ItemDesc) VALUES (?1, 'Pay Item')", "PI" + sfx);
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void collectionAllocatesToTwoSalesIsPrintedAndDeleteReversesIt() throws Exception {
        // Receivables of 1000 and 500; the 1300 paid below covers dr1 in full and leaves 300 for
        // dr2.
        String dr1 = sale(1000), dr2 = sale(500);
        // The receivables list is ordered by date, so dr2 is dated a second later to be paid second.
        sql("UPDATE withdrawalsummary SET DeliveryDate = DeliveryDate + INTERVAL 1 SECOND WHERE WithdrawalNo = ?1", dr2);
        BaseForm f = open("Collections");
        click(f, "addButton");
        click(f, "addDetailButton");
        // Adding details before a customer is chosen is refused with this message.
        assertEquals("No Customer selected.", Dialogs.last());
        setEntity(f, "supplierCustomerCodeField", f.getBaseEntityManager().find(Customer.class, customer));
        pick(f, "addDetailButton", dr1, dr2);
        run(() -> {
            Paymentdetails d = detail(f, 0);
            // One detail of 1300 is spread over the sales in date order: dr1 takes its full 1000
            // and dr2 the remaining 300, as asserted after save.
            d.setPaymentType('M');
            d.setAmount(1300);
        });
        click(f, "saveButton");
        String no = text(f, "paymentNoField");
        // The number must start with AR01 followed by the two-digit current year.
        assertTrue(no, no.startsWith("AR01" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals(1000, paid(dr1), 0.001);
        assertEquals(300, paid(dr2), 0.001);
        click(f, "printDocumentButton");
        assertTrue(viewed("PaymentReceipt").contains(no));
        // Deleting keeps the summary row with status C and must bring PaidAmount of both sales
        // back to zero.
        click(f, "deleteButton");
        assertEquals("Record successfully deleted.", Dialogs.last());
        assertEquals('C', Session.reader().find(Paymentsummary.class, no).getStatus());
        assertEquals(0, paid(dr1), 0.001);
        assertEquals(0, paid(dr2), 0.001);
    }

    @Test
    public void usedCheckNumberIsRefused() throws Exception {
        String dr = sale(200);
        String check = "CK" + sfx;
        // An existing receipt PX already uses this check number on the same bank, so the check
        // line below must be rejected.
        sql("INSERT INTO paymentsummary (PaymentNo, Type, CustomerCode) VALUES (?1, 'R', ?2)", "PX" + sfx, customer);
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, BankCode, CheckNo, Amount) VALUES (?1, 'C', ?2, ?3, 1)", "PX" + sfx, bank, check);
        BaseForm f = open("Collections");
        click(f, "addButton");
        setEntity(f, "supplierCustomerCodeField", f.getBaseEntityManager().find(Customer.class, customer));
        pick(f, "addDetailButton", dr);
        run(() -> {
            Paymentdetails d = detail(f, 0);
            d.setPaymentType('C');
            d.setBankCode(f.getBaseEntityManager().find(Bank.class, bank));
            d.setCheckNo(check);
            d.setDepositDate(new Date());
            d.setAmount(200);
        });
        click(f, "saveButton");
        assertEquals("Check No is already exist!", Dialogs.last());
        // An empty payment number shows that the refused save assigned no number.
        assertEquals("", text(f, "paymentNoField"));
    }

    @Test
    public void supplierPaymentAgainstVoucherPrintsCheckAnd2307() throws Exception {
        // One voucher of 1234.5 to pay, plus two VR counters of 1000 and 2000 with taxes 10 and 20
        // that the 2307 document must list.
        String vc = counter("VC", 1234.5, 0);
        String vr1 = counter("VR", 1000, 10), vr2 = counter("VR", 2000, 20);
        String memo = "DM" + sfx;
        sql("INSERT INTO memo (MemoNo, MemoDate, SupplierCode, Amount) VALUES (?1, NOW(), ?2, 100)", memo, supplier);
        BaseForm f = open("Supplier Payments");
        click(f, "addButton");
        setEntity(f, "supplierCustomerCodeField", f.getBaseEntityManager().find(Supplier.class, supplier));
        pick(f, "addDetailButton", vc);
        run(() -> {
            Paymentdetails d = detail(f, 0);
            d.setPaymentType('C');
            d.setBankCode(f.getBaseEntityManager().find(Bank.class, bank));
            d.setCheckNo("SP" + sfx);
            d.setDepositDate(new Date());
            d.setAmount(1234.5);
        });
        // The memo is offered through advancePaymentButton and becomes detail 1, which is then
        // given a bank and deposit date.
        pick(f, "advancePaymentButton", memo);
        run(() -> {
            Paymentdetails a = detail(f, 1);
            a.setBankCode(f.getBaseEntityManager().find(Bank.class, bank));
            a.setDepositDate(new Date());
        });
        click(f, "saveButton");
        String no = text(f, "paymentNoField");
        // Dialog messages are appended to the failure text, so a refused save shows why.
        assertTrue(no + Dialogs.messages(), no.startsWith("OP01"));
        assertEquals(1234.5, Session.reader().find(Counter.class, vc).getPaidAmount(), 0.001);
        // The advance is recorded as a receivingsummary keyed by the payment number, with receipt
        // number Advance.
        assertEquals("Advance", Session.reader().find(Receivingsummary.class, no).getReceiptNo());
        click(f, "printCheckButton");
        // 1234.5 written in words, with the .5 fraction shown as 50/100.
        assertTrue(viewed("BDO").contains("ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 50/100"));
        click(f, "printDocumentButton");
        assertTrue(viewed("CheckVouchers").contains(no));
        File docx = new File(System.getProperty("java.io.tmpdir"), "2307-" + supplier + ".docx");
        // Removing any earlier file means the assertions below can only read the docx written by
        // this click.
        docx.delete();
        click(f, "printDocumentButton1");
        try (ZipFile zip = new ZipFile(docx); Scanner s = new Scanner(zip.getInputStream(zip.getEntry("word/document.xml")), "UTF-8")) {
            // The \A delimiter makes next return the whole document.xml as one string.
            String xml = s.useDelimiter("\\A").next();
            // Expected: both VR numbers, their amounts 1,000.00 and 2,000.00, the tax total 10 +
            // 20 = 30.00, and the counters' 0.01 rate as 1.00%.
            assertTrue(xml.contains(vr1) && xml.contains(vr2) && xml.contains("1,000.00") && xml.contains("2,000.00") && xml.contains("30.00") && xml.contains("1.00%"));
        }
    }

    @Test
    public void deletedVoucherLinesAndPaymentsLeaveNoPaymentRows() throws Exception {
        String vc1 = counter("VC", 100, 0), vc2 = counter("VC", 200, 0);
        BaseForm f = open("Supplier Payments");
        click(f, "addButton");
        setEntity(f, "supplierCustomerCodeField", f.getBaseEntityManager().find(Supplier.class, supplier));
        // Removing a detail line when there is none gives this message.
        click(f, "deleteDetailButton");
        assertEquals("Nothing to remove.", Dialogs.last());
        pick(f, "addDetailButton", vc1, vc2);
        run(() -> {
            // One detail of 300 pays vc1 (100) and vc2 (200) together.
            detail(f, 0).setPaymentType('M');
            detail(f, 0).setAmount(300);
        });
        click(f, "saveButton");
        String no = text(f, "paymentNoField");
        click(f, "editButton");
        JTable t = get(f, "paymentTable");
        List<Payment> lines = get(f, "paymentList");
        run(() -> {
            // paymentList holds two lines in no set order: model row 0 is taken when the first
            // line is vc2, otherwise row 1. convertRowIndexToView then maps that row through any
            // table sorting before it is selected.
            int row = t.convertRowIndexToView(lines.get(0).getCounterNo().getCounterNo().equals(vc2) ? 0 : 1);
            t.setRowSelectionInterval(row, row);
            // The detail is cut to 100 so it matches vc1 alone once vc2's line is removed.
            detail(f, 0).setAmount(100);
        });
        click(f, "deleteDetailButton");
        click(f, "saveButton");
        // No payment rows may remain for the removed voucher; the failure message lists the
        // dialogs shown.
        assertEquals(Dialogs.messages().toString(), 0, payments(vc2));
        click(f, "printDocumentButton");
        String voucher = viewed("CheckVouchers");
        assertTrue(voucher, voucher.contains(vc1) && !voucher.contains(vc2));
        click(f, "deleteButton");
        assertEquals("Record successfully deleted.", Dialogs.last());
        // Deleting the whole payment also leaves no payment rows for vc1.
        assertEquals(0, payments(vc1));
    }

    /**
     * Counts the payment rows that refer to the counter, read through Number because the driver
     * picks the boxed type of COUNT.
     */
    private long payments(String counterNo) {
        return ((Number) Session.reader().createNativeQuery("SELECT COUNT(*) FROM payment WHERE CounterNo = ?1").setParameter(1, counterNo).getSingleResult()).longValue();
    }

    @SuppressWarnings("unchecked")
    private static Paymentdetails detail(BaseForm f, int i) {
        return ((List<Paymentdetails>) get(f, "paymentdetailsList")).get(i);
    }

    /** An approved sale (DR) of the customer with one line of the given amount. */
    private String sale(double amount) {
        // A sale number built from nanoTime in base 36, so successive calls get different numbers.
        String no = "DR" + Long.toString(System.nanoTime(), 36).toUpperCase();
        // Status A and type DRT, dated now; the collection test later moves dr2's date one second
        // forward.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DeliveryDate, TypeCode, Status, CustomerCode) VALUES (?1, NOW(), 'DRT', 'A', ?2)", no, customer);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount) VALUES (?1, ?2, 1, ?3, ?3)", no, "PI" + sfx, amount);
        return no;
    }

    /**
     * Sums PaidAmount over the sale's lines; sale creates one line, so this is that line's paid
     * amount.
     */
    private double paid(String withdrawalNo) {
        return ((Number) Session.reader().createNativeQuery("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = ?1").setParameter(1, withdrawalNo).getSingleResult()).doubleValue();
    }

    /** A counter of the supplier (a 'VC' voucher, or a 'VR' EWT line with its tax) dated today. */
    private String counter(String type, double amount, double tax) {
        EntityManager em = Session.reader();
        Counter c = new Counter();
        c.setCounterNo(type + Long.toString(System.nanoTime(), 36).toUpperCase());
        c.setType(type);
        c.setSupplierCode(em.find(Supplier.class, supplier));
        c.setAreaCode(em.find(Area.class, "01"));
        // The 0.01 rate that the 2307 document shows as 1.00%.
        c.setWTax(0.01f);
        c.setAmount(amount);
        c.setTaxAmount(tax);
        c.setStatus('A');
        // Committed in its own transaction on the reader, so the counter is in the database before
        // the form looks for it.
        em.getTransaction().begin();
        em.persist(c);
        em.getTransaction().commit();
        return c.getCounterNo();
    }
}
