package editor;

/**
 * Discount text as the sales order reads it: space-separated tokens, each a percentage such as
 * "-10" or a peso amount such as "-P3".
 */
public class DiscountEditor extends TextEditor {

  @Override
  protected String format(Object value) {
    return value.toString();
  }

  @Override
  protected Object parse(String text) throws Exception {
    String discount = text.toUpperCase().replaceAll("\\s+", " ");
    if (!discount.isEmpty()) {
      for (String token : discount.split(" ")) {
        if (!token.matches("[+-]?P?(\\d+\\.?\\d*|\\.\\d+)")) {
          throw new IllegalArgumentException(token);
        }
      }
    }
    return discount;
  }
}
