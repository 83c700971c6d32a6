package editor;

import java.text.DecimalFormat;

public class IntegerEditor extends TextEditor {
  private final DecimalFormat format;

  public IntegerEditor(String pattern) {
    format = new DecimalFormat(pattern);
    format.setParseIntegerOnly(true);
  }

  @Override
  protected String format(Object value) {
    return format.format(value);
  }

  @Override
  protected Object parse(String text) throws Exception {
    return text.isEmpty() ? null : DoubleEditor.parseNumber(format, text).intValue();
  }
}
