/*
 * Edits one Customeruser through a form with four fields: a customer lookup, username, password
 * and a status combo. Each field is bound READ_WRITE to a path under an EntityContainer holder, so
 * getEntity and setEntity only read or replace the user inside the holder. The no-argument
 * constructor builds the components first and only then registers which fields stay editable,
 * since the fields are null until initComponents runs.
 */
package panel;

import entity.Customeruser;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CustomeruserPanel extends BasePanel {

    /**
     * Lookup component bound through its "entity" property rather than text, so it exchanges the
     * customer object itself with the user's customerCode.
     */
    private BaseLookup customerCodeField;
    private EntityContainer entityContainer;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField passwordField;
    private JComboBox statusField;
    private JTextField userNameField;
    private BindingGroup bindingGroup;

    public CustomeruserPanel() {
        initComponents();
        
        // Only the customer can be set when adding; username, password and status are registered
        // as editable always.
        addBaseEditableOnAdd(customerCodeField);

        addBaseEditableAlways(userNameField);

        addBaseEditableAlways(passwordField);
        
        addBaseEditableAlways(statusField);
        
    }

    @Override
    public Object getEntity() {
        return entityContainer.getCustomeruser();
    }

    @Override
    public void setEntity(Object entity) {
        // Unchecked cast: any other type throws ClassCastException, and null is stored as no user.
        entityContainer.setCustomeruser((Customeruser) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel6 = new JLabel();
        statusField = new JComboBox();
        customerCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        userNameField = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        passwordField = new JTextField();

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        // The combo's items come from the same statusConverter that is attached to the binding
        // below, so items and converted values stay consistent.
        statusField.setModel(statusConverter.getModel());

        statusField.setEnabled(false);
        statusField.setName("statusField");

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customeruser.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // With no user, or a null status, the combo shows no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        customerCodeField.setEnabled(false);
        // The lookup type is set to Customer before the binding is created, so the lookup is
        // already set up for customers when bind runs.
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField");

        // The source is an object, not a string, so null stands in when the user or customer is
        // missing instead of "".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customeruser.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Customer:");
        jLabel7.setName("jLabel7");

        userNameField.setEnabled(false);
        userNameField.setName("userNameField");

        // Unnamed binding. A null username is passed to the field as null text, which a JTextField
        // shows as empty.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customeruser.userName}"), userNameField, BeanProperty.create("text"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Username:");
        jLabel8.setName("jLabel8");

        jLabel9.setText("Password:");
        jLabel9.setName("jLabel9");

        passwordField.setEnabled(false);
        passwordField.setName("passwordField");

        // Bound READ_WRITE to text like the username, with no binding name. Because no null or
        // unreadable value is set, this binding follows the library defaults rather than the null
        // values used above.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customeruser.password}"), passwordField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The Status label sits in its own sequence with a fixed 53px indent, while the other
        // three labels are right-aligned in one column. All four fields share a stretching column,
        // three of them with a preferred width of 441.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(53, 53, 53)
                        .addComponent(jLabel6))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(userNameField, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                    .addComponent(passwordField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Forces the lookup and its label to share one height, keeping the label centred against a
        // component that is taller than a text field.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel7});

        // Binds all four bindings at once; from here the fields follow the holder's customeruser.
        bindingGroup.bind();
    }

}
