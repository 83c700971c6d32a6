package editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Text cell editor: a double click edits the formatted value, a key press starts from empty.
 * Text that parse rejects turns the border red and keeps the editor open.
 */
abstract class TextEditor extends DefaultCellEditor {
  private final JTextField textField;
  private boolean isPress = false;
  private Object value;

  TextEditor() {
    super(new JTextField());
    textField = (JTextField) getComponent();
    textField.setName("Table.editor");
  }

  protected abstract String format(Object value);

  /** Gets trimmed text; throws any exception when it is invalid. */
  protected abstract Object parse(String text) throws Exception;

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    if (anEvent instanceof MouseEvent && ((MouseEvent) anEvent).getClickCount() == 2) {
      isPress = false;
      return true;
    }
    if (anEvent instanceof KeyEvent && ((KeyEvent) anEvent).getID() == KeyEvent.KEY_PRESSED) {
      isPress = true;
      return true;
    }
    return false;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
      int column) {
    super.getTableCellEditorComponent(table, value, isSelected, row, column);
    textField.setText(isPress || value == null ? "" : format(value));
    textField.setBorder(new LineBorder(Color.black));
    // the typed key lands in the empty field, so only a kept value is selected
    if (!isPress) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          textField.selectAll();
        }
      });
    }
    return textField;
  }

  @Override
  public Object getCellEditorValue() {
    return value;
  }

  @Override
  public boolean stopCellEditing() {
    try {
      value = parse(textField.getText().trim());
    } catch (Exception ex) {
      textField.setBorder(new LineBorder(Color.red));
      return false;
    }
    return super.stopCellEditing();
  }
}
