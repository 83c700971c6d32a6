/*
 * Shows master status codes as text through MasterStatusConverter, for example 'A' as Active.
 */
package renderer;

import converter.MasterStatusConverter;

public class MasterStatusRenderer extends CodeRenderer {

  public MasterStatusRenderer() {
    super(new MasterStatusConverter());
  }

}
