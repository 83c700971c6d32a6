package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Area;
import entity.Counter;
import entity.Supplier;
import form.BaseForm;
import form.MainMDI;
import harness.Dialogs;
import harness.Session;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import lookup.BaseLookup;
import lookup.LookupDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Vouchers and EWT documents through the forms MainMDI opens, with receiving summaries of a fresh supplier. */
public class VoucherEntryTest {

    private MainMDI mdi;
    private String supplier;
    private String item;

    @Before
    public void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        String sfx = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
        supplier = "VS" + sfx;
        item = "VI" + sfx;
        sql("INSERT INTO supplier (SupplierCode, SupplierName) VALUES (?1, ?2)", supplier, "Voucher Supplier " + sfx);
        sql("INSERT INTO item (ItemCode, ItemDesc) VALUES (?1, ?2)", item, "Voucher Item");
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
    public void voucherOfTwoReceivingsIsNumberedTaxedPostedAndPrinted() throws Exception {
        String rr1 = receiving(1000), rr2 = receiving(120);
        BaseForm f = newDocument("Vouchers");
        run(() -> ((javax.swing.JFormattedTextField) get(f, "wtaxPercentField")).setValue(0.01f));
        pick(f, "addRRButton", rr1, rr2);
        click(f, "saveButton");
        Counter c = read(f);
        String yy = new java.text.SimpleDateFormat("yy").format(new java.util.Date());
        assertTrue(c.getCounterNo(), c.getCounterNo().startsWith("VC01" + yy));
        assertTrue(c.getDocumentNo(), c.getDocumentNo().startsWith("01" + yy));
        assertEquals(1120, c.getAmount(), 0.001);
        assertEquals(10, c.getTaxAmount(), 0.001);
        assertEquals(c.getCounterNo(), counterNoOf(rr1));
        click(f, "approveButton");
        click(f, "printButton");
        c = read(f);
        assertEquals('A', c.getStatus());
        assertEquals(1, c.getPrintCount());
        assertTrue(Dialogs.messages().toString(), Dialogs.messages().contains(c.getCounterNo() + " has been approved."));
        assertTrue(shown("NewVoucher"));
    }

    @Test
    public void ewtIsSavedPostedPrintedAndLinkedIntoVoucher() throws Exception {
        String rr = receiving(560);
        BaseForm ewt = newDocument("EWT");
        run(() -> ((javax.swing.JFormattedTextField) get(ewt, "wtaxPercentField")).setValue(0.02f));
        pick(ewt, "addRRButton", rr);
        click(ewt, "saveButton");
        click(ewt, "approveButton");
        click(ewt, "printButton");
        Counter e = read(ewt);
        assertTrue(e.getCounterNo().startsWith("EWT01"));
        assertEquals('A', e.getStatus());
        assertEquals(1, e.getPrintCount());
        assertTrue(shown("Voucher"));
        assertEquals(10, e.getTaxAmount(), 0.001);
        assertEquals(e.getCounterNo(), counterNoOf(rr));

        BaseForm v = newDocument("Vouchers");
        pick(v, "addExpandedButton", e.getCounterNo());
        click(v, "saveButton");
        Counter c = read(v);
        assertEquals(550, c.getAmount(), 0.001);
        EntityManager em = Session.reader();
        assertEquals(c.getCounterNo(), em.find(Counter.class, e.getCounterNo()).getReferenceCounterNo());
    }

    @Test
    public void deleteCancelsVoucherAndUnlinksDetails() throws Exception {
        String rr = receiving(300);
        BaseForm f = newDocument("Vouchers");
        pick(f, "addRRButton", rr);
        click(f, "saveButton");
        String no = read(f).getCounterNo();
        click(f, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        assertNull(counterNoOf(rr));
        assertEquals('C', Session.reader().find(Counter.class, no).getStatus());
    }

    @Test
    public void addRRWithoutSupplierAsksForSupplier() throws Exception {
        BaseForm f = open("Vouchers");
        click(f, "addButton");
        click(f, "addRRButton");
        assertEquals("Please select supplier first.", Dialogs.last());
    }

    private static boolean shown(String title) throws Exception {
        boolean[] found = new boolean[1];
        run(() -> {
            for (Window w : Window.getWindows()) {
                found[0] |= w instanceof Frame && w.isShowing() && title.equals(((Frame) w).getTitle());
            }
        });
        return found[0];
    }

    private BaseForm open(String title) throws Exception {
        BaseForm[] f = new BaseForm[1];
        run(() -> f[0] = mdi.openForm(title));
        return f[0];
    }

    /** New document of the form for the test's supplier and company '01'. */
    private BaseForm newDocument(String title) throws Exception {
        BaseForm f = open(title);
        click(f, "addButton");
        run(() -> {
            EntityManager em = f.getBaseEntityManager();
            ((BaseLookup) get(f, "supplierCodeField")).setEntity(em.find(Supplier.class, supplier));
            ((BaseLookup) get(f, "companyCodeField")).setEntity(em.find(Area.class, "01"));
        });
        return f;
    }

    /** Clicks the button while another thread picks the rows with the given keys in the lookup dialog it opens. */
    private void pick(BaseForm f, String button, String... keys) throws Exception {
        List<String> wanted = Arrays.asList(keys);
        Thread t = new Thread(() -> {
            boolean[] done = new boolean[1];
            for (int n = 0; n < 100 && !done[0]; n++) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof LookupDialog && w.isShowing()) {
                                JTable table = (JTable) get(w, "table");
                                for (int r = 0; r < table.getRowCount(); r++) {
                                    if (wanted.contains(String.valueOf(table.getValueAt(r, 0)))) {
                                        table.addRowSelectionInterval(r, r);
                                    }
                                }
                                if (table.getSelectedRow() < 0) {
                                    w.setVisible(false);
                                } else {
                                    ((LookupDialog) w).returnValue();
                                }
                                done[0] = true;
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

    private Counter read(BaseForm f) throws Exception {
        String[] no = new String[1];
        run(() -> no[0] = ((javax.swing.JTextField) get(f, "counterNoField")).getText());
        return Session.reader().find(Counter.class, no[0]);
    }

    private String counterNoOf(String receivingNo) {
        List r = Session.reader().createNativeQuery("SELECT CounterNo FROM receivingsummary WHERE ReceivingNo = ?1").setParameter(1, receivingNo).getResultList();
        return (String) r.get(0);
    }

    /** A receiving summary of the supplier with one line of the given amount. */
    private String receiving(double amount) throws Exception {
        String no = "RR" + Long.toString(System.nanoTime(), 36).toUpperCase();
        sql("INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, SupplierCode, TypeCode, CreatedID, CreatedDate) VALUES (?1, ?1, NOW(), ?2, 'RR', 'ADMIN', NOW())", no, supplier);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES (?1, ?2, 1, ?3, ?3, 'ADMIN', NOW())", no, item, amount);
        return no;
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
