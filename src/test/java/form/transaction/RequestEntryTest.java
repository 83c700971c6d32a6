package form.transaction;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import entity.Area;
import entity.Item;
import entity.Itemgroup;
import entity.Requestsummary;
import form.MainMDI;
import harness.Dialogs;
import harness.Session;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import lookup.BaseLookup;
import lookup.ItemDialog;
import org.junit.BeforeClass;
import org.junit.Test;

public class RequestEntryTest {

    private static final String SFX = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
    private static Itemgroup group;
    private static RequestEntry form;

    @BeforeClass
    public static void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        group = new Itemgroup();
        group.setItemGroupCode("TG" + SFX);
        group.setItemGroupDesc("Test group " + SFX);
        group.setPrSeries("T" + SFX);
        em.persist(group);
        for (String c : new String[]{"A", "B"}) {
            Item item = new Item();
            item.setItemCode("P0" + SFX + c);
            item.setItemSpecs("Spec " + SFX + c);
            item.setItemGroupCode(group);
            em.persist(item);
        }
        em.getTransaction().commit();
        SwingUtilities.invokeAndWait(() -> {
            MainMDI mdi = new MainMDI();
            mdi.setSize(1200, 900);
            mdi.setVisible(true);
            form = (RequestEntry) mdi.openForm("Purchase Requests");
        });
    }

    private static Object get(String name) throws Exception {
        java.lang.reflect.Field f = RequestEntry.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(form);
    }

    private static void click(String button) throws Exception {
        AbstractButton b = (AbstractButton) get(button);
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    /** New request for company 01 and the test group with both test items, quantities 2 and 3, saved as draft. */
    private static Requestsummary newRequest() throws Exception {
        click("addButton");
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((BaseLookup) get("companyField")).setEntity(Session.login().find(Area.class, "01"));
                ((BaseLookup) get("itemGroupField")).setEntity(Session.login().find(Itemgroup.class, group.getItemGroupCode()));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        Thread picker = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof ItemDialog && w.isShowing()) {
                            SwingUtilities.invokeLater(() -> pick((ItemDialog) w));
                            return;
                        }
                    }
                }
            } catch (InterruptedException ex) {
            }
        });
        picker.start();
        click("addItemButton");
        JTable table = (JTable) get("requestTable");
        assertEquals(2, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            table.setValueAt(2.0, 0, 2);
            table.setValueAt(3.0, 1, 2);
        });
        click("saveButton");
        JTable summary = (JTable) get("summaryTable");
        return (Requestsummary) ((List) get("requestsummaryList")).get(summary.convertRowIndexToModel(summary.getSelectedRow()));
    }

    private static void pick(ItemDialog d) {
        try {
            java.lang.reflect.Field f = lookup.LookupDialog.class.getDeclaredField("table");
            f.setAccessible(true);
            JTable t = (JTable) f.get(d);
            for (int i = 0; i < t.getRowCount(); i++) {
                if (String.valueOf(t.getValueAt(i, 0)).startsWith("P0" + SFX)) {
                    t.setValueAt(true, i, t.getColumnCount() - 1);
                    t.setRowSelectionInterval(i, i);
                }
            }
            d.returnValue();
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static Requestsummary stored(String requestNo) {
        return Session.reader().find(Requestsummary.class, requestNo);
    }

    @Test
    public void savesWithSeriesAndSubSeriesThenEditsAndDeletes() throws Exception {
        Requestsummary r = newRequest();
        String yy = new java.text.SimpleDateFormat("yy").format(new java.util.Date());
        Requestsummary s = stored(r.getRequestNo());
        assertTrue(s.getRequestNo(), s.getRequestNo().startsWith("PR01" + yy));
        assertTrue(s.getDocumentNo(), s.getDocumentNo().startsWith("01-T" + SFX + yy));
        assertEquals(2, s.getRequestList().size());

        click("editButton");
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((javax.swing.JTextField) get("remarksField")).setText("Edited " + SFX);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        click("saveButton");
        assertEquals("Edited " + SFX, stored(r.getRequestNo()).getRemarks());

        click("deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        assertEquals('C', stored(r.getRequestNo()).getStatus());
    }

    @Test
    public void refusesDeletingLastDetail() throws Exception {
        newRequest();
        click("editButton");
        JTable table = (JTable) get("requestTable");
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 1));
        click("deleteDetailButton");
        assertEquals("Cannot delete the last remaining detail. You may delete the header instead.", Dialogs.last());
        assertEquals(1, table.getRowCount());
        click("cancelButton");
    }

    @Test
    public void refusesDeleteOnceOrdered() throws Exception {
        Requestsummary r = newRequest();
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        em.createNativeQuery("UPDATE request SET Delivered = 1 WHERE RequestNo = ?").setParameter(1, r.getRequestNo()).executeUpdate();
        em.getTransaction().commit();
        click("deleteButton");
        assertEquals("This request has been order.", Dialogs.last());
        assertEquals('A', stored(r.getRequestNo()).getStatus());
    }

    @Test
    public void printsRequestPdfWithItsLines() throws Exception {
        Requestsummary r = newRequest();
        File pdf = new File(System.getProperty("java.io.tmpdir"), "Request.pdf");
        pdf.delete();
        click("printButton");
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        for (String s : Arrays.asList(r.getRequestNo(), "P0" + SFX + "A", "Spec " + SFX + "B", "3.00")) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }
}
