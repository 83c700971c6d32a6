package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Customer lookup renderer: rows whose model column 3 ("Supplier") is 1, customers that are also
 * active suppliers, get a coloured background.
 */
public class ColorRenderer extends DefaultTableCellRenderer {
  private static final Color SUPPLIER_COLOR = new Color(255, 255, 153);

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    // The row is converted to its model index so the colour stays with the record when sorted.
    // Column 3 is read from the model, so it need not be visible.
    Object flag = table.getModel().getValueAt(table.convertRowIndexToModel(row), 3);
    // null restores the table's own background for the unselected row
    setBackground("1".equals(String.valueOf(flag)) ? SUPPLIER_COLOR : null);
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

}
