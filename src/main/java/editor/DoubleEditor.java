package editor;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class DoubleEditor extends TextEditor {
  private final DecimalFormat format;

  public DoubleEditor(String pattern) {
    format = new DecimalFormat(pattern);
  }

  @Override
  protected String format(Object value) {
    return format.format(value);
  }

  @Override
  protected Object parse(String text) throws Exception {
    return text.isEmpty() ? 0d : parseNumber(format, text).doubleValue();
  }

  /** Whole text must be a number; grouping is optional. */
  static Number parseNumber(DecimalFormat format, String text) {
    ParsePosition position = new ParsePosition(0);
    Number number = format.parse(text, position);
    if (number == null || position.getIndex() != text.length()) {
      throw new NumberFormatException(text);
    }
    return number;
  }
}
