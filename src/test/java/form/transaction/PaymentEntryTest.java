package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Area;
import entity.Bank;
import entity.Counter;
import entity.Customer;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receivingsummary;
import entity.Supplier;
import form.BaseForm;
import form.MainMDI;
import harness.Dialogs;
import harness.Session;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import lookup.BaseLookup;
import lookup.LookupDialog;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Collections and supplier payments through the forms MainMDI opens, with documents of a fresh customer and supplier. */
public class PaymentEntryTest {

    private MainMDI mdi;
    private String sfx, customer, supplier, bank;

    @Before
    public void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        sfx = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
        customer = "PC" + sfx;
        supplier = "PS" + sfx;
        bank = "PB" + sfx;
        sql("INSERT INTO customer (CustomerCode, CustomerName) VALUES (?1, ?2)", customer, "Pay Customer " + sfx);
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Tin, Address) VALUES (?1, ?2, '123-456', 'Cebu')", supplier, "Pay Supplier " + sfx);
        sql("INSERT INTO bank (BankCode, BankName, Branch) VALUES (?1, 'BDO', ?1)", bank);
        sql("INSERT INTO item (ItemCode, ItemDesc) VALUES (?1, 'Pay Item')", "PI" + sfx);
        SwingUtilities.invokeAndWait(() -> {
            mdi = new MainMDI();
            mdi.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Frame) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    public void collectionAllocatesToTwoSalesIsPrintedAndDeleteReversesIt() throws Exception {
        String dr1 = sale(1000), dr2 = sale(500);
        BaseForm f = open("Collections");
        click(f, "addButton");
        click(f, "addDetailButton");
        assertEquals("No Customer selected.", Dialogs.last());
        run(() -> ((BaseLookup) get(f, "supplierCustomerCodeField")).setEntity(f.getBaseEntityManager().find(Customer.class, customer)));
        pick(f, "addDetailButton", dr1, dr2);
        run(() -> {
            Paymentdetails d = detail(f, 0);
            d.setPaymentType('M');
            d.setAmount(1300);
        });
        click(f, "saveButton");
        String no = text(f, "paymentNoField");
        assertTrue(no, no.startsWith("AR01" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals(1000, paid(dr1), 0.001);
        assertEquals(300, paid(dr2), 0.001);
        click(f, "printDocumentButton");
        assertTrue(printed("PaymentReceipt").contains(no));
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
        sql("INSERT INTO paymentsummary (PaymentNo, Type, CustomerCode) VALUES (?1, 'R', ?2)", "PX" + sfx, customer);
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, BankCode, CheckNo, Amount) VALUES (?1, 'C', ?2, ?3, 1)", "PX" + sfx, bank, check);
        BaseForm f = open("Collections");
        click(f, "addButton");
        run(() -> ((BaseLookup) get(f, "supplierCustomerCodeField")).setEntity(f.getBaseEntityManager().find(Customer.class, customer)));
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
        assertEquals("", text(f, "paymentNoField"));
    }

    @Test
    public void supplierPaymentAgainstVoucherPrintsCheckAnd2307() throws Exception {
        String vc = counter("VC", 1234.5, 0);
        String vr1 = counter("VR", 1000, 10), vr2 = counter("VR", 2000, 20);
        String memo = "DM" + sfx;
        sql("INSERT INTO memo (MemoNo, MemoDate, SupplierCode, Amount) VALUES (?1, NOW(), ?2, 100)", memo, supplier);
        BaseForm f = open("Supplier Payments");
        click(f, "addButton");
        run(() -> ((BaseLookup) get(f, "supplierCustomerCodeField")).setEntity(f.getBaseEntityManager().find(Supplier.class, supplier)));
        pick(f, "addDetailButton", vc);
        run(() -> {
            Paymentdetails d = detail(f, 0);
            d.setPaymentType('C');
            d.setBankCode(f.getBaseEntityManager().find(Bank.class, bank));
            d.setCheckNo("SP" + sfx);
            d.setDepositDate(new Date());
            d.setAmount(1234.5);
        });
        pick(f, "advancePaymentButton", memo);
        run(() -> {
            Paymentdetails a = detail(f, 1);
            a.setBankCode(f.getBaseEntityManager().find(Bank.class, bank));
            a.setDepositDate(new Date());
        });
        click(f, "saveButton");
        String no = text(f, "paymentNoField");
        assertTrue(no + Dialogs.messages(), no.startsWith("OP01"));
        assertEquals(1234.5, Session.reader().find(Counter.class, vc).getPaidAmount(), 0.001);
        assertEquals("Advance", Session.reader().find(Receivingsummary.class, no).getReceiptNo());
        click(f, "printCheckButton");
        assertTrue(printed("BDO").contains("ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 50/100"));
        click(f, "printDocumentButton");
        assertTrue(printed("CheckVouchers").contains(no));
        File docx = new File(System.getProperty("java.io.tmpdir"), "2307-" + supplier + ".docx");
        docx.delete();
        click(f, "printDocumentButton1");
        try (ZipFile zip = new ZipFile(docx); Scanner s = new Scanner(zip.getInputStream(zip.getEntry("word/document.xml")), "UTF-8")) {
            String xml = s.useDelimiter("\\A").next();
            assertTrue(xml.contains(vr1) && xml.contains(vr2) && xml.contains("1,000.00") && xml.contains("2,000.00") && xml.contains("30.00") && xml.contains("1.00%"));
        }
    }

    private BaseForm open(String title) throws Exception {
        BaseForm[] f = new BaseForm[1];
        run(() -> f[0] = mdi.openForm(title));
        return f[0];
    }

    @SuppressWarnings("unchecked")
    private static Paymentdetails detail(BaseForm f, int i) {
        return ((List<Paymentdetails>) get(f, "paymentdetailsList")).get(i);
    }

    /** Clicks the button while another thread picks the rows with the given keys in the lookup dialog it opens. */
    private void pick(BaseForm f, String button, String... keys) throws Exception {
        List<String> wanted = Arrays.asList(keys);
        Thread t = new Thread(() -> {
            boolean[] done = new boolean[1];
            for (int n = 0; n < 100 && !done[0]; n++) {
                try {
                    Thread.sleep(100);
                    boolean last = n == 99;
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof LookupDialog && w.isShowing()) {
                                JTable table = (JTable) get(w, "table");
                                for (int r = 0; r < table.getRowCount(); r++) {
                                    if (wanted.contains(String.valueOf(table.getValueAt(r, 0)))) {
                                        table.addRowSelectionInterval(r, r);
                                    }
                                }
                                if (table.getSelectedRow() >= 0) {
                                    ((LookupDialog) w).returnValue();
                                    done[0] = true;
                                } else if (last) {
                                    w.setVisible(false);
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        t.start();
        click(f, button);
        t.join();
    }

    /** The text of the report last shown under that name. */
    private static String printed(String name) throws Exception {
        StringBuilder sb = new StringBuilder();
        run(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing() && name.equals(((JasperViewer) w).getTitle())) {
                    sb.setLength(0);
                    JasperPrint jp = ((net.sf.jasperreports.swing.JRViewerController) get(get(w, "viewer"), "viewerContext")).getJasperPrint();
                    for (JRPrintPage p : jp.getPages()) {
                        for (JRPrintElement e : p.getElements()) {
                            if (e instanceof JRPrintText) {
                                sb.append(((JRPrintText) e).getFullText()).append('\n');
                            }
                        }
                    }
                }
            }
        });
        return sb.toString();
    }

    /** An approved sale (DR) of the customer with one line of the given amount. */
    private String sale(double amount) {
        String no = "DR" + Long.toString(System.nanoTime(), 36).toUpperCase();
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DeliveryDate, TypeCode, Status, CustomerCode) VALUES (?1, NOW(), 'DRT', 'A', ?2)", no, customer);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount) VALUES (?1, ?2, 1, ?3, ?3)", no, "PI" + sfx, amount);
        return no;
    }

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
        c.setWTax(0.01f);
        c.setAmount(amount);
        c.setTaxAmount(tax);
        c.setStatus('A');
        em.getTransaction().begin();
        em.persist(c);
        em.getTransaction().commit();
        return c.getCounterNo();
    }

    private static String text(BaseForm f, String field) throws Exception {
        String[] s = new String[1];
        run(() -> s[0] = ((JTextField) get(f, field)).getText());
        return s[0];
    }

    private static void sql(String sql, Object... params) {
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        javax.persistence.Query q = em.createNativeQuery(sql);
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i + 1, params[i]);
        }
        q.executeUpdate();
        em.getTransaction().commit();
    }

    private static void click(Object form, String button) throws Exception {
        run(() -> ((AbstractButton) get(form, button)).doClick());
    }

    private static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static Object get(Object o, String name) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ex) {
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
