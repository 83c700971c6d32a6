/*
 * Shows one Shipper in a form with its code, name, start date, end date and status, using Beans
 * Binding. Each input is bound READ_WRITE to a property path under the shipper held by
 * entityContainer. setEntity swaps that shipper and getEntity hands it back, so the rest of the
 * program reads and writes the record only through those two methods. initComponents creates the
 * widgets, adds every binding to one group, lays the form out and binds the group last. The
 * constructor then passes the inputs that should become editable to the base class.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import entity.Shipper;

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

public class ShipperPanel extends BasePanel {

    private JDateChooser endDateField;
    /**
     * Holder whose shipper property is the root of every binding path in this panel, such as
     * ${shipper.shipperCode}.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JTextField shipperCodeField;
    private JTextField shipperNameField;
    private JDateChooser startDateField;
    private JComboBox statusField;
    /**
     * Collects all of the form's bindings so that one bind() call at the end of initComponents
     * activates them together.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds and binds the components first, because the fields passed to addBaseEditableAlways
     * must already exist; shipperCodeField is not passed, so this class leaves it disabled.
     */
    public ShipperPanel() {

        initComponents();
        addBaseEditableAlways(shipperNameField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(startDateField);
        addBaseEditableAlways(endDateField);

    }

    @Override
    public Object getEntity() {
        // Returns the shipper currently behind the bindings, including any edits the READ_WRITE
        // bindings have written into it.
        return entityContainer.getShipper();
    }

    @Override
    public void setEntity(Object entity) {
        // The bindings read through entityContainer, so this is how a record reaches the fields;
        // passing anything other than a Shipper throws ClassCastException.
        entityContainer.setShipper((Shipper) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        shipperCodeField = new JTextField();
        shipperNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox<Object>();
        jLabel6 = new JLabel();
        startDateField = new JDateChooser();
        jLabel3 = new JLabel();
        endDateField = new JDateChooser();
        jLabel4 = new JLabel();

        // Every input starts disabled; only the constructor's later calls on the other four can
        // change that.
        shipperCodeField.setEnabled(false);
        shipperCodeField.setName("shipperCodeField"); // NOI18N

        // READ_WRITE syncs both ways: text typed here is written to shipper.shipperCode, and a
        // change to the shipper is pushed back into the field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${shipper.shipperCode}"), shipperCodeField, BeanProperty.create("text"), "shipperCodeFieldText");
        // A null code shows as an empty field; the next line does the same when the path cannot be
        // read, for example while no shipper is set.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        shipperNameField.setEnabled(false);
        shipperNameField.setName("shipperNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${shipper.shipperName}"), shipperNameField, BeanProperty.create("text"), "shipperNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Announcement:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The combo's item list and the binding's converter both come from statusConverter, so the
        // item chosen here converts to a status value the binding can store.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${shipper.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status clears the selection instead of showing text.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        startDateField.setDateFormatString(dateFormat);
        startDateField.setEnabled(false);
        startDateField.setName("startDateField"); // NOI18N

        // The date bindings set no null or unreadable values, unlike the text and status bindings,
        // so the library's defaults apply to them.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${shipper.startDate}"), startDateField, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel3.setText("Date Start:");
        jLabel3.setName("jLabel3"); // NOI18N

        endDateField.setDateFormatString(dateFormat);
        endDateField.setEnabled(false);
        endDateField.setName("endDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${shipper.endDate}"), endDateField, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel4.setText("End:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The horizontal layout puts a right-aligned label column beside a field column; the
        // fields stretch with the panel, and the text fields and combo prefer a width of 424.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel6)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jLabel3)
                .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(startDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, 424, Short.MAX_VALUE)
                .addComponent(shipperCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                .addComponent(shipperNameField, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                .addComponent(endDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()));
        // Top to bottom the rows are code, name (labelled Announcement), start date, end date and
        // status; the trailing gap takes any extra height so the rows stay at the top.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(shipperCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(shipperNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel4)
                .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Must run after every binding has been added to the group, or the bindings added later
        // would stay inactive.
        bindingGroup.bind();

    }

}
