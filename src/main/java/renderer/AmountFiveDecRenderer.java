/*
 * Right-aligns numbers with digit grouping and five decimals, so 1234.5 shows as 1,234.50000.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

public class AmountFiveDecRenderer extends FormatRenderer {

  public AmountFiveDecRenderer() {
    super(new DecimalFormat("#,##0.00000"), SwingConstants.RIGHT);
  }

}
