/*
 * Shows one Customergroup in a Swing form with three fields: code, description and status. The
 * fields are not bound to the group directly. They are bound READ_WRITE to paths under an
 * EntityContainer holder, so setEntity only swaps the group inside the holder and the bindings
 * stay in place. The EntityManager constructor first hands the manager to the base panel. It then
 * builds the components and finally registers which fields stay editable, which only works once
 * initComponents has created them.
 */
package panel;

import entity.Customergroup;
import entity.Customergroupdiscount;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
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
import org.jdesktop.observablecollections.ObservableCollections;

public class CustomergroupPanel extends BasePanel {

    /**
     * Observable wrapper over every Customergroupdiscount row, because the query has no WHERE
     * clause. It is loaded once when the panel is built, and at design time it is an empty
     * immutable list.
     */
    private List<Customergroupdiscount> customerdiscountlist;
    private Query customerdiscountquery;
    private EntityContainer entityContainer;
    /**
     * A second entity manager that this panel creates for itself from the "PU" unit in
     * initComponents; it is not the one passed to the constructor.
     */
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JComboBox statusField;
    private JTextField customerGroupCodeField;
    private JTextField customerGroupDescField;
    private BindingGroup bindingGroup;

    public CustomergroupPanel() {
        initComponents();
    }

    public CustomergroupPanel(EntityManager entityManager) {
        // Must come before initComponents so the base panel has its manager before any field
        // exists.
        setBaseEntityManager(entityManager);

        initComponents();


        // Registration has to follow initComponents, because the fields are still null before it
        // runs.
        addBaseEditableOnAdd(customerGroupCodeField);

        addBaseEditableAlways(customerGroupDescField);

        addBaseEditableAlways(statusField);


    }

    @Override
    public Object getEntity() {
        // Returns whatever setEntity last stored in the holder, which may have been edited through
        // the READ_WRITE bindings since then.
        return entityContainer.getCustomergroup();
    }

    @Override
    public void setEntity(Object entity) {
        // Anything that is not a Customergroup throws ClassCastException here; null passes the
        // cast and is stored as is.
        Customergroup customergroup = (Customergroup) entity;
        entityContainer.setCustomergroup(customergroup);

        // The list is cleared only when a real group is set; setting null leaves the loaded
        // discounts in place. The list is emptied in place, so the same observable object stays
        // referenced.
        if(entityContainer.getCustomergroup() != null) {
            customerdiscountlist.clear();
        }
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // Under a GUI builder no database is touched: the manager and query stay null and the list
        // is empty. Each of the three lines depends on the one before it, so their order matters.
        entityManager = Beans.isDesignTime() ? null: Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerdiscountquery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customergroupdiscount c");
        // getResultList runs the query immediately, so building the panel costs one full read of
        // the discount table.
        customerdiscountlist = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerdiscountquery.getResultList());
        customerGroupDescField = new JTextField();
        statusField = new JComboBox();
        customerGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();

        customerGroupDescField.setEnabled(false);
        customerGroupDescField.setName("customerGroupDescField");

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customergroup.customerGroupDesc}"), customerGroupDescField, BeanProperty.create("text"), "customerGroupDescFieldText");
        // When the holder has no group, the path cannot be read and the field shows "", which
        // keeps the text never null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        statusField.setModel(statusConverter.getModel());

        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Here null means no selection. The same statusConverter supplies both the combo items and
        // the value conversion, so the items it offers match the values it converts.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        customerGroupCodeField.setEnabled(false);
        customerGroupCodeField.setName("customerGroupCodeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${customergroup.customerGroupCode}"), customerGroupCodeField, BeanProperty.create("text"), "customerGroupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2");

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        // Labels form a right-aligned column after a 10px gap. The fields share one column that
        // stretches, with the status combo (preferred 657, no maximum) setting its width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerGroupDescField, GroupLayout.Alignment.LEADING)
                    .addComponent(customerGroupCodeField, GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, 0, 657, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(customerGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Binds every binding added above in one step. From this point the fields show the
        // holder's current group, and any binding added later would start out unbound.
        bindingGroup.bind();
    }

}
