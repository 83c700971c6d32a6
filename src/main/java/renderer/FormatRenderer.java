package renderer;

import java.awt.Component;
import java.text.Format;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Formats Number and Date cells with the given format; other values show as text, null as blank
 * and Boolean cells use the table's check box renderer.
 */
abstract class FormatRenderer extends DefaultTableCellRenderer {
  private final Format format;

  FormatRenderer(Format format, int alignment) {
    this.format = format;
    setHorizontalAlignment(alignment);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    // Boolean cells go to the table's check box renderer, so they show as boxes rather than
    // true/false text.
    if (value instanceof Boolean) {
      return table.getDefaultRenderer(Boolean.class).getTableCellRendererComponent(table, value, isSelected, hasFocus,
          row, column);
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  @Override
  protected void setValue(Object value) {
    // Only Number and Date reach the format, because a format given a String would throw. Digit
    // strings show unformatted.
    setText(value instanceof Number || value instanceof Date ? format.format(value)
        : value == null ? "" : value.toString());
  }

}
