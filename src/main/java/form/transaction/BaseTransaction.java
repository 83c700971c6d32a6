package form.transaction;

import converter.PaymentTypeConverter;

import entity.Series;

import form.BaseForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.TransactionStatusRenderer;

/**
 * Transaction forms: print-type buttons follow the selection, detail columns are opened for
 * editing through the form's binding group, and document numbers come from the series table.
 */
public class BaseTransaction extends BaseForm {

    protected TableCellRenderer statusRenderer = new TransactionStatusRenderer();
    protected PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    private BindingGroup baseBindingGroup;
    private final List<JButton> basePrintButtons = new ArrayList<>();
    private final Map<TableColumn, int[]> hiddenColumns = new HashMap<>();

    protected void setBaseBindingGroup(BindingGroup g) {
        baseBindingGroup = g;
    }

    protected void setBasePrintButton(JButton b) {
        basePrintButtons.add(b);
    }

    protected void setBasePrintPreviewButton(JButton b) {
        basePrintButtons.add(b);
    }

    protected void setBasePostButton(JButton b) {
        basePrintButtons.add(b);
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updatePrintButtons();
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        updatePrintButtons();
    }

    /**
     * Print, print-preview and post buttons all follow this rule: NORMAL state and a selected
     * entity.
     */
    private void updatePrintButtons() {
        boolean enabled = formState == FormState.NORMAL && fetchEntityFromList() != null;
        for (JButton b : basePrintButtons) {
            b.setEnabled(enabled);
        }
    }

    /** Makes a bound column (by its binding column name) editable or read-only; unknown names are ignored. */
    protected void enableColumn(JTable t, String columnName, boolean enabled) {
        if (baseBindingGroup == null) {
            return;
        }
        // Only table bindings whose target is this exact table instance are changed. Names are
        // compared with the binding column name, not the header text.
        for (Binding b : baseBindingGroup.getBindings()) {
            if (b instanceof JTableBinding && b.getTargetObject() == t) {
                for (Object o : ((JTableBinding) b).getColumnBindings()) {
                    JTableBinding.ColumnBinding cb = (JTableBinding.ColumnBinding) o;
                    if (columnName.equals(cb.getColumnName())) {
                        cb.setEditable(enabled);
                    }
                }
            }
        }
    }

    private TableColumn findColumn(JTable t, String name) {
        for (int i = 0; i < t.getColumnModel().getColumnCount(); i++) {
            TableColumn c = t.getColumnModel().getColumn(i);
            if (name.equals(String.valueOf(c.getHeaderValue()))) {
                return c;
            }
        }
        return null;
    }

    /** Hides a column by header name by shrinking it to zero width; view indices stay as they are. */
    protected void hideColumn(JTable t, String name) {
        TableColumn c = findColumn(t, name);
        // A column that is already hidden is skipped, so its saved widths are not overwritten with
        // zeros. Min width goes to 0 first, because the max width cannot go below the min width.
        if (c != null && !hiddenColumns.containsKey(c)) {
            hiddenColumns.put(c, new int[]{c.getMinWidth(), c.getMaxWidth(), c.getPreferredWidth()});
            c.setMinWidth(0);
            c.setMaxWidth(0);
            c.setPreferredWidth(0);
        }
    }

    protected void showColumn(JTable t, String name) {
        TableColumn c = findColumn(t, name);
        // Only columns hidden through hideColumn are restored. An unknown name or a shown column
        // does nothing.
        int[] w = c == null ? null : hiddenColumns.remove(c);
        if (w != null) {
            // Max width is restored before min width, because TableColumn clamps the min width to
            // the current max width (still 0 here). Preferred width comes last so it is clamped to
            // the restored range.
            c.setMaxWidth(w[1]);
            c.setMinWidth(w[0]);
            c.setPreferredWidth(w[2]);
        }
    }

    /** Next number for seriesCode + site + yy of the date, e.g. PR0124 + 00001. */
    protected String generateTransactionSeries(String seriesCode, String siteCode, Date date) {
        // A null site adds nothing. A null date means the current year. The year uses the default
        // time zone.
        return nextSeries(seriesCode + (siteCode == null ? "" : siteCode) + new SimpleDateFormat("yy").format(date == null ? new Date() : date));
    }

    protected String generateTransactionSeries(String seriesCode, Date date) {
        return generateTransactionSeries(seriesCode, null, date);
    }

    /** Next sub-series number for the prefix (an area code) and the year of the date. */
    protected String generateSeries(String prefix, Date date) {
        return generateTransactionSeries(prefix, null, date);
    }

    /**
     * The sub-series is joined to the prefix before the year, e.g. prefix "A" + sub "1" gives code
     * "A1" + yy.
     */
    protected String generateSubSeries(String prefix, String subSeries, Date date) {
        return generateTransactionSeries(prefix + (subSeries == null ? "" : subSeries), null, date);
    }

    /**
     * Locks the Series row keyed by code (creating it with 5 digits when missing), advances
     * lastSeries and returns code + the number zero-padded to seriesLength. Runs inside the save
     * transaction.
     */
    private String nextSeries(String code) {
        // An existing row is re-read under a pessimistic write lock, so concurrent saves take
        // turns and each gets the next number.
        Series s = baseEntityManager.find(Series.class, code);
        if (s == null) {
            s = new Series();
            s.setSeriesCode(code);
            // A new code gets 5 digits after the prefix, e.g. code "PR0124" (6 chars) gets length
            // 11.
            s.setSeriesLength(code.length() + 5);
            baseEntityManager.persist(s);
        } else {
            baseEntityManager.refresh(s, LockModeType.PESSIMISTIC_WRITE);
        }
        s.setLastSeries(s.getLastSeries() + 1);
        // Width is at least 1, so the format string stays valid. A number wider than the width is
        // printed in full, not cut. Example: length 11, code "PR0124", last 1 gives "PR012400001".
        int digits = Math.max(1, s.getSeriesLength() - s.getSeriesCode().length());
        return s.getSeriesCode() + String.format("%0" + digits + "d", s.getLastSeries());
    }
}
