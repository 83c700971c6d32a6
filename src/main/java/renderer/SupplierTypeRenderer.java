/*
 * Shows supplier type codes in table cells through SupplierTypeConverter, or the raw code when it
 * has no text.
 */
package renderer;

import converter.SupplierTypeConverter;

public class SupplierTypeRenderer extends CodeRenderer {

  public SupplierTypeRenderer() {
    super(new SupplierTypeConverter());
  }

}
