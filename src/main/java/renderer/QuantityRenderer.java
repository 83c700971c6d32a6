/*
 * Right-aligns quantities with digit grouping and at most two decimals, so 1234.5 shows as 1,234.5
 * and 3.0 shows as 3.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

public class QuantityRenderer extends FormatRenderer {

  public QuantityRenderer() {
    super(new DecimalFormat("#,##0.##"), SwingConstants.RIGHT);
  }

}
