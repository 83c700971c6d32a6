/*
 * Polls for option-pane dialogs from one daemon thread and answers them on the event dispatch
 * thread, so modal dialogs opened by form actions do not stall tests. The messages and queued
 * answers are static state guarded by the class lock. start clears both each time it is called,
 * but creates the watcher thread only once. Tests queue answers before the action and afterwards
 * read what was shown through last or messages.
 */
package harness;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal JOptionPane dialogs a form opens, so that tests can drive forms: each message shown is recorded,
 * and the dialog gets the next queued answer (an option such as JOptionPane.YES_OPTION, or a String for an input
 * dialog), or OK/YES when nothing is queued.
 */
public class Dialogs {

    /**
     * Text of each pane answered, oldest first; answers are used first in, first out.
     */
    private static final List<String> messages = new ArrayList<String>();
    private static final LinkedList<Object> answers = new LinkedList<Object>();
    private static Thread watcher;

    public static synchronized void start() {
        messages.clear();
        answers.clear();
        if (watcher == null) {
            watcher = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            // Polls every 100 ms; any exception from the EDT call is swallowed, so
                            // the watcher keeps running.
                            Thread.sleep(100);
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    answerVisible();
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }
            });
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    public static synchronized void queue(Object... values) {
        for (Object v : values) {
            answers.add(v);
        }
    }

    public static synchronized List<String> messages() {
        return new ArrayList<String>(messages);
    }

    public static synchronized String last() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private static synchronized void answerVisible() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane pane = find((JDialog) w, JOptionPane.class);
                if (pane != null) {
                    messages.add(String.valueOf(pane.getMessage()));
                    Object answer = answers.isEmpty() ? null : answers.removeFirst();
                    // A String answer, or any pane that wants input, sets the input value (an
                    // empty string when nothing is queued) and is then treated as OK.
                    if (answer instanceof String || pane.getWantsInput()) {
                        pane.setInputValue(answer == null ? "" : answer);
                        answer = JOptionPane.OK_OPTION;
                    }
                    Object[] options = pane.getOptions();
                    if (options != null) {
                        // With custom options the answer is used as an index, capped at the last
                        // option: nothing queued or OK_OPTION (0) picks the first, and
                        // CANCEL_OPTION (2) against two options picks the second.
                        int i = answer == null ? 0 : (Integer) answer;
                        pane.setValue(options[Math.min(i, options.length - 1)]);
                    } else {
                        // Without custom options the answer becomes the pane's value directly, or
                        // OK when nothing is queued.
                        pane.setValue(answer == null ? JOptionPane.OK_OPTION : answer);
                    }
                }
            }
        }
    }

    /** The first component of that type within c. */
    public static <C> C find(Container c, Class<C> type) {
        // Searches depth first in component order; a matching child is returned before its own
        // children are searched.
        for (Component child : c.getComponents()) {
            C found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
