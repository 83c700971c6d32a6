/*
 * Centres Date cells as a two-digit month, two-digit day and four-digit year, separated by
 * slashes.
 */
package renderer;

import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

public class DateRenderer extends FormatRenderer {

  public DateRenderer() {
    super(new SimpleDateFormat("MM/dd/yyyy"), SwingConstants.CENTER);
  }

}
