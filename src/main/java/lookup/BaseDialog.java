package lookup;

/**
 * Modal dialog used for lookups and for panels shown on their own; callers read the result after
 * setVisible(true) returns.
 */
public class BaseDialog extends javax.swing.JDialog {

    /**
     * Modal dialogs block in setVisible(true) until they are closed.
     */
    public BaseDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
