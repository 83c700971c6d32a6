/*
 * Builds the main window: a desktop pane plus three menus whose entries map a title to a factory
 * for a BaseForm. In main, one EntityManager is created from the PU unit, and the login dialog
 * repeats with it until a user logs in or cancels. Only then is the window built on the event
 * thread, because each menu entry is enabled by LoginInfo.hasRights for its title, which needs the
 * logged-in user. openForm brings back an existing frame with the same title instead of creating a
 * second one.
 */
package form;

import common.LoginInfo;
import common.Variables;

import entity.User;

import form.master.CustomerMaster;
import form.master.ItemgroupMaster;
import form.master.ItemsubMaster;
import form.report.CanvassReport;
import form.report.Deliveries;
import form.report.ExportInventory;
import form.transaction.ExpandedEntry;
import form.transaction.ExportAdjustmentEntry;
import form.transaction.ExportSalesEntry;
import form.transaction.ExportStockEntry;
import form.transaction.PaymentEntry;
import form.transaction.RequestEntry;
import form.transaction.SalesEntry;
import form.transaction.VoucherEntry;

import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Main window: a desktop holding the forms, opened from the Masters, Transactions and Reports
 * menus. Each menu title is also the form's access code and rights prefix.
 */
public class MainMDI extends JFrame {

    private final JDesktopPane desktop = new JDesktopPane();
    /**
     * Maps each title to its factory in menu order; the title is the lookup key of openForm, so
     * titles must be unique across all menus.
     */
    private final Map<String, Supplier<BaseForm>> forms = new LinkedHashMap<>();

    public MainMDI() {
        super("ERP");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setContentPane(desktop);
        JMenuBar menuBar = new JMenuBar();
        JMenu masters = new JMenu("Masters");
        // Several entries share one form class and differ only by the FormFunction passed in, and
        // each title gets its own frame.
        addEntry(masters, "Customers - Local", () -> new CustomerMaster(CustomerMaster.FormFunction.LocalCustomer));
        addEntry(masters, "Customers - Imported", () -> new CustomerMaster(CustomerMaster.FormFunction.ImportedCustomer));
        addEntry(masters, "Item Groups", () -> new ItemgroupMaster(ItemgroupMaster.FormFunction.GroupMaster));
        addEntry(masters, "Export Item Groups", () -> new ItemgroupMaster(ItemgroupMaster.FormFunction.ExportGroupMaster));
        addEntry(masters, "Item Classes", ItemsubMaster::new);
        JMenu transactions = new JMenu("Transactions");
        addEntry(transactions, "Sales Orders", SalesEntry::new);
        addEntry(transactions, "Export Quotations", () -> new ExportSalesEntry(ExportSalesEntry.FormFunction.QuotationEntry));
        addEntry(transactions, "Export Sales Orders", () -> new ExportSalesEntry(ExportSalesEntry.FormFunction.SalesOrderEntry));
        addEntry(transactions, "Export DRs", () -> new ExportSalesEntry(ExportSalesEntry.FormFunction.DREntry));
        addEntry(transactions, "Export Stock In", () -> new ExportStockEntry(ExportStockEntry.FormFunction.StockInEntry));
        addEntry(transactions, "Export Stock Out", () -> new ExportStockEntry(ExportStockEntry.FormFunction.StockOutEntry));
        addEntry(transactions, "Export Adjustments", ExportAdjustmentEntry::new);
        addEntry(transactions, "Collections", () -> new PaymentEntry(PaymentEntry.FormFunction.RECEIVABLE));
        addEntry(transactions, "Supplier Payments", () -> new PaymentEntry(PaymentEntry.FormFunction.PAYABLE));
        addEntry(transactions, "Vouchers", VoucherEntry::new);
        addEntry(transactions, "EWT", ExpandedEntry::new);
        addEntry(transactions, "Purchase Requests", RequestEntry::new);
        JMenu reports = new JMenu("Reports");
        addEntry(reports, "Canvass Report", CanvassReport::new);
        addEntry(reports, "Deliveries", Deliveries::new);
        addEntry(reports, "Export Inventory", ExportInventory::new);
        menuBar.add(masters);
        menuBar.add(transactions);
        menuBar.add(reports);
        setJMenuBar(menuBar);
        setSize(1280, 800);
        setLocationRelativeTo(null);
        // The size set above, centred on the screen, is the one restored when the window leaves
        // the maximized state.
        setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    private void addEntry(JMenu menu, String title, Supplier<BaseForm> form) {
        forms.put(title, form);
        JMenuItem item = new JMenuItem(title);
        // Rights are read once while the menu is built, so login has to have set the user before
        // the window is constructed.
        item.setEnabled(LoginInfo.hasRights(title));
        item.addActionListener(e -> {
            try {
                openForm(title);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Cannot open " + title + ": " + ex);
            }
        });
        menu.add(item);
    }

    /** Shows the form of a menu entry, re-showing the open or hidden one with that title. */
    public BaseForm openForm(String title) {
        BaseForm form = null;
        // When two frames share a title, the later one in the desktop's list wins.
        for (JInternalFrame f : desktop.getAllFrames()) {
            if (f instanceof BaseForm && title.equals(f.getTitle())) {
                form = (BaseForm) f;
            }
        }
        if (form == null) {
            // The title must be one registered through addEntry.
            form = forms.get(title).get();
            // The title is set before the frame is added so openForm can find it again, and it
            // becomes the form's baseTitle.
            form.setTitle(title);
            desktop.add(form);
            // Centres the frame in the desktop, clamped at 0 when the form is larger; a desktop
            // 1280 wide and a form 1500 wide give max(0, -110) = 0.
            form.setLocation(Math.max(0, (desktop.getWidth() - form.getWidth()) / 2), Math.max(0, (desktop.getHeight() - form.getHeight()) / 2));
        }
        form.setVisible(true);
        try {
            // A vetoed de-iconify or selection is ignored, and the frame stays as it was.
            form.setIcon(false);
            form.setSelected(true);
        } catch (PropertyVetoException ex) {
        }
        return form;
    }

    /** Checks a user code and password as Variables.isAdmin does; a match logs the user in. Returns the refusal, or null. */
    public static String logIn(EntityManager em, String code, String password) {
        // The code is trimmed and a blank code is refused without a lookup; the password is
        // compared exactly as typed.
        User user = code.trim().isEmpty() ? null : em.find(User.class, code.trim());
        if (user == null) {
            return "Invalid User.";
        }
        // Re-reads the row so that a password changed by another session is used instead of the
        // cached copy.
        em.refresh(user);
        if (user.getPassword() == null || !user.getPassword().equals(password)) {
            return "Invalid Password.";
        }
        // The same entity manager becomes the shared one for LoginInfo and Variables, and the
        // working year starts at the current calendar year.
        LoginInfo.setUser(user, em);
        Variables.setEntityManager(em);
        LoginInfo.setYear(Calendar.getInstance().get(Calendar.YEAR));
        return null;
    }

    /** Asks for user code and password until they log a user in; false when cancelled. */
    private static boolean login(EntityManager em) {
        JTextField code = new JTextField(15);
        JPasswordField password = new JPasswordField(15);
        while (true) {
            // The same fields are reused each round, so after a refusal the code stays filled
            // while the password is cleared.
            if (JOptionPane.showConfirmDialog(null, new Object[]{"User Code:", code, "Password:", password}, "Login",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                return false;
            }
            String refusal = logIn(em, code.getText(), new String(password.getPassword()));
            if (refusal == null) {
                return true;
            }
            JOptionPane.showMessageDialog(null, refusal);
            password.setText("");
        }
    }

    public static void main(String[] args) {
        EntityManager em;
        try {
            // A failure while creating the factory or the manager ends the program with status 1
            // before any login.
            em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(null, "Cannot connect to the database: " + ex.getMessage());
            System.exit(1);
            return;
        }
        if (!login(em)) {
            // A cancelled login exits with status 0, and the window is never built.
            System.exit(0);
        }
        // The window is created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> new MainMDI().setVisible(true));
    }
}
