package form.report;

import form.BaseForm;
import form.MainMDI;
import harness.Dialogs;
import harness.Session;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import lookup.BaseLookup;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/** Opens report forms from a visible main window, drives them on the EDT and reads the viewers they open. */
class Reports {

    static final String SFX = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
    static MainMDI mdi;

    static BaseForm open(String title) throws Exception {
        Session.login();
        Dialogs.start();
        AtomicReference<BaseForm> f = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            if (mdi == null) {
                mdi = new MainMDI();
                mdi.setVisible(true);
            }
            f.set(mdi.openForm(title));
        });
        return f.get();
    }

    /** Runs the statements, each with its parameters (Object[] rows: sql, params...), in one transaction. */
    static void sql(Object[]... statements) {
        EntityManager em = Session.reader();
        em.getTransaction().begin();
        for (Object[] s : statements) {
            javax.persistence.Query q = em.createNativeQuery((String) s[0]);
            for (int i = 1; i < s.length; i++) {
                q.setParameter(i, s[i]);
            }
            q.executeUpdate();
        }
        em.getTransaction().commit();
        em.close();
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
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static void setEntity(Object form, String lookup, Object entity) throws Exception {
        BaseLookup l = get(form, lookup);
        SwingUtilities.invokeAndWait(() -> l.setEntity(entity));
    }

    static void select(JTable table, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
    }

    /** Waits for the shown window of the given type (and title, if not null), then disposes it. */
    static <W extends Window> W take(Class<W> type, String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(((java.awt.Frame) w).getTitle()))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + title);
    }

    /** The text of the report the viewer titled name shows; the viewer is closed. */
    static String viewed(String name) throws Exception {
        JasperViewer v = take(JasperViewer.class, name);
        JasperPrint p = ((net.sf.jasperreports.swing.JRViewerController) get(get(v, "viewer"), "viewerContext")).getJasperPrint();
        SwingUtilities.invokeAndWait(v::dispose);
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage page : p.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return sb.toString();
    }
}
