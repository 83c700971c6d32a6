package editor;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date typed as MMddyy (031524 is March 15, 2024) or MM/dd/yyyy; blank gives null.
 */
public class DateEditor extends TextEditor {
  private final SimpleDateFormat shortFormat = new SimpleDateFormat("MMddyy");
  private final SimpleDateFormat longFormat = new SimpleDateFormat("MM/dd/yyyy");

  public DateEditor() {
    shortFormat.setLenient(false);
    longFormat.setLenient(false);
  }

  @Override
  protected String format(Object value) {
    return value instanceof Date ? shortFormat.format((Date) value) : value.toString();
  }

  @Override
  protected Object parse(String text) throws Exception {
    if (text.isEmpty()) {
      return null;
    }
    SimpleDateFormat format = text.matches("\\d{6}") ? shortFormat : longFormat;
    ParsePosition position = new ParsePosition(0);
    Date date = format.parse(text, position);
    if (date == null || position.getIndex() != text.length()) {
      throw new IllegalArgumentException(text);
    }
    return date;
  }
}
