/*
 * Translates one-character payment type codes to display labels and back through a two-way map
 * filled in the constructor, and offers those labels as combo box choices.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class PaymentTypeConverter extends BaseConverter {
  BidiMap map = new DualHashBidiMap();

  public PaymentTypeConverter() {
    super();
    map.put('M', "Cash");
    map.put('C', "Check");
    map.put('O', "Online");
    map.put('1', "1% W/Tax");
    map.put('2', "2% W/Tax");
    map.put('A', "Advance");
  }

  public Object convertForward(Object arg) {
    if (arg == null || arg.toString().trim().isEmpty()) {
      return null;
    }

    // Only the first character is looked up, so "Mx" converts like "M"; an unknown character gives
    // null.
    Object result = map.get(arg.toString().charAt(0));

    if (result == null) {
      return null;
    } else {
      return result.toString();
    }
  }

  public Object convertReverse(Object arg) {
    if (arg == null) {
      return null;
    }

    Object result = map.getKey(arg.toString());

    if (result == null) {
      return null;
    } else {
      // The key is returned as a Character, the first character of its string form.
      return result.toString().charAt(0);
    }
  }

  @Override
  public ComboBoxModel getModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    // DualHashBidiMap is hash-based, so the labels need not come out in the order they were put
    // in.
    Object[] values = map.values().toArray();
    for (int i = 0; i < values.length; i++) {
      model.addElement(values[i].toString());
    }
    return model;
  }

}
