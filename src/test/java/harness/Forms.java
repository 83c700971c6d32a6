/*
 * Lets tests drive Swing forms from the test thread: every UI action goes through edt, which runs
 * it with invokeAndWait and rethrows its exception in the caller. Private fields are reached by
 * name with get, which the click, text, setEntity and pick helpers build on. pick answers lookup
 * dialogs from a polling thread. The other helpers run native SQL in a transaction of its own,
 * wait for windows and pull text out of Jasper reports. One main window is kept in a static field
 * and reused by open until it is disposed.
 */
package harness;

import form.BaseForm;
import form.MainMDI;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import lookup.BaseLookup;
import lookup.LookupDialog;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** Opens forms from a visible main window and drives them on the EDT. */
public class Forms {

    /**
     * Shared main window; open replaces it once it is no longer displayable.
     */
    private static MainMDI mdi;

    public interface Job {
        void run() throws Exception;
    }

    /** Opens the form in the shared main window (a new one once it is disposed). */
    public static BaseForm open(String title) throws Exception {
        return open(title, false);
    }

    /** Opens the form, in a main window of its own when fresh. */
    public static BaseForm open(String title, boolean fresh) throws Exception {
        Session.login();
        Dialogs.start();
        return edt(() -> {
            // With fresh set, a new window is always made, and the shared reference is left as it
            // was.
            MainMDI m = fresh ? null : mdi;
            if (m == null || !m.isDisplayable()) {
                m = new MainMDI();
                m.setVisible(true);
                mdi = fresh ? mdi : m;
            }
            return m.openForm(title);
        });
    }

    /**
     * Because invokeAndWait is used, this must not be called on the EDT itself, where it throws an
     * Error. Any Exception the callable throws, checked or not, is caught on the EDT and rethrown
     * here unwrapped.
     */
    public static <T> T edt(Callable<T> c) throws Exception {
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

    public static void run(Job j) throws Exception {
        edt(() -> {
            j.run();
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        // Walks from the object's class up through its superclasses, so private fields declared in
        // a base form are found too; the nearest declaring class wins. No match throws
        // IllegalArgumentException with the name, and a wrong type fails as ClassCastException at
        // the caller.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void click(Object form, String button) throws Exception {
        AbstractButton b = get(form, button);
        run(b::doClick);
    }

    public static String text(Object form, String field) throws Exception {
        return edt(((JTextComponent) get(form, field))::getText);
    }

    public static void setEntity(Object form, String lookup, Object entity) throws Exception {
        BaseLookup l = get(form, lookup);
        run(() -> l.setEntity(entity));
    }

    /** Clicks the button while a thread selects, in the lookup dialog it opens, the rows whose first column is a key, and returns them. */
    public static void pick(Object form, String button, Object... keys) throws Exception {
        List<String> wanted = new ArrayList<>();
        for (Object k : keys) {
            wanted.add(String.valueOf(k));
        }
        // Polls every 100 ms, up to 300 tries (about 30 s). On each try it runs on the EDT: in
        // each showing lookup dialog it selects the rows whose first column's text equals a key
        // and returns them with returnValue. On the last try, if nothing matched, it hides the
        // dialog so the click can return.
        Thread t = new Thread(() -> {
            try {
                for (int n = 0; n < 300; n++) {
                    Thread.sleep(100);
                    boolean last = n == 299;
                    if (edt(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof LookupDialog && w.isShowing()) {
                                JTable table = get(w, "table");
                                table.clearSelection();
                                for (int r = 0; r < table.getRowCount(); r++) {
                                    if (wanted.contains(String.valueOf(table.getValueAt(r, 0)))) {
                                        table.addRowSelectionInterval(r, r);
                                    }
                                }
                                if (table.getSelectedRow() >= 0) {
                                    ((LookupDialog) w).returnValue();
                                    return true;
                                } else if (last) {
                                    w.setVisible(false);
                                }
                            }
                        }
                        return false;
                    })) {
                        return;
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        // The modal lookup keeps processing events, so the thread's EDT calls run while this click
        // is still waiting; join then waits for the picker.
        click(form, button);
        t.join();
    }

    /** Runs the native statement with its positional parameters in a transaction of its own. */
    public static void sql(String sql, Object... params) {
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        Query q = em.createNativeQuery(sql);
        // Native query parameters are numbered from 1, so params[0] binds the first placeholder.
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i + 1, params[i]);
        }
        q.executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    public static String suffix() {
        // The first six characters of a random UUID are hex digits, upper-cased here, e.g. 3F9A0C.
        return UUID.randomUUID().toString().substring(0, 6).toUpperCase();
    }

    public static void closeAll() throws Exception {
        run(() -> {
            for (Window w : Window.getWindows()) {
                // Every Frame is disposed, main windows and report viewers alike.
                if (w instanceof Frame) {
                    w.dispose();
                }
            }
        });
    }

    /** Waits for the shown window of the given type (and title, if not null). */
    public static <W extends Window> W take(Class<W> type, String title) throws Exception {
        // Up to 100 tries, 100 ms apart (about 10 s). A title is compared through Frame, so it
        // works only for Frame types. Timing out throws an AssertionError that names the type and
        // title.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(((Frame) w).getTitle()))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + title);
    }

    /** The text of the report the viewer titled name shows; the viewer is closed. */
    public static String viewed(String name) throws Exception {
        JasperViewer v = take(JasperViewer.class, name);
        // The printed document is read from the viewer's internal controller with two reflective
        // gets, before the viewer is disposed on the EDT.
        JasperPrint p = ((JRViewerController) get(get(v, "viewer"), "viewerContext")).getJasperPrint();
        run(v::dispose);
        return text(p);
    }

    public static String text(JasperPrint p) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage page : p.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    // Each text element's full text is followed by '|', page by page in element
                    // order, so assertions can use contains across the whole report.
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return sb.toString();
    }
}
