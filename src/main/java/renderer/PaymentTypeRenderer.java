/*
 * Shows payment type codes in table cells through PaymentTypeConverter, or the raw code when it
 * has no text.
 */
package renderer;

import converter.PaymentTypeConverter;

public class PaymentTypeRenderer extends CodeRenderer {

  public PaymentTypeRenderer() {
    super(new PaymentTypeConverter());
  }

}
