package form.transaction;

import static org.junit.Assert.*;

import common.Inventory;
import entity.Salesordersummary;
import form.BaseForm;
import form.MainMDI;
import harness.Dialogs;
import harness.Session;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import lookup.LookupDialog;
import org.junit.Test;

public class ExportStockEntryTest {

    static BaseForm open(String title) throws Exception {
        Session.login();
        Dialogs.start();
        return edt(() -> {
            MainMDI mdi = new MainMDI();
            mdi.setVisible(true);
            return mdi.openForm(title);
        });
    }

    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> x = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception e) {
                x.set(e);
            }
        });
        if (x.get() != null) {
            throw x.get();
        }
        return r.get();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void click(Object form, String button) throws Exception {
        AbstractButton b = get(form, button);
        edt(() -> {
            b.doClick();
            return null;
        });
    }

    /** Clicks an add-line button and picks the given items in the export item dialog it opens. */
    static void addLines(Object form, String button, String... codes) throws Exception {
        Thread picker = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(100);
                    Boolean done = edt(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof LookupDialog && w.isShowing()) {
                                JTable t = get(w, "table");
                                t.clearSelection();
                                for (String code : codes) {
                                    for (int i = 0; i < t.getRowCount(); i++) {
                                        if (code.equals(t.getValueAt(i, 0))) {
                                            t.addRowSelectionInterval(i, i);
                                        }
                                    }
                                }
                                ((LookupDialog) w).returnValue();
                                return true;
                            }
                        }
                        return false;
                    });
                    if (done) {
                        return;
                    }
                }
            } catch (Exception e) {
            }
        });
        picker.setDaemon(true);
        picker.start();
        click(form, button);
        picker.join(10000);
    }

    /** Types the quantities into the quantity column of the form's line table, row by row. */
    static void type(Object form, String table, int column, double... qty) throws Exception {
        JTable t = get(form, table);
        edt(() -> {
            for (int i = 0; i < qty.length; i++) {
                t.setValueAt(qty[i], i, column);
            }
            return null;
        });
    }

    /** Two new export items (own group and unit, as common.Inventory joins them). */
    static String[] newItems() {
        String s = Long.toString(System.nanoTime() % 1000000000L, 36).toUpperCase();
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        em.createNativeQuery("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc) VALUES (?, ?)").setParameter(1, "G" + s).setParameter(2, "G" + s).executeUpdate();
        em.createNativeQuery("INSERT INTO unitofmeasure (UnitOfMeasureCode) VALUES (?)").setParameter(1, "U" + s).executeUpdate();
        String[] codes = {"EA" + s, "EB" + s};
        for (String c : codes) {
            em.createNativeQuery("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, type, ItemGroupCode, BuyUnit) VALUES (?, ?, ?, 'E', ?, ?)")
                    .setParameter(1, c).setParameter(2, c).setParameter(3, c).setParameter(4, "G" + s).setParameter(5, "U" + s).executeUpdate();
        }
        em.getTransaction().commit();
        return codes;
    }

    static double balance(String item) {
        return Inventory.getAvailableQuantity(item, "01", Session.reader());
    }

    /** Saves and approves the form's current record; returns it as stored. */
    static Salesordersummary saveAndApprove(BaseForm f) throws Exception {
        click(f, "saveButton");
        String no = edt(() -> ((JTextField) get(f, "receivingNoField")).getText());
        click(f, "approveButton");
        assertEquals(no + " has been approved.", Dialogs.last());
        return Session.reader().find(Salesordersummary.class, no);
    }

    /** A stock in or out of the items with these quantities, saved and approved. */
    static Salesordersummary stock(String title, String[] items, double... qty) throws Exception {
        BaseForm f = open(title);
        click(f, "addButton");
        addLines(f, "addResultButton", items);
        type(f, "salesorderTable", 6, qty);
        return saveAndApprove(f);
    }

    @Test
    public void stockInIsSavedNumberedAndApprovedAndRaisesTheBalance() throws Exception {
        String[] items = newItems();
        Salesordersummary s = stock("Export Stock In", items, 5, 7);
        assertTrue(s.getSalesOrderNo().startsWith("ESI01"));
        assertEquals("ESI", s.getTypeCode().getTypeCode());
        assertEquals('A', (char) s.getStatus());
        assertEquals(2, s.getSalesorderList().size());
        assertEquals(5, balance(items[0]), 0);
        assertEquals(7, balance(items[1]), 0);
    }

    @Test
    public void stockOutLowersTheBalance() throws Exception {
        String[] items = newItems();
        stock("Export Stock In", items, 10, 10);
        Salesordersummary s = stock("Export Stock Out", items, 3, 4);
        assertEquals("ESO", s.getTypeCode().getTypeCode());
        assertEquals(7, balance(items[0]), 0);
        assertEquals(6, balance(items[1]), 0);
        BaseForm inventory = open("Export Inventory");
        edt(() -> {
            ((JTextField) get(inventory, "filterField")).setText(items[0]);
            return null;
        });
        click(inventory, "filterButton");
        JTable rows = get(inventory, "resultTable");
        assertEquals(items[0], rows.getValueAt(0, 0));
        assertEquals(7, ((Number) rows.getValueAt(0, 6)).doubleValue(), 0);
    }

    @Test
    public void aZeroQuantityIsRefusedWhileAnEntryWithNoLinesSaves() throws Exception {
        String[] items = newItems();
        BaseForm f = open("Export Stock In");
        click(f, "addButton");
        addLines(f, "addResultButton", items[0]);
        click(f, "saveButton");
        assertEquals("Detail row # 1: Value for Order Quantity cannot be zero", Dialogs.last());
        click(f, "deleteResultButton");
        click(f, "saveButton");
        String no = edt(() -> ((JTextField) get(f, "receivingNoField")).getText());
        assertTrue(Session.reader().find(Salesordersummary.class, no).getSalesorderList().isEmpty());
    }
}
