package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Hands a formatted field's number (Long for whole values) back as a Double; an empty field
 * gives 0.
 */
public class DoubleConverter extends Converter<Object, Object> {

  public Object convertForward(Object arg) {
    return arg;
  }

  public Object convertReverse(Object arg) {
    if (arg == null || arg.toString().trim().isEmpty()) {
      return 0d;
    }
    if (arg instanceof Number) {
      return ((Number) arg).doubleValue();
    }
    return Double.valueOf(arg.toString().replace(",", ""));
  }

}
