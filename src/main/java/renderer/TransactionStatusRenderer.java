/*
 * Shows transaction status codes through TransactionStatusConverter, for example 'N' as Draft and
 * 'A' as Posted.
 */
package renderer;

import converter.TransactionStatusConverter;

public class TransactionStatusRenderer extends CodeRenderer {

  public TransactionStatusRenderer() {
    super(new TransactionStatusConverter());
  }

}
