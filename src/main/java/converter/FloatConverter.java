package converter;

import org.jdesktop.beansbinding.Converter;

public class FloatConverter extends Converter<Object, Object> {

  public Object convertForward(Object arg) {
    return arg;
  }

  public Object convertReverse(Object arg) {
    if (arg == null || arg.toString().trim().isEmpty()) {
      return 0f;
    }
    if (arg instanceof Number) {
      return ((Number) arg).floatValue();
    }
    return Float.valueOf(arg.toString().replace(",", ""));
  }

}
