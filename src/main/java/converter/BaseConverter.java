package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

public abstract class BaseConverter extends Converter<Object, Object> {

  public abstract ComboBoxModel getModel();

}
