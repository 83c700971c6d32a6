/*
 * Drives the purchase request form through its buttons and checks what reaches the database. A
 * one-time setup logs in, starts the dialog answerer, stores an item group and two items whose
 * codes carry a random suffix, then opens the form once in a visible main window, and every test
 * reuses that same form. Each test creates a request with newRequest, acts on it, reads the dialog
 * text from Dialogs and re-reads the stored rows through a separate entity manager with stored.
 */
package form.transaction;

import static harness.Forms.*;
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
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import org.junit.BeforeClass;
import org.junit.Test;

public class RequestEntryTest {

    /**
     * Random six-character suffix added to every code created here, so rows left by earlier runs
     * never collide with this run's keys.
     */
    private static final String SFX = suffix();
    private static Itemgroup group;
    private static RequestEntry form;

    @BeforeClass
    public static void setUp() throws Exception {
        Session.login();
        Dialogs.start();
        // A separate entity manager commits the fixture, so the rows are in the database before
        // the form queries them.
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
        // The main window is built and the form opened on the event dispatch thread; the form
        // reference is kept for all tests.
        run(() -> {
            MainMDI mdi = new MainMDI();
            mdi.setSize(1200, 900);
            mdi.setVisible(true);
            form = (RequestEntry) mdi.openForm("Purchase Requests");
        });
    }

    /** New request for company 01 and the test group with both test items, quantities 2 and 3, saved as draft. */
    private static Requestsummary newRequest() throws Exception {
        click(form, "addButton");
        // The entities come from the entity manager that Session passed to MainMDI.logIn, not from
        // the one that stored the fixture.
        setEntity(form, "companyField", Session.login().find(Area.class, "01"));
        setEntity(form, "itemGroupField", Session.login().find(Itemgroup.class, group.getItemGroupCode()));
        // Selects both test items in the lookup dialog the button opens, giving one table row per
        // item.
        pick(form, "addItemButton", "P0" + SFX + "A", "P0" + SFX + "B");
        JTable table = get(form, "requestTable");
        assertEquals(2, table.getRowCount());
        // Column 2 holds the quantity: row 0 gets 2 and row 1 gets 3.
        run(() -> {
            table.setValueAt(2.0, 0, 2);
            table.setValueAt(3.0, 1, 2);
        });
        click(form, "saveButton");
        JTable summary = get(form, "summaryTable");
        // The selected view row is converted to a model index because the summary table may be
        // sorted, then looked up in the form's backing list.
        return (Requestsummary) ((List) get(form, "requestsummaryList")).get(summary.convertRowIndexToModel(summary.getSelectedRow()));
    }

    private static Requestsummary stored(String requestNo) {
        // A fresh entity manager on each call, so the read reflects the database rather than an
        // entity cache.
        return Session.reader().find(Requestsummary.class, requestNo);
    }

    @Test
    public void savesWithSeriesAndSubSeriesThenEditsAndDeletes() throws Exception {
        Requestsummary r = newRequest();
        String yy = new java.text.SimpleDateFormat("yy").format(new java.util.Date());
        Requestsummary s = stored(r.getRequestNo());
        // Request numbers begin with PR, company 01 and the two-digit year; document numbers begin
        // with company 01, a dash, the group's PR series (T plus the suffix) and the year.
        assertTrue(s.getRequestNo(), s.getRequestNo().startsWith("PR01" + yy));
        assertTrue(s.getDocumentNo(), s.getDocumentNo().startsWith("01-T" + SFX + yy));
        assertEquals(2, s.getRequestList().size());

        click(form, "editButton");
        run(() -> ((javax.swing.JTextField) get(form, "remarksField")).setText("Edited " + SFX));
        click(form, "saveButton");
        assertEquals("Edited " + SFX, stored(r.getRequestNo()).getRemarks());

        // Deleting keeps the row and only changes its status to C, as the assertion after it
        // checks.
        click(form, "deleteButton");
        assertEquals("Record deleted.", Dialogs.last());
        assertEquals('C', stored(r.getRequestNo()).getStatus());
    }

    @Test
    public void refusesDeletingLastDetail() throws Exception {
        newRequest();
        click(form, "editButton");
        JTable table = get(form, "requestTable");
        // With both detail rows selected, the form removes one and refuses the other, leaving one
        // row in the table.
        run(() -> table.setRowSelectionInterval(0, 1));
        click(form, "deleteDetailButton");
        assertEquals("Cannot delete the last remaining detail. You may delete the header instead.", Dialogs.last());
        assertEquals(1, table.getRowCount());
        // Cancel ends the edit, so the shared form is back in browse mode for the next test.
        click(form, "cancelButton");
    }

    @Test
    public void refusesDeleteOnceOrdered() throws Exception {
        Requestsummary r = newRequest();
        // Marking the request's detail rows delivered is enough for the form to refuse deletion,
        // and the status stays A.
        sql("UPDATE request SET Delivered = 1 WHERE RequestNo = ?", r.getRequestNo());
        click(form, "deleteButton");
        assertEquals("This request has been order.", Dialogs.last());
        assertEquals('A', stored(r.getRequestNo()).getStatus());
    }

    @Test
    public void printsRequestPdfWithItsLines() throws Exception {
        Requestsummary r = newRequest();
        File pdf = new File(System.getProperty("java.io.tmpdir"), "Request.pdf");
        // Removing any older file first means that a successful read proves this click wrote it.
        pdf.delete();
        click(form, "printButton");
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // 3.00 is the second item's quantity of 3 as it appears in the printout.
        for (String s : Arrays.asList(r.getRequestNo(), "P0" + SFX + "A", "Spec " + SFX + "B", "3.00")) {
            assertTrue(s + " in " + text, text.contains(s));
        }
    }
}
