package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Maps one-character codes to labels in a fixed order; an unmapped code converts forward to
 * itself.
 */
abstract class CodeConverter extends BaseConverter {
  private final String codes;
  private final String[] labels;

  CodeConverter(String codes, String... labels) {
    this.codes = codes;
    this.labels = labels;
  }

  public Object convertForward(Object arg) {
    if (arg == null || arg.toString().trim().isEmpty()) {
      return null;
    }
    int i = codes.indexOf(arg.toString().charAt(0));
    return i < 0 ? arg.toString() : labels[i];
  }

  public Object convertReverse(Object arg) {
    if (arg == null) {
      return null;
    }
    for (int i = 0; i < labels.length; i++) {
      if (labels[i].equals(arg.toString())) {
        return codes.charAt(i);
      }
    }
    return null;
  }

  @Override
  public ComboBoxModel getModel() {
    return new DefaultComboBoxModel(labels.clone());
  }

}
