package panel;

import entity.Itemsub;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Edit panel for one Itemsub. All fields are bound through entityContainer, so setEntity alone
 * refreshes the display.
 */
public class ItemsubPanel extends BasePanel {

    private EntityContainer entityContainer;
    private JCheckBox includeField;
    private JTextField itemSubCodeField;
    private JTextField itemSubDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    public ItemsubPanel() {

        initComponents();

        // The code field can be edited only when adding a record. Description, status and the
        // include flag stay editable during edits.
        addBaseEditableOnAdd(itemSubCodeField);
        addBaseEditableAlways(itemSubDescField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(includeField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getItemsub();
    }

    /**
     * A null entity leaves the text fields empty through the binding null values below.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setItemsub((Itemsub) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();

        itemSubDescField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        itemSubCodeField = new JTextField();
        statusField = new JComboBox<>();
        jLabel3 = new JLabel();
        includeField = new JCheckBox();

        itemSubDescField.setEnabled(false);
        itemSubDescField.setName("itemSubDescField");

        // Null or unreadable source values show as empty text, for example before any itemsub is
        // set.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.itemSubDesc}"), itemSubDescField, BeanProperty.create("text"), "itemSubDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2");

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        itemSubCodeField.setEnabled(false);
        itemSubCodeField.setName("itemSubCodeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.itemSubCode}"), itemSubCodeField, BeanProperty.create("text"), "itemSubCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The model and the binding converter are the same statusConverter, so the converted
        // values match the combo's items.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.status}"), statusField, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3");

        includeField.setText("Include in website");
        includeField.setEnabled(false);
        includeField.setName("includeField");

        // There are no null replacement values on this binding, so the include flag is taken as
        // given from the source.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemsub.include}"), includeField, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(includeField)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemSubCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                            .addComponent(itemSubDescField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
                        .addGap(6, 6, 6))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemSubCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemSubDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(includeField)
                .addContainerGap())
        );

        // Binding runs only after every binding has been added and the layout has been built.
        bindingGroup.bind();
    }
}
