package renderer;

import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.Converter;

/**
 * Shows the converter's text for a code cell, or the raw value when the converter has none.
 */
abstract class CodeRenderer extends DefaultTableCellRenderer {
  private final Converter converter;

  CodeRenderer(Converter converter) {
    this.converter = converter;
  }

  @Override
  protected void setValue(Object value) {
    // Null skips the converter. A code it does not map gives null, so the raw value is shown
    // instead.
    Object text = value == null ? null : converter.convertForward(value);
    setText(text != null ? text.toString() : value == null ? "" : value.toString());
  }

}
