package form.master;

import form.BaseForm;
import form.MainMDI;
import harness.Dialogs;
import harness.Session;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Opens master forms from the main window and drives them on the EDT. */
class Forms {

    static BaseForm open(String title) throws Exception {
        Session.login();
        Dialogs.start();
        return edt(() -> new MainMDI().openForm(title));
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

    static void run(Runnable r) throws Exception {
        edt(() -> {
            r.run();
            return null;
        });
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
        run(b::doClick);
    }

    static String suffix() {
        return Long.toString(System.nanoTime() % 1000000000L, 36).toUpperCase();
    }
}
