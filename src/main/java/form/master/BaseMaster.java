/*
 * Keeps a master form's filter combo, row sorter and Edit/Delete buttons in step with its table.
 * Both setters refill the combo with the table's column names, so they can be called in either
 * order. Filtering reuses or installs a TableRowSorter and applies a literal, case-insensitive
 * match. Edit, Delete and the combo are enabled only in the NORMAL state, and Edit and Delete also
 * need a selected entity.
 */
package form.master;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import renderer.MasterStatusRenderer;

/**
 * Master forms: Edit and Delete follow the row selection, and Filter narrows the loaded rows on
 * screen by the column chosen in the filter combo.
 */
public class BaseMaster extends BaseForm {

    /**
     * Shared renderer instance that subclasses can attach to a status column.
     */
    protected TableCellRenderer statusRenderer = new MasterStatusRenderer();
    private JComboBox baseFilterCombo;

    protected void setBaseFilterCombo(JComboBox c) {
        baseFilterCombo = c;
        fillFilterCombo();
    }

    @Override
    protected void setBaseTable(JTable table) {
        super.setBaseTable(table);
        fillFilterCombo();
    }

    /**
     * Clears the combo before adding, so repeated calls never duplicate names. Does nothing until
     * both the combo and the table are set.
     */
    private void fillFilterCombo() {
        if (baseFilterCombo != null && baseTable != null) {
            baseFilterCombo.removeAllItems();
            for (int i = 0; i < baseTable.getColumnCount(); i++) {
                baseFilterCombo.addItem(baseTable.getColumnName(i));
            }
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // An existing TableRowSorter is reused so its sort keys survive. Otherwise a new one is
        // installed over the model.
        TableRowSorter sorter;
        if (baseTable.getRowSorter() instanceof TableRowSorter) {
            sorter = (TableRowSorter) baseTable.getRowSorter();
        } else {
            sorter = new TableRowSorter<TableModel>(baseTable.getModel());
            baseTable.setRowSorter(sorter);
        }
        String text = baseFilterField == null ? "" : baseFilterField.getText().trim();
        // Blank or whitespace-only text removes the filter and shows every row.
        if (text.isEmpty()) {
            sorter.setRowFilter(null);
            return;
        }
        // Pattern.quote makes the text literal and (?i) ignores case. For example, "a.b" matches
        // only a literal a.b, and "acme" also matches "ACME Corp".
        String regex = "(?i)" + Pattern.quote(text);
        int column = -1;
        if (baseFilterCombo != null && baseFilterCombo.getSelectedItem() != null) {
            // Compares against model column names because regexFilter takes model indices. With
            // duplicate names the last match wins.
            for (int i = 0; i < baseTable.getModel().getColumnCount(); i++) {
                if (baseTable.getModel().getColumnName(i).equals(baseFilterCombo.getSelectedItem())) {
                    column = i;
                }
            }
        }
        // A column of -1 (nothing selected, or no name matched) filters across all columns.
        sorter.setRowFilter(column < 0 ? RowFilter.regexFilter(regex) : RowFilter.regexFilter(regex, column));
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        updateEditDelete();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateEditDelete();
        if (baseFilterCombo != null) {
            baseFilterCombo.setEnabled(formState == FormState.NORMAL);
        }
    }

    private void updateEditDelete() {
        // The null checks allow forms that register no Edit or Delete button.
        boolean enabled = formState == FormState.NORMAL && fetchEntityFromList() != null;
        if (baseEditButton != null) {
            baseEditButton.setEnabled(enabled);
        }
        if (baseDeleteButton != null) {
            baseDeleteButton.setEnabled(enabled);
        }
    }
}
