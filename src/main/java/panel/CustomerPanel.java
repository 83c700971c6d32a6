/*
 * A Swing form that shows and edits one Customer record together with that customer's list of
 * per-item-class discount rows. initComponents opens its own EntityManager to load the lookup
 * lists, builds every widget, and binds each one READ_WRITE to a path under entityContainer's
 * customer property, starting the whole BindingGroup as its last step. setEntity swaps the
 * customer and refills the table's bound list. The + and - buttons keep that list and the
 * customer's own list in step while persisting or removing through the base entity manager. Clicks
 * and arrow keys store the selected row's discount, which a table property change compares against
 * to decide whether to open a price-update dialog.
 */
package panel;

import com.jidesoft.swing.AutoCompletionComboBox;

import converter.DoubleConverter;
import converter.SupplierTypeConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;

import entity.Customer;
import entity.Customerdiscount;
import entity.Itemsub;

import form.master.CustomerMaster;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;
import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;

/**
 * A BasePanel whose inherited helpers are used for the entity manager (setBaseEntityManager,
 * getBaseEntityManager) and for registering which widgets become editable. statusConverter is not
 * declared here, so it comes from the superclass side.
 */
public class CustomerPanel extends BasePanel {

    /**
     * Discount string of the row that was last clicked or reached with a left or right arrow key,
     * kept as the "before" value that customerDiscountTablePropertyChange compares against.
     * Because the field is static, all CustomerPanel instances share it, and it is null until the
     * first click.
     */
    private static String tempDiscount;
    private JTextField accountManagerField;
    private JTextField accountNameField;
    private JTextField accountNoField;
    private JButton addButton;
    private JTextField addressField;
    private BaseLookup bankCodeField;
    private JTextField businessCodeField;
    private JTextField contactPersonField;
    private JTextField countryField;
    private JFormattedTextField creditLimitAmountField;
    private JFormattedTextField creditLimitField;
    private JTextField customerCodeField;
    private JTable customerDiscountTable;
    private JTextField customerNameField;
    /**
     * Observable list that the discount table is bound to in initComponents. It starts as the
     * result of an unfiltered query over all Customerdiscount rows, ordered by itemSubCode, and
     * keeps that content until setEntity receives a non-null customer. From then on it mirrors
     * that customer's discount list.
     */
    private List<Customerdiscount> customerdiscountlist;
    /**
     * Query over every Customerdiscount ordered by item sub code. It is run once in initComponents
     * to fill customerdiscountlist, and it is null at design time.
     */
    private Query customerdiscountquery;
    private JTextField emailField;
    /**
     * Holder whose customer property is the root of every form binding path (${customer.xxx}).
     * getEntity and setEntity read and replace the customer through this object, never through a
     * field of this class.
     */
    private EntityContainer entityContainer;
    /**
     * EntityManager this panel creates for itself from the "PU" persistence unit, separate from
     * the base entity manager that the constructor receives. It runs only the lookup queries in
     * initComponents and is handed to UpdatePricePanel; adding and removing discount rows uses the
     * base manager instead.
     */
    private EntityManager entityManager;
    private JTextField faxField;
    private BaseLookup forwarderCodeField;
    private BaseLookup groupField;
    private JCheckBox isSpecialField;
    /**
     * Combo that initComponents installs as the cell editor of the table's first column. Its items
     * are bound from list1, every Itemsub row.
     */
    private JComboBox itemClassCombo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    /**
     * Copy of every Itemsub row in a LinkedList. It feeds itemClassCombo, the item class editor in
     * the discount table.
     */
    private List<String> list1;
    private JButton minusButton;
    private AutoCompletionComboBox paymentDescriptionField;
    /**
     * Distinct paymentDescription values among customers whose type is 'I', used as suggestions in
     * paymentDescriptionField. validityList and shipmentList are filled the same way from the
     * validity and shipment columns.
     */
    private List<String> paymentDescriptionList;
    private Query paymentDescriptionQuery;
    private JTextField phoneNo1Field;
    private JTextField phoneNo2Field;
    private JTextField positionField;
    private JFormattedTextField priceLevelField;
    private JTextField printNameField;
    private Query query1;
    private JTextField regionField;
    private BaseLookup salesmanCodeField;
    private AutoCompletionComboBox shipmentField;
    private List<String> shipmentList;
    private Query shipmentQuery;
    private JComboBox statusField;
    private BaseLookup termsField;
    private JTextField tinField;
    private JComboBox typeField;
    private AutoCompletionComboBox validityField;
    private List<String> validityList;
    private Query validityQuery;
    private JCheckBox vatableField;
    /**
     * Collects every binding built in initComponents so that one bind() call at the end of that
     * method starts them all.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the form only. It does not set a base entity manager, registers no widget as
     * editable, and hides nothing. Every field therefore stays in the disabled state set by
     * initComponents, and priceLevelField keeps its "#" number formatter.
     */
    public CustomerPanel() {
        initComponents();
    }

    /**
     * Builds the form against the given base entity manager, then registers the widgets for
     * editing and hides controls according to the form function. The registrations must come after
     * initComponents because every widget field is null until that method creates it. typeField is
     * the only widget passed to addBaseEditableOnAdd; every other input, the two buttons and the
     * table go through addBaseEditableAlways.
     */
    public CustomerPanel(EntityManager entityManager, CustomerMaster.FormFunction formFunction) {
        setBaseEntityManager(entityManager);
        initComponents();
        addBaseEditableOnAdd(typeField);
        addBaseEditableAlways(groupField);
        addBaseEditableAlways(customerNameField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(businessCodeField);
        addBaseEditableAlways(phoneNo1Field);
        addBaseEditableAlways(phoneNo2Field);
        addBaseEditableAlways(creditLimitAmountField);
        addBaseEditableAlways(positionField);
        addBaseEditableAlways(creditLimitField);
        addBaseEditableAlways(emailField);
        addBaseEditableAlways(faxField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(forwarderCodeField);
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(priceLevelField);
        addBaseEditableAlways(termsField);
        addBaseEditableAlways(bankCodeField);
        addBaseEditableAlways(accountNoField);
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(printNameField);
        addBaseEditableAlways(vatableField);
        addBaseEditableAlways(addButton);
        addBaseEditableAlways(minusButton);
        addBaseEditableAlways(customerDiscountTable);
        addBaseEditableAlways(accountManagerField);
        addBaseEditableAlways(regionField);
        addBaseEditableAlways(countryField);
        addBaseEditableAlways(paymentDescriptionField);
        addBaseEditableAlways(validityField);
        addBaseEditableAlways(shipmentField);
        addBaseEditableAlways(isSpecialField);
        // This replaces the number formatter that initComponents gave priceLevelField with one that
        // keeps the typed text, since the level is stored as text. It has to run after
        // initComponents. Moving it earlier would let the "#" formatter win again.
        priceLevelField.setFormatterFactory(new DefaultFormatterFactory(new DefaultFormatter()));
        // Only two form functions change visibility. ImportedCustomer hides the discount table and
        // its +/- buttons. LocalCustomer hides the Special checkbox plus the account manager,
        // country, payment description, validity and shipment inputs along with their labels,
        // while the region field stays visible. Any other value leaves every control showing.
        if (formFunction == CustomerMaster.FormFunction.ImportedCustomer) {
            jScrollPane1.setVisible(false);
            addButton.setVisible(false);
            minusButton.setVisible(false);
        } else if (formFunction == CustomerMaster.FormFunction.LocalCustomer) {
            isSpecialField.setVisible(false);
            jLabel32.setVisible(false);
            accountManagerField.setVisible(false);
            jLabel30.setVisible(false);
            countryField.setVisible(false);
            jLabel33.setVisible(false);
            paymentDescriptionField.setVisible(false);
            jLabel34.setVisible(false);
            validityField.setVisible(false);
            jLabel35.setVisible(false);
            shipmentField.setVisible(false);
        }
    }

    /**
     * Returns whatever customer entityContainer holds, which is null until setEntity has been
     * called with a customer.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getCustomer();
    }

    /**
     * Casts the argument to Customer, so any other type throws ClassCastException. A null argument
     * still clears the customer in entityContainer, but it leaves customerdiscountlist untouched,
     * so the table keeps showing the rows it had before.
     */
    @Override
    public void setEntity(Object entity) {
        Customer customer = (Customer) entity;
        entityContainer.setCustomer(customer);
        if (entityContainer.getCustomer() != null) {
            // The list is cleared and refilled instead of replaced because the table binding holds
            // this exact list object. If a new list were assigned to the field, the table would
            // keep showing the old one.
            customerdiscountlist.clear();
            customer.setCustomerDiscountList(entityContainer.getCustomer().getCustomerDiscountList());
            customerdiscountlist.addAll(customer.getCustomerDiscountList());
        }
    }

    /**
     * Runs in a fixed order: data sources first, then the widgets, then their settings and
     * bindings, then the GroupLayout, and finally bindingGroup.bind(). Every binding must already
     * be in the group when bind() runs, or it would never start. At design time, each
     * Beans.isDesignTime() branch leaves the queries null and the lists empty, so no database is
     * touched.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        // Each construction of the panel creates a new EntityManagerFactory from the "PU" unit and
        // an EntityManager from it. Nothing in this class closes either of them.
        entityManager = Beans.isDesignTime() ? null
                : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerdiscountquery = Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT c From Customerdiscount c ORDER BY c.itemSubCode");
        // Wrapping the result in an observable list lets the JTableBinding see the add, remove and
        // clear calls in the handlers below, so table rows appear and disappear without any manual
        // refresh.
        customerdiscountlist = Beans.isDesignTime() ? Collections.emptyList()
                : ObservableCollections.observableList(customerdiscountquery.getResultList());
        query1 = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT  i FROM Itemsub i");
        list1 = Beans.isDesignTime() ? Collections.emptyList() : new LinkedList(query1.getResultList());
        itemClassCombo = new JComboBox();
        paymentDescriptionQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT DISTINCT c.paymentDescription FROM Customer c WHERE c.type = 'I'");
        paymentDescriptionList = Beans.isDesignTime() ? Collections.emptyList()
                : paymentDescriptionQuery.getResultList();
        validityQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT DISTINCT c.validity FROM Customer c WHERE c.type = 'I'");
        validityList = Beans.isDesignTime() ? Collections.emptyList() : validityQuery.getResultList();
        shipmentQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT DISTINCT c.shipment FROM Customer c WHERE c.type = 'I'");
        shipmentList = Beans.isDesignTime() ? Collections.emptyList() : shipmentQuery.getResultList();
        addressField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        customerNameField = new JTextField();
        phoneNo1Field = new JTextField();
        jLabel5 = new JLabel();
        salesmanCodeField = new BaseLookup();
        jLabel9 = new JLabel();
        phoneNo2Field = new JTextField();
        jLabel4 = new JLabel();
        emailField = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        contactPersonField = new JTextField();
        jLabel13 = new JLabel();
        faxField = new JTextField();
        jLabel1 = new JLabel();
        tinField = new JTextField();
        jLabel10 = new JLabel();
        customerCodeField = new JTextField();
        jLabel14 = new JLabel();
        businessCodeField = new JTextField();
        jLabel17 = new JLabel();
        creditLimitField = new JFormattedTextField();
        positionField = new JTextField();
        jLabel18 = new JLabel();
        termsField = new BaseLookup();
        jLabel21 = new JLabel();
        bankCodeField = new BaseLookup();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel25 = new JLabel();
        priceLevelField = new JFormattedTextField();
        accountNoField = new JTextField();
        accountNameField = new JTextField();
        printNameField = new JTextField();
        jLabel26 = new JLabel();
        vatableField = new JCheckBox();
        jLabel27 = new JLabel();
        typeField = new JComboBox<>();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        jScrollPane1 = new JScrollPane();
        customerDiscountTable = new JTable();
        addButton = new JButton();
        minusButton = new JButton();
        groupField = new BaseLookup();
        jLabel15 = new JLabel();
        forwarderCodeField = new BaseLookup();
        creditLimitAmountField = new JFormattedTextField();
        jLabel16 = new JLabel();
        regionField = new JTextField();
        countryField = new JTextField();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        accountManagerField = new JTextField();
        jLabel32 = new JLabel();
        paymentDescriptionField = new AutoCompletionComboBox();
        validityField = new AutoCompletionComboBox();
        shipmentField = new AutoCompletionComboBox();
        jLabel33 = new JLabel();
        jLabel34 = new JLabel();
        jLabel35 = new JLabel();
        isSpecialField = new JCheckBox();
        itemClassCombo.setName("itemClassCombo");
        // Binds the Itemsub list as the items of the combo that later edits the table's first
        // column. This binding does not tie the combo to any customer property.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, list1, itemClassCombo);
        bindingGroup.addBinding(jComboBoxBinding);
        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N
        // This is the pattern for the plain text fields. A null customer property, or an
        // unreadable path such as when entityContainer has no customer, shows as an empty string
        // instead of leaving the old text in place.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.address}"), addressField, BeanProperty.create("text"), "addressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Type:");
        jLabel2.setName("jLabel2"); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N
        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N
        // The combo's model and its binding converter are the same statusConverter instance, so
        // the items offered and the values written back to customer.status come from one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);
        customerNameField.setEnabled(false);
        customerNameField.setName("customerNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerName}"), customerNameField, BeanProperty.create("text"), "customerNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        phoneNo1Field.setEnabled(false);
        phoneNo1Field.setName("phoneNo1Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.phoneNo1}"), phoneNo1Field, BeanProperty.create("text"), "phoneNo1FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Phone 1:");
        jLabel5.setName("jLabel5"); // NOI18N
        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N
        // BaseLookup widgets bind through their "entity" property rather than text, so the
        // customer property receives the looked-up entity itself. The same applies to terms, bank,
        // group and forwarder.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.salesManCode}"), salesmanCodeField, BeanProperty.create("entity"), "salesmanCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Salesman:");
        jLabel9.setName("jLabel9"); // NOI18N
        phoneNo2Field.setEnabled(false);
        phoneNo2Field.setName("phoneNo2Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.phoneNo2}"), phoneNo2Field, BeanProperty.create("text"), "phoneNo2FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Phone 2:");
        jLabel4.setName("jLabel4"); // NOI18N
        emailField.setEnabled(false);
        emailField.setName("emailField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.email}"), emailField, BeanProperty.create("text"), "emailFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        // In the layout this "Declared Value:" label sits beside creditLimitField, while the
        // "Credit Limit:" label jLabel16 sits beside creditLimitAmountField. The labels follow the
        // layout, not the field names.
        jLabel11.setText("Declared Value:");
        jLabel11.setName("jLabel11"); // NOI18N
        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Fax:");
        jLabel12.setName("jLabel12"); // NOI18N
        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.contactPerson}"), contactPersonField, BeanProperty.create("text"), "contactPersonFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("Contact Person:");
        jLabel13.setName("jLabel13"); // NOI18N
        faxField.setEnabled(false);
        faxField.setName("faxField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.faxNo}"), faxField, BeanProperty.create("text"), "faxFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Email:");
        jLabel1.setName("jLabel1"); // NOI18N
        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.tin}"), tinField, BeanProperty.create("text"), "tinFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("TIN:");
        jLabel10.setName("jLabel10"); // NOI18N
        customerCodeField.setEnabled(false);
        customerCodeField.setName("customerCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerCode}"), customerCodeField, BeanProperty.create("text"), "customerCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel14.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel14.setText("Code:");
        jLabel14.setName("jLabel14"); // NOI18N
        businessCodeField.setEnabled(false);
        businessCodeField.setName("businessCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.businessCode}"), businessCodeField, BeanProperty.create("text"), "businessCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel17.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel17.setText("Business Style:");
        jLabel17.setName("jLabel17"); // NOI18N
        // A "%" in a DecimalFormat pattern scales the number by 100. A stored creditLimit of 0.15
        // displays as "15.00%", and typing "15.00%" parses back to 0.15. DoubleConverter sits
        // between the customer property and this value.
        creditLimitField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        creditLimitField.setEnabled(false);
        creditLimitField.setName("creditLimitField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.creditLimit}"), creditLimitField, BeanProperty.create("value"), "creditLimitFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);
        positionField.setEnabled(false);
        positionField.setName("positionField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.position}"), positionField, BeanProperty.create("text"), "positionFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel18.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel18.setText("Position:");
        jLabel18.setName("jLabel18"); // NOI18N
        termsField.setEnabled(false);
        termsField.setLookupType(BaseLookup.LookupType.Terms);
        termsField.setName("termsField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.termCode}"), termsField, BeanProperty.create("entity"), "termsFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        jLabel21.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel21.setText("Bank:");
        jLabel21.setName("jLabel21"); // NOI18N
        bankCodeField.setEnabled(false);
        bankCodeField.setLookupType(BaseLookup.LookupType.Bank);
        bankCodeField.setName("bankCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.bankCode}"), bankCodeField, BeanProperty.create("entity"), "bankCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        jLabel22.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel22.setText("Account No:");
        jLabel22.setName("jLabel22"); // NOI18N
        jLabel23.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel23.setText("Account Name:");
        jLabel23.setName("jLabel23"); // NOI18N
        jLabel25.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel25.setText("Price Level:");
        jLabel25.setName("jLabel25"); // NOI18N
        // The constructor that takes a form function later replaces this number formatter. Only
        // panels built with the no-arg constructor keep the "#" pattern.
        priceLevelField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#"))));
        priceLevelField.setEnabled(false);
        priceLevelField.setName("priceLevelField"); // NOI18N
        // Unlike most bindings above, this one sets no source-null value and no converter, so the
        // customer's priceLevel value passes straight into and out of the field's value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.priceLevel}"), priceLevelField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);
        accountNoField.setEnabled(false);
        accountNoField.setName("accountNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.accountNo}"), accountNoField, BeanProperty.create("text"), "accountNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.accountName}"), accountNameField, BeanProperty.create("text"), "accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        printNameField.setEnabled(false);
        printNameField.setName("printNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.printName}"), printNameField, BeanProperty.create("text"), "printNameField");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        jLabel26.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel26.setText("Print Name:");
        jLabel26.setName("jLabel26"); // NOI18N
        vatableField.setText("Vatable");
        vatableField.setEnabled(false);
        vatableField.setName("vatableField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.vatable}"), vatableField, BeanProperty.create("selected"), "vatableFieldSelected");
        // A null or unreadable vatable property shows the checkbox as unchecked rather than
        // passing null to the selected property.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);
        jLabel27.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel27.setText("Name:");
        jLabel27.setName("jLabel27"); // NOI18N
        // The combo model and the binding converter come from two separate SupplierTypeConverter
        // instances, so the items in the list and the value written to customer.type are produced
        // independently.
        typeField.setModel(new SupplierTypeConverter().getModel());
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.type}"), typeField, BeanProperty.create("selectedItem"), "typeFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new SupplierTypeConverter());
        bindingGroup.addBinding(binding);
        jLabel28.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel28.setText("Terms:");
        jLabel28.setName("jLabel28"); // NOI18N
        jLabel29.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel29.setText("Company:");
        jLabel29.setName("jLabel29"); // NOI18N
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        // Because the table sorts its rows, view indexes can differ from list indexes. Every
        // handler below therefore maps the selected row through convertRowIndexToModel before
        // indexing customerdiscountlist.
        customerDiscountTable.setAutoCreateRowSorter(true);
        customerDiscountTable.setName("customerDiscountTable"); // NOI18N
        // Columns are created in the order they are added: 0 item class (Itemsub), 1 discount, 2
        // new discount (discount2), 3 fix price (Double). The column-model setup below depends on
        // this order.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerdiscountlist, customerDiscountTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemsubCode}"));
        columnBinding.setColumnName("Item Class");
        columnBinding.setColumnClass(Itemsub.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount2}"));
        columnBinding.setColumnName("New Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${fixPrice}"));
        columnBinding.setColumnName("Fix Price");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is started here, ahead of the group-wide bind at the end, so that its
        // columns already exist in the column model when widths and editors are assigned just
        // below.
        jTableBinding.bind();
        customerDiscountTable.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                customerDiscountTableMouseClicked(evt);
            }
        });
        // This listener receives every property change the JTable fires, not only value edits.
        // customerDiscountTablePropertyChange therefore has to decide for itself whether the
        // selected row's discount really changed.
        customerDiscountTable.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                customerDiscountTablePropertyChange(evt);
            }
        });
        customerDiscountTable.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                customerDiscountTableKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(customerDiscountTable);
        // The indexes 0 to 3 here follow the order of the addColumnBinding calls above. If a
        // column binding is added, removed or reordered, these widths, editors and the renderer
        // have to move with it.
        if (customerDiscountTable.getColumnModel().getColumnCount() > 0) {
            customerDiscountTable.getColumnModel().getColumn(0).setPreferredWidth(150);
            // The item class cell is edited with itemClassCombo, so a user can only pick from the
            // Itemsub rows loaded when the panel was built.
            customerDiscountTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(itemClassCombo));
            customerDiscountTable.getColumnModel().getColumn(1).setPreferredWidth(80);
            customerDiscountTable.getColumnModel().getColumn(1).setCellEditor(new DiscountEditor());
            customerDiscountTable.getColumnModel().getColumn(2).setPreferredWidth(80);
            customerDiscountTable.getColumnModel().getColumn(2).setCellEditor(new DiscountEditor());
            customerDiscountTable.getColumnModel().getColumn(3).setPreferredWidth(80);
            // The fix price column gets a Double editor with a grouped, two-decimal pattern, and
            // AmountRenderer handles its display.
            customerDiscountTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            customerDiscountTable.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
        }
        addButton.setText("+");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        minusButton.setText("-");
        minusButton.setName("minusButton"); // NOI18N
        minusButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });
        groupField.setEnabled(false);
        groupField.setLookupType(BaseLookup.LookupType.Area);
        groupField.setName("groupField"); // NOI18N
        // This binding sets no source-null value, so a null areaCode reaches the lookup as null.
        // The property-change listener added next reacts to every change of the lookup's entity
        // property, including changes pushed in by this binding.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.areaCode}"), groupField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        groupField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                groupFieldPropertyChange(evt);
            }
        });
        jLabel15.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel15.setText("Forwarder:");
        jLabel15.setName("jLabel15"); // NOI18N
        forwarderCodeField.setEnabled(false);
        forwarderCodeField.setLookupType(BaseLookup.LookupType.Forwarder);
        forwarderCodeField.setName("forwarderCodeField"); // NOI18N
        // Like the group lookup, the forwarder lookup binds its entity property directly, with no
        // null substitute.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.forwarderCode}"), forwarderCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        // The grouped two-decimal pattern shows 15000 as "15,000.00", and typing "15,000.00"
        // parses back to 15000.
        creditLimitAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditLimitAmountField.setEnabled(false);
        creditLimitAmountField.setName("creditLimitAmountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.creditLimitAmount}"), creditLimitAmountField, BeanProperty.create("value"));
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);
        jLabel16.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel16.setText("Credit Limit:");
        jLabel16.setName("jLabel16"); // NOI18N
        regionField.setEnabled(false);
        regionField.setName("regionField"); // NOI18N
        // The field labelled "Region:" reads and writes customer.customerRemarks, and the
        // "Country:" field below reads and writes customer.branch.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.customerRemarks}"), regionField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        countryField.setEnabled(false);
        countryField.setName("countryField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.branch}"), countryField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        jLabel30.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel30.setText("Country:");
        jLabel30.setName("jLabel30"); // NOI18N
        jLabel31.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel31.setText("Region:");
        jLabel31.setName("jLabel31"); // NOI18N
        accountManagerField.setEnabled(false);
        accountManagerField.setName("accountManagerField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.accountManager}"), accountManagerField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        jLabel32.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel32.setText("Account Manager:");
        jLabel32.setName("jLabel32"); // NOI18N
        paymentDescriptionField.setEnabled(false);
        paymentDescriptionField.setName("paymentDescriptionField"); // NOI18N
        // Turning strict mode off lets the user type a value that is not among the suggestions.
        // The selectedItem binding then writes that typed text to the customer property.
        paymentDescriptionField.setStrict(false);
        // The item list is bound to the combo before selectedItem is bound to the customer
        // property, and validity and shipment follow the same order.
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentDescriptionList, paymentDescriptionField);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.paymentDescription}"), paymentDescriptionField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        validityField.setEnabled(false);
        validityField.setName("validityField"); // NOI18N
        validityField.setStrict(false);
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, validityList, validityField);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.validity}"), validityField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        shipmentField.setEnabled(false);
        shipmentField.setName("shipmentField"); // NOI18N
        shipmentField.setStrict(false);
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, shipmentList, shipmentField);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.shipment}"), shipmentField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        jLabel33.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel33.setText("Payment Description:");
        jLabel33.setName("jLabel33"); // NOI18N
        jLabel34.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel34.setText("Validity:");
        jLabel34.setName("jLabel34"); // NOI18N
        jLabel35.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel35.setText("Shipment:");
        jLabel35.setName("jLabel35"); // NOI18N
        isSpecialField.setText("Special");
        isSpecialField.setEnabled(false);
        isSpecialField.setName("isSpecialField"); // NOI18N
        // The Special checkbox binding sets no source-null value, unlike vatableField above, so
        // its null handling follows the binding library's defaults.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.special}"), isSpecialField, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);
        // The horizontal and vertical groups below must each contain every component the panel
        // shows. A widget added to only one axis leaves GroupLayout with an invalid layout.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel33)
                .addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(vatableField)
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(contactPersonField, GroupLayout.Alignment.LEADING)
                .addComponent(emailField, GroupLayout.Alignment.LEADING)
                .addComponent(phoneNo2Field, GroupLayout.Alignment.LEADING)
                .addComponent(faxField, GroupLayout.Alignment.LEADING)
                .addComponent(customerCodeField, GroupLayout.Alignment.LEADING)
                .addComponent(phoneNo1Field, GroupLayout.Alignment.LEADING)
                .addComponent(typeField, GroupLayout.Alignment.LEADING, 0, 136, Short.MAX_VALUE)
                .addComponent(accountNoField, GroupLayout.Alignment.LEADING)
                .addComponent(paymentDescriptionField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                .addComponent(regionField, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel34, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel27, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel18, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel15, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel21, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel23, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jLabel28, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)))
                .addComponent(jLabel32))))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(accountNameField, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addComponent(tinField)
                .addComponent(positionField)
                .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addComponent(termsField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(forwarderCodeField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(creditLimitAmountField)
                .addComponent(validityField, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addComponent(accountManagerField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel35, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(priceLevelField)
                .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(businessCodeField)
                .addComponent(printNameField)
                .addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                .addComponent(groupField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                .addComponent(creditLimitField, GroupLayout.Alignment.TRAILING)
                .addComponent(countryField, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                .addComponent(shipmentField, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)))
                .addComponent(customerNameField, GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(isSpecialField)
                .addGap(0, 0, Short.MAX_VALUE))))
                .addComponent(addressField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(minusButton, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25))
                .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap()))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(addressField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel29, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(typeField)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addComponent(groupField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(termsField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(positionField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(businessCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(phoneNo1Field, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addComponent(forwarderCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(priceLevelField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(tinField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(phoneNo2Field, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(creditLimitAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(emailField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(printNameField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(faxField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(countryField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(regionField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(accountManagerField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel32, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(accountNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(paymentDescriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel33, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(validityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel34, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(vatableField))
                .addGroup(layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(isSpecialField))))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(shipmentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel35, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                .addGroup(layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(addButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(minusButton))
                .addContainerGap())
        );
        // linkSize forces each listed set of components to share one height, so the labels,
        // lookups, combos and text fields in a row line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{emailField, faxField, jLabel6, phoneNo2Field, positionField, statusField});
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{businessCodeField, contactPersonField, creditLimitField, customerCodeField, jLabel9, phoneNo1Field, salesmanCodeField, tinField});
        // Starts every binding in the group. Since no customer is set yet, the null and unreadable
        // substitutes defined above fill the fields at first: empty text, no selection and
        // unchecked boxes.
        bindingGroup.bind();
    }

    /**
     * Creates a blank discount row owned by the current customer, shows it in the table, adds it
     * to the customer's own list, and hands it to the base entity manager to persist. A customer
     * must be set first, because getCustomer().getCustomerDiscountList() is dereferenced. The new
     * row appears unsorted until a sort is applied, and its cells are then edited in place.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        Customerdiscount customerDiscount = new Customerdiscount();
        customerDiscount.setCustomerCode(entityContainer.getCustomer());
        // The table list and the customer's list are separate objects after setEntity, so the row
        // is added to both. Otherwise the table and the saved customer would disagree.
        customerdiscountlist.add(customerDiscount);
        entityContainer.getCustomer().getCustomerDiscountList().add(customerDiscount);
        getBaseEntityManager().persist(customerDiscount);
    }

    /**
     * Removes the selected discount row from the table list, from the customer's list, and through
     * the base entity manager. With no row selected, getSelectedRow returns -1 and nothing
     * happens.
     */
    private void minusButtonActionPerformed(ActionEvent evt) {
        if (customerDiscountTable.getSelectedRow() != -1) {
            // The selected view row is mapped to its model index before indexing the list. With
            // the table sorted by discount, view row 0 may be list element 3.
            Customerdiscount customerdiscount = customerdiscountlist.get(customerDiscountTable.convertRowIndexToModel(customerDiscountTable.getSelectedRow()));
            customerdiscountlist.remove(customerdiscount);
            entityContainer.getCustomer().getCustomerDiscountList().remove(customerdiscount);
            getBaseEntityManager().remove(customerdiscount);
        }
    }

    /**
     * When the group lookup's entity changes to a non-null value while a customer is loaded and
     * customerNameField is enabled, every discount row is removed through the base entity manager
     * and both lists are emptied. Example: picking a new group for a customer with three discount
     * rows removes all three. The enabled check means updates made while the fields are disabled
     * leave the rows alone.
     */
    private void groupFieldPropertyChange(PropertyChangeEvent evt) {
        if ("entity".equals(evt.getPropertyName()) && entityContainer.getCustomer() != null && customerNameField.isEnabled() && groupField.getEntity() != null) {
            // Each row is removed from the entity manager first, and the list is cleared only
            // afterwards, so the loop never changes the list it is indexing.
            for (int i = 0; i < customerdiscountlist.size(); i++) {
                getBaseEntityManager().remove(customerdiscountlist.get(i));
            }
            customerdiscountlist.clear();
            entityContainer.getCustomer().getCustomerDiscountList().clear();
        }
    }

    /**
     * Moving across cells with the left and right arrow keys records the selected row's discount
     * the same way a click does.
     */
    private void customerDiscountTableKeyPressed(KeyEvent evt) {
        // Left and right arrows move between cells of the same row, so the selected row is
        // unchanged and its current discount can be recorded. The handler ignores its event, which
        // is why null is passed.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            customerDiscountTableMouseClicked(null);
        }
    }

    /**
     * Stores the selected row's discount string in the shared tempDiscount. Example: clicking a
     * row whose discount is "10" sets tempDiscount to "10", which the property-change handler
     * later treats as the value before editing. A click on empty table space with nothing selected
     * leaves tempDiscount as it was.
     */
    private void customerDiscountTableMouseClicked(MouseEvent evt) {
        if (customerDiscountTable.getSelectedRow() != -1) {
            tempDiscount = customerdiscountlist.get(customerDiscountTable.convertRowIndexToModel(customerDiscountTable.getSelectedRow())).getDiscount();
        }
    }

    /**
     * On any table property change, opens an UpdatePricePanel in a BaseDialog when the selected
     * row's discount is non-null and differs from tempDiscount. Example: after clicking a row with
     * "10", editing it to "15" causes the table to fire a property change, and because "15" does
     * not equal "10" the dialog opens for that row. tempDiscount is not updated here, so it keeps
     * the earlier value until the next click or arrow key.
     */
    private void customerDiscountTablePropertyChange(PropertyChangeEvent evt) {
        if (customerDiscountTable.getSelectedRow() != -1) {
            Customerdiscount customerDiscount = customerdiscountlist.get(customerDiscountTable.convertRowIndexToModel(customerDiscountTable.getSelectedRow()));
            if (customerDiscount.getDiscount() != null && !customerDiscount.getDiscount().equals(tempDiscount)) {
                BaseDialog dialog = new BaseDialog(null, true);
                // The dialog receives the edited discount row and this panel's own entityManager,
                // not the base entity manager used by the add and remove handlers.
                UpdatePricePanel panel = new UpdatePricePanel(null, false, false, customerDiscount, entityManager, dialog);
                dialog.setLocationRelativeTo(null);
                dialog.add(panel);
                dialog.pack();
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Returns the type combo that was created, bound and registered in the constructor.
     */
    public JComboBox getTypeField() {
        return typeField;
    }

    /**
     * Replaces only the field reference. The combo already placed in the layout and bound to
     * customer.type stays in the panel, and the constructor has already registered the old one.
     */
    public void setTypeField(JComboBox typeField) {
        this.typeField = typeField;
    }

    /**
     * Returns the live list that the table is bound to, so adding to or removing from it changes
     * the table's rows.
     */
    public List<Customerdiscount> getCustomerdiscountlist() {
        return customerdiscountlist;
    }

    /**
     * Assigns a new list to the field only. The table binding keeps the list it was created with,
     * so rows in the new list do not appear in the table, while the handlers above start reading
     * from the new list.
     */
    public void setCustomerdiscountlist(List<Customerdiscount> customerdiscountlist) {
        this.customerdiscountlist = customerdiscountlist;
    }

    /**
     * Only drops the table's row selection. Field values, the customer and both discount lists are
     * left unchanged.
     */
    public void clear() {
        customerDiscountTable.clearSelection();
    }
}
