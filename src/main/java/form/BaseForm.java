/*
 * Gives every form one editing life cycle over an EntityManager, a bound List and a JTable.
 * Subclasses register the table, list, entity class, fields and buttons through the setters, which
 * wire each button to its perform method. Those methods move formState between NORMAL, ADD and
 * EDIT, and keep one transaction open on the entity manager while a record is added or edited,
 * ending it on save, cancel or delete. setFormState then enables fields and buttons from that
 * state, while rowSelectionChanged, canSave, canDelete, customSave, customDelete and performFilter
 * are hooks for subclasses. Opening the frame runs formLoad, and closing it cancels a pending edit
 * and then closes the entity manager.
 */
package form;

import com.toedter.calendar.JDateChooser;

import entity.BaseEntity;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.LockModeType;
import javax.swing.DefaultRowSorter;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableCellRenderer;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Internal frame shared by masters, transactions and reports. It drives the Add, Edit, Save,
 * Cancel, Delete and Filter buttons over one bound list and one table, and enables the registered
 * fields by form state.
 */
public class BaseForm extends JInternalFrame {

    /**
     * NORMAL browses the list, ADD holds a new entity that is not yet saved, and EDIT holds an
     * existing one that is locked; only NORMAL leaves the table and navigation buttons usable.
     */
    public enum FormState { NORMAL, ADD, EDIT }

    /**
     * setFormState changes this together with the enabled state of the registered components.
     */
    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;
    /**
     * Pattern given to filter date pickers by setFieldProperties; a subclass can replace it before
     * its pickers are set up.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected TableCellRenderer dateRenderer = new DateRenderer();
    protected TableCellRenderer amountRenderer = new AmountRenderer();
    protected TableCellRenderer quantityRenderer = new QuantityRenderer();
    protected EntityManager baseEntityManager;
    protected JTable baseTable;
    /**
     * Raw list whose order is the table model order, so model row i is element i, which
     * fetchEntityFromList, performAdd and performCancel rely on.
     */
    protected List baseList;
    protected JButton baseAddButton, baseEditButton, baseSaveButton, baseCancelButton, baseDeleteButton, baseFilterButton;
    protected JTextField baseFilterField;
    private Class baseClass;
    /**
     * Components enabled only in ADD; those in baseEditableAlways are enabled in both ADD and
     * EDIT, and both groups are disabled in NORMAL.
     */
    private final List<Component> baseEditableOnAdd = new ArrayList<>();
    private final List<Component> baseEditableAlways = new ArrayList<>();
    private ResultSet resultSet;
    /**
     * True while reselect changes the selection, so the listener set in setBaseTable does not call
     * rowSelectionChanged for the clear-and-select pair.
     */
    private boolean reselecting;

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Ties the form to frame events: load on opening, roll back a pending add or edit on
        // closing, and release the entity manager once closed.
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                formLoad();
            }

            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // Closing mid-edit must not leave the transaction and row lock open or an unsaved
                // new row in the list; performCancel undoes both, and it ignores the null event.
                if (formState != FormState.NORMAL) {
                    performCancel(null);
                }
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Guarded so that a manager never set, or one already closed, causes no error.
                if (baseEntityManager != null && baseEntityManager.isOpen()) {
                    baseEntityManager.close();
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Kept in baseTitle too; MainMDI finds open forms again by their title.
        baseTitle = title;
    }

    protected void setBaseTable(JTable table) {
        baseTable = table;
        // Skips the adjusting events of a drag and the events from reselect, so
        // rowSelectionChanged runs once per settled selection.
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !reselecting) {
                rowSelectionChanged();
            }
        });
    }

    protected void setBaseList(List list) {
        baseList = list;
    }

    protected void setBaseClass(Class c) {
        baseClass = c;
    }

    protected void setBaseEntityManager(EntityManager em) {
        baseEntityManager = em;
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseFilterButton(JButton b) {
        baseFilterButton = b;
        // Both the filter button and the filter field run performFilter, so Enter in the field
        // filters just like a click.
        b.addActionListener(e -> performFilter(e));
    }

    protected void setBaseFilterField(JTextField f) {
        baseFilterField = f;
        f.addActionListener(e -> performFilter(e));
    }

    protected void setBaseAddButton(JButton b) {
        baseAddButton = b;
        b.addActionListener(e -> performAdd(e));
    }

    protected void setBaseEditButton(JButton b) {
        baseEditButton = b;
        b.addActionListener(e -> performEdit(e));
    }

    protected void setBaseSaveButton(JButton b) {
        baseSaveButton = b;
        b.addActionListener(e -> performSave(e));
    }

    protected void setBaseCancelButton(JButton b) {
        baseCancelButton = b;
        b.addActionListener(e -> performCancel(e));
    }

    protected void setBaseDeleteButton(JButton b) {
        baseDeleteButton = b;
        b.addActionListener(e -> performDelete(e));
    }

    protected void addBaseEditableOnAdd(Component c) {
        baseEditableOnAdd.add(c);
    }

    protected void addBaseEditableOnAdd(List<? extends Component> c) {
        baseEditableOnAdd.addAll(c);
    }

    protected void addBaseEditableAlways(Component c) {
        baseEditableAlways.add(c);
    }

    protected void addBaseEditableAlways(List<? extends Component> c) {
        baseEditableAlways.addAll(c);
    }

    /** Filter date pickers: the form's date pattern, and Enter runs the filter button. */
    protected void setFieldProperties(JDateChooser d) {
        d.setDateFormatString(dateFormat);
        // Only a text-field editor takes an action listener for Enter; other editors get the
        // format alone, and the click is posted with invokeLater so it runs after the editor's own
        // Enter handling.
        if (d.getDateEditor().getUiComponent() instanceof JTextField) {
            ((JTextField) d.getDateEditor().getUiComponent()).addActionListener(e -> SwingUtilities.invokeLater(() -> {
                if (baseFilterButton != null) {
                    baseFilterButton.doClick();
                }
            }));
        }
    }

    /** The entity of the selected row, or null when no row is selected. */
    protected Object fetchEntityFromList() {
        if (baseTable == null || baseList == null || baseTable.getSelectedRow() < 0) {
            return null;
        }
        // The selected index is a view index, and under sorting or filtering it differs from the
        // model index that addresses baseList; sorted descending over 5 rows, view row 0 is model
        // row 4.
        int i = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
        // An index outside the list yields null rather than an exception.
        return i >= 0 && i < baseList.size() ? baseList.get(i) : null;
    }

    protected void selectRow(JTable t, int row) {
        // Out-of-range rows are ignored, including -1, which convertRowIndexToView gives for a
        // model row hidden by the filter.
        if (row >= 0 && row < t.getRowCount()) {
            t.setRowSelectionInterval(row, row);
            t.scrollRectToVisible(t.getCellRect(row, 0, true));
        }
    }

    /** Selects the row again so the "selectedElement" bindings pick up a replaced list element. */
    private void reselect(JTable t, int row) {
        // The flag is reset in finally, so an exception from a selection listener cannot leave
        // rowSelectionChanged muted for good.
        reselecting = true;
        try {
            t.clearSelection();
            selectRow(t, row);
        } finally {
            reselecting = false;
        }
    }

    /**
     * Takes the selected record for editing: begins a transaction when none is active, locks and
     * refreshes the row and puts the managed instance in the list. The transaction is left open
     * for the caller to commit or roll back.
     */
    protected boolean performEdit(EntityManager em, JTable table, List list) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return false;
        }
        try {
            // An add or edit already in progress keeps its transaction, and the lock joins it.
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            }
            int i = table.convertRowIndexToModel(row);
            Object e = list.get(i);
            // PESSIMISTIC_WRITE holds the row until commit or rollback; a lock that cannot be
            // taken throws, and the catch reports the record as in use.
            Object m = em.find(e.getClass(), ((BaseEntity) e).getPrimarykey(), LockModeType.PESSIMISTIC_WRITE);
            // Reloads the row from the database, so edits start from current values and not from a
            // cached copy.
            em.refresh(m);
            // When the list holds an instance other than the managed one, the managed one is put
            // in its place so that the entity manager tracks the edits and the bindings show it.
            if (m != e) {
                list.set(i, m);
                reselect(table, table.convertRowIndexToView(i));
            }
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            return false;
        }
    }

    /**
     * Runs native SQL on the base entity manager. A transaction is begun only if none is active
     * (a connection is only handed out inside one) and then rolled back; the rows stay readable.
     */
    protected ResultSet getResultSet(String sql, Object... parameters) {
        EntityTransaction tx = baseEntityManager.getTransaction();
        // Records whether this call began the transaction, so that a caller's transaction is
        // neither rolled back nor ended here.
        boolean own = !tx.isActive();
        if (own) {
            tx.begin();
        }
        try {
            Connection conn = baseEntityManager.unwrap(Connection.class);
            // Scroll-insensitive and read-only, so the caller may move back and forth through the
            // rows.
            PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < parameters.length; i++) {
                // JDBC parameters are 1-based, so parameters[0] binds the first question mark.
                stmt.setObject(i + 1, parameters[i]);
            }
            return stmt.executeQuery();
        } catch (Exception ex) {
            // A failure shows its message and returns null, so callers must check for null.
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        } finally {
            if (own && tx.isActive()) {
                tx.rollback();
            }
        }
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet rs) {
        resultSet = rs;
    }

    /** Copies the base table (header, then rows in view order) as tab-separated text. */
    protected void copyToClipboard() {
        StringBuilder sb = new StringBuilder();
        // Header line first, with a tab between columns and no trailing tab.
        for (int c = 0; c < baseTable.getColumnCount(); c++) {
            sb.append(c > 0 ? "\t" : "").append(baseTable.getColumnName(c));
        }
        // Rows and columns follow view order, so the copy matches what is shown after sorting,
        // filtering or moving columns; null cells become empty text.
        for (int r = 0; r < baseTable.getRowCount(); r++) {
            sb.append('\n');
            for (int c = 0; c < baseTable.getColumnCount(); c++) {
                Object v = baseTable.getValueAt(r, c);
                sb.append(c > 0 ? "\t" : "").append(v == null ? "" : v.toString());
            }
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }

    /**
     * Hooks: canSave and canDelete return false to stop the action with no message from here;
     * customSave runs inside the save transaction before persist or update, and customDelete runs
     * before remove.
     */
    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    protected void customSave() {
    }

    protected void customDelete() {
    }

    /** Creates a new entity (not yet persisted), lists and selects it, and enters ADD. */
    protected Object performAdd(ActionEvent evt) {
        // The transaction begun here stays open through ADD until performSave commits it or
        // performCancel rolls it back.
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
        }
        Object e;
        try {
            // baseClass must be set through setBaseClass and must have a no-argument constructor.
            e = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        baseList.add(e);
        // Clearing the row filter keeps the new row visible; otherwise convertRowIndexToView would
        // give -1 and nothing would be selected.
        if (baseTable.getRowSorter() instanceof DefaultRowSorter) {
            ((DefaultRowSorter) baseTable.getRowSorter()).setRowFilter(null);
        }
        // The new entity is last, so its model index is size minus 1, for example 7 once the list
        // holds 8 elements.
        selectRow(baseTable, baseTable.convertRowIndexToView(baseList.size() - 1));
        setFormState(FormState.ADD);
        return e;
    }

    protected void performEdit(ActionEvent evt) {
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to edit.");
            return;
        }
        // On success the transaction and row lock stay open until Save or Cancel.
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
            // Called directly because reselect suppresses the selection event, so subclasses can
            // update their views for EDIT.
            rowSelectionChanged();
        }
    }

    protected void performSave(ActionEvent evt) {
        // Cell edits are stopped first so that values typed into table cells reach the entity; a
        // refused cell value aborts the save and the form keeps its state.
        boolean stopped = stopEditing(getContentPane(), false);
        Object e = fetchEntityFromList();
        if (!stopped || e == null || !canSave()) {
            return;
        }
        BaseEntity entity = (BaseEntity) e;
        String error = entity.getSaveError();
        // getSaveError returns msgNoError() for a valid entity; any other text is shown and
        // nothing is saved.
        if (!entity.msgNoError().equals(error)) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        EntityTransaction tx = baseEntityManager.getTransaction();
        try {
            if (!tx.isActive()) {
                tx.begin();
            }
            // An entity in EDIT that is no longer managed is merged, and the managed copy replaces
            // it in the list and in the selection.
            if (formState == FormState.EDIT && !baseEntityManager.contains(e)) {
                int i = indexOf(e);
                e = baseEntityManager.merge(e);
                baseList.set(i, e);
                reselect(baseTable, baseTable.convertRowIndexToView(i));
            }
            customSave();
            // A new entity is persisted only when contains shows it is not already managed; an
            // edited one gets update() before the commit.
            if (formState == FormState.ADD) {
                if (!baseEntityManager.contains(e)) {
                    baseEntityManager.persist(e);
                }
            } else {
                ((BaseEntity) e).update();
            }
            tx.commit();
        } catch (Exception ex) {
            Throwable t = ex;
            // Shows the message of the deepest cause rather than those of the outer wrappers.
            while (t.getCause() != null) {
                t = t.getCause();
            }
            JOptionPane.showMessageDialog(this, "Cannot save: " + (t.getMessage() != null ? t.getMessage() : t));
            // After a failed commit a new transaction is begun, so the user can correct the input
            // and Save again in ADD or EDIT, and Cancel still finds an active transaction to roll
            // back.
            if (!tx.isActive()) {
                tx.begin();
            }
            return;
        }
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    protected void performCancel(ActionEvent evt) {
        // Pending cell edits are discarded, not stored.
        stopEditing(getContentPane(), true);
        Object e = fetchEntityFromList();
        // The rollback releases the edit lock and drops every uncommitted change.
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (e != null) {
            int i = indexOf(e);
            if (formState == FormState.ADD) {
                // A new entity that was never saved exists only in the list, so removing it is the
                // whole undo.
                baseList.remove(i);
            } else {
                // Re-reading the row replaces the in-memory instance that holds the discarded
                // edits; when find returns null, the list element is left as it is.
                Object m = baseEntityManager.find(e.getClass(), ((BaseEntity) e).getPrimarykey());
                if (m != null) {
                    baseEntityManager.refresh(m);
                    baseList.set(i, m);
                    reselect(baseTable, baseTable.convertRowIndexToView(i));
                }
            }
        }
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    /** Physical delete, used by masters; transactions override it with their own soft cancel. */
    protected void performDelete(ActionEvent evt) {
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // Locking through performEdit first makes the delete stop with a message when another user
        // holds the record.
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            if (!canDelete() || JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                // Declining, or a veto from canDelete, releases the lock taken by performEdit.
                baseEntityManager.getTransaction().rollback();
                return;
            }
            // Fetched again because performEdit may have put the managed instance in the list, and
            // remove needs that one.
            Object e = fetchEntityFromList();
            try {
                customDelete();
                baseEntityManager.remove(e);
                baseEntityManager.getTransaction().commit();
                // The list element is dropped only after a successful commit, so a failed delete
                // leaves the row shown.
                baseList.remove(indexOf(e));
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } catch (Exception ex) {
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
                JOptionPane.showMessageDialog(this, "Cannot delete this record. It may be in use.");
            }
        }
    }

    protected void performFilter(ActionEvent evt) {
    }

    protected void rowSelectionChanged() {
    }

    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean editing = formState != FormState.NORMAL;
        // In NORMAL every registered field is disabled; in ADD both groups are enabled; in EDIT
        // only baseEditableAlways is.
        for (Component c : baseEditableAlways) {
            c.setEnabled(editing);
        }
        for (Component c : baseEditableOnAdd) {
            c.setEnabled(formState == FormState.ADD);
        }
        // Navigation and the table are disabled while editing, so the selection, which save and
        // cancel use to find the entity, cannot move.
        for (Component c : new Component[]{baseAddButton, baseFilterButton, baseFilterField, baseEditButton, baseDeleteButton, baseTable}) {
            if (c != null) {
                c.setEnabled(!editing);
            }
        }
        for (Component c : new Component[]{baseSaveButton, baseCancelButton}) {
            if (c != null) {
                c.setEnabled(editing);
            }
        }
    }

    protected void formLoad() {
        baseTitle = getTitle();
        setFormState(FormState.NORMAL);
    }

    /**
     * Compares by identity, not equals, so entities with equal keys remain distinct elements; an
     * entity not in the list falls back to the selected model row.
     */
    private int indexOf(Object e) {
        for (int i = 0; i < baseList.size(); i++) {
            if (baseList.get(i) == e) {
                return i;
            }
        }
        return baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
    }

    /** Ends cell editing in every table: cancelled, or stopped (false while a cell's input is refused). */
    private static boolean stopEditing(Container container, boolean cancel) {
        // Walks the whole component tree so that tables nested in panels or scroll panes are
        // reached, and it combines the result of every table being edited.
        boolean stopped = true;
        for (Component c : container.getComponents()) {
            if (c instanceof JTable && ((JTable) c).isEditing()) {
                if (cancel) {
                    ((JTable) c).getCellEditor().cancelCellEditing();
                } else {
                    stopped &= ((JTable) c).getCellEditor().stopCellEditing();
                }
            } else if (c instanceof Container) {
                stopped &= stopEditing((Container) c, cancel);
            }
        }
        return stopped;
    }
}
