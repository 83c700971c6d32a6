package converter;

import common.LoginInfo;

import entity.Currency;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Maps single-character codes to display text both ways; the map holds the login session's
 * currencies, each keyed by the first character of its code.
 */
public class CurrencyConverter extends BaseConverter {
  BidiMap map = new DualHashBidiMap();

  public CurrencyConverter() {
    super();
    for (Currency currency : LoginInfo.getCurrencyList()) {
      map.put(currency.getCurrencyCode().charAt(0), currency.getCurrencyDesc());
    }
  }

  public Object convertForward(Object arg) {
    if (arg == null || arg.toString().trim().isEmpty()) {
      return null;
    }

    // Only the first character of the argument is used as the key, boxed to Character, so "AB"
    // looks up 'A'.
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
      // Returns a Character, not a String, so callers get the same key type the map stores.
      return result.toString().charAt(0);
    }
  }

  @Override
  public ComboBoxModel getModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    // Lists currency descriptions from the login session, the same entries the map holds.
    for (Currency currency : LoginInfo.getCurrencyList()) {
      model.addElement(currency.getCurrencyDesc());
    }
    return model;
  }

}
