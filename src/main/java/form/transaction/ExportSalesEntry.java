/*
 * Edits export sales documents in one of three modes chosen by FormFunction: quotations, sales
 * orders and delivery receipts. Each document is a Salesordersummary header with Salesorder detail
 * lines. performFilter fills the left-hand header list with the headers of the mode's transaction
 * type. Choosing a header makes Beans Binding fill the header fields, and rowSelectionChanged
 * copies that header's lines into salesorderList, which the detail table is bound to. The detail
 * handlers add, insert, change and remove lines in salesorderList and usually in the header's own
 * line list, fire numberOfItems changes and renumber seq. One EntityManager created in
 * initComponents is shared by the handlers, and the approve, delete, print and edit flows commit
 * or roll back its transaction.
 */
package form.transaction;

import com.jidesoft.swing.AutoCompletionComboBox;
import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.SendToEmail;

import converter.DoubleConverter;
import converter.TransactionStatusConverter;

import entity.Currency;
import entity.Item;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Settings;
import entity.Transactiontype;
import entity.User;

import form.BaseForm;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ExportItemDescDialog;
import lookup.ExportItemDialog;
import lookup.ExportQuotationDialog;

import net.sf.jasperreports.engine.JRException;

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

import panel.EntityContainer;
import panel.ExportItempanel;

/**
 * The protected hooks overridden below are where this form departs from the behaviour it inherits
 * from BaseTransaction. The setBase calls in the constructor hand that class the widgets, list,
 * entity class, entity manager and binding group it works on.
 */
public class ExportSalesEntry extends BaseTransaction {

    /**
     * Selects which of three document kinds an instance edits. The value drives the transaction
     * type code set in performAdd and filtered in performFilter ("IQT", "ISO" or "IDR"). It also
     * decides which detail column is dropped, which labels and buttons show and which report
     * printButton opens. Editing needs a manager check only in DREntry.
     */
    public enum FormFunction {

        QuotationEntry,
        SalesOrderEntry,
        DREntry
    }
    /**
     * Set once in the constructor and read by every mode branch, so a form instance never changes
     * mode.
     */
    private final FormFunction formFunction;

    /**
     * initComponents must run first. Every setBase and addBaseEditable call below passes a
     * component or list that exists only after it has run, so calling them earlier would hand the
     * base class nulls.
     */
    public ExportSalesEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(salesordersummaryList);
        setBaseClass(Salesordersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        printListButton.setVisible(false);
        // The site lookup is registered with addBaseEditableOnAdd while the fields after it use
        // addBaseEditableAlways, so the base class can treat the site differently from the rest
        // when a record is edited rather than added.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addonchargesButton);
        addBaseEditableAlways(shipmentField);
        addBaseEditableAlways(paymentField);
        addBaseEditableAlways(validityField);
        addBaseEditableAlways(currencyField);
        addBaseEditableAlways(exchangeRateField);
        addBaseEditableAlways(remarks2Field);
        addBaseEditableAlways(intercomsField);
        addBaseEditableAlways(referenceNoField);
        addBaseEditableAlways(revisionCountField);
        addBaseEditableAlways(addQuotationButton);
        addBaseEditableAlways(insertLinelButton);
        addBaseEditableAlways(changeDetailButton);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(areaCodeField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // "All" is appended to the status choices that come from TransactionStatusConverter.
        // performFilter leaves out the status condition only when the selected text equals "All".
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");
        addonchargesButton.setVisible(false);

        // initComponents creates the detail columns in this order: Seq, Description, Twine, Knot,
        // Mesh, Length, Weight, Price per KG, ordered Quantity, received Quantity, Amount. View
        // index 8 is therefore the ordered quantity and 9 the received quantity. Quotations and
        // sales orders drop the received column; delivery receipts drop the ordered one. Either
        // way one column titled "Quantity" stays, and updateButtonState locks and unlocks it by
        // that name. Removing a column from the column model hides it from the view only, and the
        // bound model keeps all eleven.
        if (formFunction == FormFunction.QuotationEntry) {
            withdrawalTable.getColumnModel().removeColumn(withdrawalTable.getColumnModel().getColumn(9));
            addQuotationButton.setVisible(false);
            documentNoField.setVisible(false);
            jLabel25.setVisible(false);
        } else if (formFunction == FormFunction.SalesOrderEntry) {
            withdrawalTable.getColumnModel().removeColumn(withdrawalTable.getColumnModel().getColumn(9));
            withdrawalNoLabel.setText("SalesOrder No:");
            jLabel19.setText("SalesOrder Date:");
            deleteDetailButton.setText("Remove Details");
            summaryTable.getColumnModel().getColumn(0).setHeaderValue("SalesOrder No");
            paymentField.setVisible(false);
            shipmentField.setVisible(false);
            validityField.setVisible(false);
            remarksField.setVisible(false);
            withdrawalNoLabel3.setVisible(false);
            withdrawalNoLabel2.setVisible(false);
            withdrawalNoLabel4.setVisible(false);
            jLabel20.setVisible(false);
            currencyField.setVisible(false);
            exchangeRateField.setVisible(false);
            netAmountField.setVisible(false);
            jLabel21.setVisible(false);
            jLabel24.setVisible(false);
            jLabel10.setVisible(false);
            addDetailButton.setVisible(false);
            uploadButton.setVisible(false);
            sendButton.setVisible(false);
            copyButton.setVisible(false);
            printButton.setText("Print SO");
        } else {
            withdrawalTable.getColumnModel().removeColumn(withdrawalTable.getColumnModel().getColumn(8));
            addQuotationButton.setText("Add SO");
            addDetailButton.setVisible(false);
            withdrawalNoLabel.setText("DR No:");
            jLabel19.setText("Date:");
            deleteDetailButton.setText("Remove Details");
            summaryTable.getColumnModel().getColumn(0).setHeaderValue("DR No");
            printButton.setText("Print");
            sendButton.setVisible(false);
            copyButton.setVisible(false);
            uploadButton.setVisible(false);
        }
        // jPanel3 starts visible, so this toggle hides the list when the form opens: the divider
        // moves to 0 and the button reads "Show List".
        showListButtonActionPerformed(null);
        customerCodeField.getSelectButton().setMnemonic('S');
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addQuotationButton;
    private JButton addonchargesButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private BaseLookup areaCodeField;
    private JButton cancelButton;
    private JButton changeDetailButton;
    private JButton copyButton;
    private BaseLookup currencyField;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Receives the selected header's customer through a binding on summaryTable, and again as a
     * merged entity in customSave.
     */
    private EntityContainer entityContainer;
    /**
     * One EntityManager per form instance, created in initComponents and used for most queries,
     * finds, merges and transactions in this class. Its transaction state carries over from one
     * handler to the next, so several handlers check isActive before calling begin.
     */
    private EntityManager entityManager;
    private JFormattedTextField exchangeRateField;
    private JFileChooser fileChooser;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JButton insertLinelButton;
    private JTextField intercomsField;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JFormattedTextField netAmountField;
    private JFormattedTextField numberOfItemsField;
    private JDateChooser orderDateField;
    /**
     * Distinct payment texts already stored on headers, offered as suggestions in paymentField;
     * filled once in initComponents.
     */
    private List<String> paymentDescriptionList;
    private Query paymentDescriptionQuery;
    private AutoCompletionComboBox paymentField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton printListButton;
    private JTextField referenceNoField;
    private JTextArea remarks2Field;
    private JTextField remarksField;
    private JTextField revisionCountField;
    private JPanel rightPanel;
    private JTextField salesOrderNoField;
    /**
     * Working copy of the selected header's detail lines, bound to withdrawalTable.
     * rowSelectionChanged refills it from the header's own list. Handlers that add or remove lines
     * update both lists themselves.
     */
    private List<Salesorder> salesorderList;
    private Query salesorderQuery;
    /**
     * Headers shown in summaryTable. performFilter clears and refills this same observable
     * instance, which keeps the table binding attached.
     */
    private List<Salesordersummary> salesordersummaryList;
    /**
     * Starts as a query that matches nothing. performFilter replaces it with the query built from
     * the filter panel.
     */
    private Query salesordersummaryQuery;
    private JButton saveButton;
    private JButton sendButton;
    private AutoCompletionComboBox shipmentField;
    private List<String> shipmentList;
    private Query shipmentQuery;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    /**
     * Its items come from TransactionStatusConverter plus "All". performFilter maps the selected
     * text to a status character.
     */
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JButton uploadButton;
    private AutoCompletionComboBox validityField;
    private List<String> validityList;
    private Query validityQuery;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalNoLabel3;
    private JLabel withdrawalNoLabel4;
    private JLabel withdrawalNoLabel5;
    private JTable withdrawalTable;
    /**
     * Collects the bindings made in initComponents and is passed to the base class through
     * setBaseBindingGroup.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The persistence unit named "PU" has to be configured for this to succeed. Each
        // constructed form creates its own factory and manager here.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0 = 1 matches no rows. Both lists therefore start empty while still being
        // observable lists that the table bindings can watch.
        salesordersummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Salesordersummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        salesordersummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        salesorderQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Salesorder w Where 0 = 1");
        salesorderList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        entityContainer = new EntityContainer();
        fileChooser = new JFileChooser();
        // These DISTINCT queries read suggestion values from every stored header, whatever its
        // mode. This class runs them only here, so values saved later reach the dropdowns only in
        // a newly constructed form.
        validityQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT DISTINCT c.validity FROM Salesordersummary c");
        validityList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : validityQuery.getResultList();
        shipmentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT DISTINCT s.shipment FROM Salesordersummary s");
        shipmentList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : shipmentQuery.getResultList();
        paymentDescriptionQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT DISTINCT c.payment FROM Salesordersummary c");
        paymentDescriptionList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : paymentDescriptionQuery.getResultList();
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        addDetailButton = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        customerCodeField = new BaseLookup();
        jLabel21 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel4 = new JLabel();
        jLabel22 = new JLabel();
        withdrawalNoLabel = new JLabel();
        amountField = new JFormattedTextField();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        salesOrderNoField = new JTextField();
        orderDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        jLabel19 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel13 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        jLabel12 = new JLabel();
        jLabel2 = new JLabel();
        showListButton = new JButton();
        addonchargesButton = new JButton();
        withdrawalNoLabel2 = new JLabel();
        withdrawalNoLabel3 = new JLabel();
        withdrawalNoLabel4 = new JLabel();
        uploadButton = new JButton();
        printButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        approveButton = new JButton();
        sendButton = new JButton();
        exchangeRateField = new JFormattedTextField();
        currencyField = new BaseLookup();
        jLabel23 = new JLabel();
        netAmountField = new JFormattedTextField();
        jLabel10 = new JLabel();
        jLabel24 = new JLabel();
        addQuotationButton = new JButton();
        jLabel25 = new JLabel();
        documentNoField = new JTextField();
        copyButton = new JButton();
        changeDetailButton = new JButton();
        insertLinelButton = new JButton();
        shipmentField = new AutoCompletionComboBox();
        validityField = new AutoCompletionComboBox();
        paymentField = new AutoCompletionComboBox();
        areaCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel26 = new JLabel();
        jScrollPane4 = new JScrollPane();
        remarks2Field = new JTextArea();
        intercomsField = new JTextField();
        withdrawalNoLabel5 = new JLabel();
        referenceNoField = new JTextField();
        jLabel27 = new JLabel();
        revisionCountField = new JTextField();
        jLabel28 = new JLabel();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel6 = new JLabel();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        jLabel18 = new JLabel();
        statusFilter = new JComboBox<String>();
        printListButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        JTableBinding jTableBinding;
        JComboBoxBinding jComboBoxBinding;
        JTableBinding.ColumnBinding columnBinding;
        Binding binding;

        // Mirrors the selected header's customer into entityContainer's customer property,
        // read-write.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), entityContainer, BeanProperty.create("customer"));
        bindingGroup.addBinding(binding);

        fileChooser.setName("fileChooser"); // NOI18N

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setPreferredSize(new Dimension(450, 500));

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // With automatic sorting, view rows and model rows can differ, so handlers translate
        // selections with convertRowIndexToModel before indexing salesorderList.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);
        // Read-write table binding over salesorderList. Rows appear and disappear as the
        // observable list changes, and editable cells write back into the Salesorder beans.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, withdrawalTable, "withdrawalTableElements");

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("Seq");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        // Set up auto binding from database to Item Specs
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Twine");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        // Set up auto binding from database to Item Knot
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.knot}"));
        columnBinding.setColumnName("Knot");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.mesh}"));
        columnBinding.setColumnName("Mesh");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.length}"));
        columnBinding.setColumnName("Length");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.weight}"));
        columnBinding.setColumnName("Weight");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price per KG");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);

        // Unlike its neighbours this second "Quantity" column gets no setEditable(false) here.
        // updateButtonState switches the editability of the Quantity and Price per KG columns by
        // name through enableColumn.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);

        // Set up auto binding from database to Amount
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);

        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // These indices assume the eleven bindings above stay in that order. Columns 6 and 7
        // (weight, price) get two-decimal editors and the amount renderer, 8 and 9 (the two
        // quantities) get whole-number editors, and 10 (amount) gets the amount renderer.
        // Reordering the bindings means updating these indices and the removeColumn indices in the
        // constructor.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setMaxWidth(50);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new editor.IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(8).setCellEditor(new editor.DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
            withdrawalTable.getColumnModel().getColumn(9).setCellEditor(new editor.DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            withdrawalTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        customerCodeField.setEnabled(false);
        // The fragment is appended to the lookup's own query and limits customers to Type 'I'.
        // customerCodeFilter uses the same fragment, so the list filter offers the same customers.
        customerCodeField.setFilter("AND Type = 'I'");
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // Most header fields below follow this pattern. A read-write binding links a property of
        // summaryTable's selected row to the widget, so choosing a row fills the form and edits
        // flow back into the entity. The null and unreadable source values make the widget show
        // null or empty text when the property is null or no row is selected.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel21.setText("Currecy:");
        jLabel21.setName("jLabel21"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel22.setText("No of Items:");
        jLabel22.setName("jLabel22"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Quotation No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        // The header amount always shows a dollar prefix; only netAmountField changes its format
        // with the currency.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("$#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20"); // NOI18N

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        salesOrderNoField.setEnabled(false);
        salesOrderNoField.setName("salesOrderNoField"); // NOI18N

        // The number field is not registered with the base class as editable. For new records
        // customSave fills the number from the transaction series when saving.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesOrderNo}"), salesOrderNoField, BeanProperty.create("text"), "salesOrderNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        orderDateField.setDateFormatString(dateFormat);
        orderDateField.setEnabled(false);
        orderDateField.setName("orderDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.orderDate}"), orderDateField, BeanProperty.create("date"), "orderDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel19.setText("Quotation Date:");
        jLabel19.setName("jLabel19"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Site:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Company:");
        jLabel2.setName("jLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        addonchargesButton.setMnemonic('v');
        addonchargesButton.setText("Add-ons charges");
        addonchargesButton.setName("addonchargesButton"); // NOI18N
        addonchargesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addonchargesButtonActionPerformed(evt);
            }
        });

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Shipment:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        withdrawalNoLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel3.setText("Payment:");
        withdrawalNoLabel3.setName("withdrawalNoLabel3"); // NOI18N

        withdrawalNoLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel4.setText("Validity:");
        withdrawalNoLabel4.setName("withdrawalNoLabel4"); // NOI18N

        uploadButton.setText("View File");
        uploadButton.setName("uploadButton"); // NOI18N
        uploadButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print QT");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        saveButton.setMnemonic('o');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        sendButton.setMnemonic('P');
        sendButton.setText("Send QT");
        sendButton.setName("sendButton"); // NOI18N
        sendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });

        exchangeRateField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        exchangeRateField.setEnabled(false);
        exchangeRateField.setName("exchangeRateField"); // NOI18N

        // DoubleConverter sits between the formatted field's value and the header's exchangeRate.
        // Unlike the bindings above, this one sets no null or unreadable source value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.exchangeRate}"), exchangeRateField, BeanProperty.create("value"));
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        currencyField.setEnabled(false);
        // USD is excluded from the choices. Leaving the currency empty is what makes
        // currencyFieldPropertyChange fall back to the dollar format.
        currencyField.setFilter("AND CurrencyCode <> 'USD'");
        currencyField.setLookupType(lookup.BaseLookup.LookupType.Currency);
        currencyField.setName("currencyField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.currencyCode}"), currencyField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        // The listener runs on every property change of the lookup, not only on entity changes.
        // The handler re-reads getEntity each time, so repeated calls just apply the same format
        // again.
        currencyField.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                currencyFieldPropertyChange(evt);
            }
        });

        jLabel23.setText("Total Amount:");
        jLabel23.setName("jLabel23"); // NOI18N

        netAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        netAmountField.setEnabled(false);
        netAmountField.setName("netAmountField"); // NOI18N
        // Shows totalAmountByCurrency, the figure whose display format currencyFieldPropertyChange
        // swaps.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmountByCurrency}"), netAmountField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel10.setFont(new Font("sansserif", 1, 12)); // NOI18N
        jLabel10.setText("<html>Net Amount <br/>(Based on currency):</html>");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel24.setText("Rate:");
        jLabel24.setName("jLabel24"); // NOI18N

        addQuotationButton.setText("Add Quotation");
        addQuotationButton.setName("addQuotationButton"); // NOI18N
        addQuotationButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addQuotationButtonActionPerformed(evt);
            }
        });

        jLabel25.setText("P.O #:");
        jLabel25.setName("jLabel25"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        changeDetailButton.setMnemonic('t');
        changeDetailButton.setText("Change Item");
        changeDetailButton.setName("changeDetailButton"); // NOI18N
        changeDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                changeDetailButtonActionPerformed(evt);
            }
        });

        insertLinelButton.setMnemonic('t');
        insertLinelButton.setText("Insert Line");
        insertLinelButton.setName("insertLinelButton"); // NOI18N
        insertLinelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                insertLinelButtonActionPerformed(evt);
            }
        });

        shipmentField.setEnabled(false);
        shipmentField.setName("shipmentField"); // NOI18N
        // With strict mode off, the combo accepts text that is not in its list, so a new shipment
        // term can be typed. The list binding below supplies the suggestions, and the second
        // binding writes the chosen or typed value into the header. Validity and payment work the
        // same way.
        shipmentField.setStrict(false);
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, shipmentList, shipmentField);
        bindingGroup.addBinding(jComboBoxBinding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.shipment}"), shipmentField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        validityField.setEnabled(false);
        validityField.setName("validityField"); // NOI18N
        validityField.setStrict(false);

        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, validityList, validityField);
        bindingGroup.addBinding(jComboBoxBinding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.validity}"), validityField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        paymentField.setEnabled(false);
        paymentField.setName("paymentField"); // NOI18N
        paymentField.setStrict(false);

        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentDescriptionList, paymentField);
        bindingGroup.addBinding(jComboBoxBinding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.payment}"), paymentField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        areaCodeField.setEnabled(false);
        // Only areas with localOnly = 0 are offered.
        areaCodeField.setFilter("AND localOnly = 0");
        areaCodeField.setLookupType(lookup.BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), areaCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel26.setText("Notes:");
        jLabel26.setName("jLabel26"); // NOI18N

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        remarks2Field.setColumns(20);
        remarks2Field.setLineWrap(true);
        remarks2Field.setRows(5);
        remarks2Field.setName("remarks2Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks2}"), remarks2Field, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jScrollPane4.setViewportView(remarks2Field);

        intercomsField.setEnabled(false);
        intercomsField.setName("intercomsField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.intercoms}"), intercomsField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        withdrawalNoLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel5.setText("Incoterms:");
        withdrawalNoLabel5.setName("withdrawalNoLabel5"); // NOI18N

        referenceNoField.setEnabled(false);
        referenceNoField.setName("referenceNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.referenceNo}"), referenceNoField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel27.setText("Reference No.:");
        jLabel27.setName("jLabel27"); // NOI18N

        revisionCountField.setEnabled(false);
        revisionCountField.setName("revisionCountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.noOfRevision}"), revisionCountField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel28.setText("Revision No.:");
        jLabel28.setName("jLabel28"); // NOI18N

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane2)
                .addContainerGap())
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(insertLinelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addQuotationButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(changeDetailButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addonchargesButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(uploadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sendButton))
                    .addComponent(jSeparator1)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                                        .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING))
                                    .addComponent(withdrawalNoLabel3, GroupLayout.Alignment.TRAILING)
                                    .addComponent(withdrawalNoLabel2, GroupLayout.Alignment.TRAILING)
                                    .addComponent(withdrawalNoLabel4, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel20, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel26, GroupLayout.Alignment.TRAILING)
                                    .addComponent(withdrawalNoLabel5, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(remarksField)
                                    .addComponent(salesOrderNoField, GroupLayout.Alignment.TRAILING)
                                    .addComponent(shipmentField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(paymentField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(validityField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(intercomsField)
                                    .addComponent(jScrollPane4))
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(rightPanelLayout.createSequentialGroup()
                                            .addGap(37, 37, 37)
                                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel23, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel21, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel19, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel22, GroupLayout.Alignment.TRAILING)))
                                        .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel25)))
                                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel24, GroupLayout.Alignment.TRAILING)
                                            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel27, GroupLayout.Alignment.TRAILING)))))
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jLabel28)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(orderDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(numberOfItemsField)
                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(amountField)
                            .addComponent(exchangeRateField)
                            .addComponent(currencyField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(netAmountField)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(referenceNoField)
                                .addContainerGap())
                            .addComponent(revisionCountField)))))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel19)
                            .addComponent(orderDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(salesOrderNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel)
                            .addComponent(jLabel12))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(referenceNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel27))
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel3)
                        .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel13)
                                .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(paymentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(withdrawalNoLabel3))
                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel22)
                                .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(shipmentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(withdrawalNoLabel2)
                                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(intercomsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel5)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel23)))
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(validityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel4))
                    .addComponent(currencyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel20)
                        .addComponent(jLabel24))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(exchangeRateField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(netAmountField, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel25))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(revisionCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel28)))
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel26))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(showListButton)
                    .addComponent(addonchargesButton)
                    .addComponent(uploadButton)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton)
                    .addComponent(sendButton)
                    .addComponent(copyButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(addQuotationButton)
                    .addComponent(changeDetailButton)
                    .addComponent(insertLinelButton))
                .addContainerGap())
        );

        // linkSize makes the listed components share one height, so the labels and fields in a row
        // line up.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, salesOrderNoField, siteCodeField, withdrawalNoLabel});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel22, numberOfItemsField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, preparedByField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel20, remarksField});

        jSplitPane1.setRightComponent(rightPanel);

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setFilter("AND Type = 'I'");
        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // The status choices come from TransactionStatusConverter's model; the constructor then
        // adds "All".
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel17))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, GroupLayout.Alignment.LEADING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(jLabel15, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(jLabel18, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(printListButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(statusFilter, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel15, jLabel16});

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(printListButton))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, jLabel18, jLabel6, statusFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is enabled here too, so code that reads salesordersummaryList by a selected row
        // must convert the view index to a model index, as printPreview does.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // Header list columns are number, customer name, date, amount and status. The constructor
        // renames column 0's header for sales orders and delivery receipts.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("Quotation No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);

        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 2 is the date, 3 the amount and 4 the status character, and each gets the
        // matching inherited renderer.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(1);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1458, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // The header field bindings collected in the group take effect here, after every binding
        // has been added.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds export items to the selected header in two dialog steps. ExportItemDescDialog picks one
     * or more item specs, then for each spec an ExportItemDialog lists the type 'E' items with
     * that spec. Each chosen item gets its selling price. It becomes a new appended line, fills a
     * selected blank line, or is placed straight after the selected line. Afterwards every line is
     * renumbered from 1 and the list is sorted.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showSelectDialogActionPerformed
        // Ends any open cell edit so its value reaches the bean before lines are moved or
        // renumbered.
        withdrawalTable.editingStopped(null);
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // A customer must be set before items are added. Without one the header is left untouched
        // and focus moves to the customer lookup.
        if (salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
        } else {
            ExportItemDescDialog itemDescDialog = new ExportItemDescDialog(null, "AND item.Type = 'E'", getBaseEntityManager());
            Point descp = addDetailButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's right edge and puts the dialog's
            // bottom 5 pixels above the button. Example: a button at x 800 with width 100 and a
            // dialog 600 wide gives x 300.
            descp.move(descp.x - itemDescDialog.getWidth() + addDetailButton.getWidth(), descp.y - itemDescDialog.getHeight() - 5);
            itemDescDialog.setLocation(descp);
            itemDescDialog.loadData();
            itemDescDialog.setVisible(true);
            // getPrimaryKeyList holds every spec chosen. An empty list skips straight to the
            // renumbering.
            for (int k = 0; k < itemDescDialog.getPrimaryKeyList().size(); k++) {
                try {
                    // quotes in the item specs are doubled so they stay inside the literal
                    String filter = " AND item.Type = 'E' AND ItemSpecs ='" + itemDescDialog.getPrimaryKeyList().get(k).toString().replace("'", "''") + "'";
                    ExportItemDialog itemDialog = new ExportItemDialog(null, filter, getBaseEntityManager());
                    Point p = addDetailButton.getLocationOnScreen();
                    p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
                    itemDialog.setLocation(p);
                    // setBounds replaces the location set just before it, so the item dialog opens
                    // filling the usable screen area.
                    itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
                    itemDialog.loadData();
                    itemDialog.setVisible(true);
                    // Insert mode needs lines in the table and a selected row; otherwise the
                    // chosen items are appended at the end.
                    boolean insertLine = withdrawalTable.getRowCount() > 0 && withdrawalTable.getSelectedRow() != -1;
                    if (insertLine) {
                        int row = withdrawalTable.getSelectedRow();
                        List<Salesorder> arrangeList = new ArrayList<>();
                        // The list is rebuilt into arrangeList. Each existing line is copied
                        // across with seq set to its new position, and when the loop reaches index
                        // row the chosen items are placed straight after it. Example: lines A, B,
                        // C with B selected and items X, Y chosen give A, B, X, Y, C with seq 1 to
                        // 5.
                        for (int i = 0; i < salesorderList.size(); i++) {
                            Salesorder so = salesorderList.get(i);
                            so.setSeq(arrangeList.size() + 1);
                            arrangeList.add(so);
                            if (row == i) {
                                for (int j = 0; j < itemDialog.getPrimaryKeyList().size(); j++) {
                                    // temp is the selected line taken from arrangeList, read again
                                    // for every chosen item.
                                    Salesorder temp = arrangeList.get(withdrawalTable.convertRowIndexToModel(row));
                                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(j));
                                    // A selected line that has no item yet, such as a blank from
                                    // insertLinelButton, takes the first chosen item instead of
                                    // getting a new line. Later items then see that line as filled
                                    // and are added after it. Example: A, blank B, C with X, Y
                                    // chosen gives A, B holding X, Y, C.
                                    if (temp != null && temp.getItemCode() == null) {
                                        // The old count is captured before the change and
                                        // numberOfItems is fired after it, so the bound
                                        // numberOfItemsField refreshes. The same pattern follows
                                        // every change to a header's lines in this class.
                                        int oldNumberOfItems = salesordersummary.getNumberOfItems();
                                        temp.setItemCode(item);
                                        salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                                        // An item without a selling price gets a price of 0.0
                                        // rather than null.
                                        temp.setPrice(item.getSellingPrice() == null ? 0.0 : item.getSellingPrice().doubleValue());
                                    } else {
                                        // A new line is linked to the header and added both to the
                                        // header's own list and to arrangeList, which becomes the
                                        // table's content.
                                        Salesorder salesorder = new Salesorder();
                                        salesorder.setSalesOrderNo(salesordersummary);
                                        int oldNumberOfItems = salesordersummary.getNumberOfItems();
                                        salesordersummary.getSalesorderList().add(salesorder);
                                        salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                                        salesorder.setItemCode(item);
                                        salesorder.setPrice(item.getSellingPrice() == null ? 0.0 : item.getSellingPrice().doubleValue());
                                        salesorder.setSeq(arrangeList.size() + 1);
                                        arrangeList.add(salesorder);
                                    }
                                }
                            }
                        }
                        // The bound list is emptied and refilled rather than replaced, so
                        // withdrawalTable stays bound to the same instance.
                        salesorderList.removeAll(salesorderList);
                        salesorderList.addAll(arrangeList);
                    } else {
                        for (int j = 0; j < itemDialog.getPrimaryKeyList().size(); j++) {
                            // Append mode: each chosen item becomes a new line at the end of both
                            // the header's list and the table list.
                            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(j));
                            Salesorder salesorder = new Salesorder();
                            salesorder.setSalesOrderNo(salesordersummary);
                            int oldNumberOfItems = salesordersummary.getNumberOfItems();
                            salesordersummary.getSalesorderList().add(salesorder);
                            salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                            salesorder.setItemCode(item);
                            salesorder.setPrice(item.getSellingPrice() == null ? 0.0 : item.getSellingPrice().doubleValue());
                            // Appended lines take the number after the current last line, for
                            // example 4 when three lines exist.
                            salesorder.setSeq(salesorderList.size() + 1);
                            salesorderList.add(salesorder);
                        }
                    }
                    // The last model index is passed to the inherited selectRow, and the
                    // Description column gets the focus.
                    selectRow(withdrawalTable, salesorderList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(1, 1);
                } catch (Exception e) {
                    // Any exception while handling one spec shows this message, rolls back and
                    // restarts the transaction, then replaces the header in its list and every
                    // detail line with merged copies so the lists hold instances managed by
                    // entityManager again. Later specs are still processed.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()), (Salesordersummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < salesorderList.size(); i++) {
                        salesorderList.set(i, entityManager.merge(salesorderList.get(i)));
                    }
                }
            }
            //ReSequence
            int seq = 1;
            for (Salesorder so : salesorderList) {
                so.setSeq(seq++);
            }
            Collections.sort(salesorderList);
        }
    }//GEN-LAST:event_showSelectDialogActionPerformed

    /**
     * Removes the selected detail lines. The selected entities are collected first because each
     * removal shifts the table rows and would make later indices point at the wrong lines.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        List<Salesorder> list = new ArrayList<>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(salesorderList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The row count is checked before each removal, so at least one line always remains.
            // Example: selecting all three of three lines removes two and shows the message for
            // the third.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Salesorder withdrawal = list.get(i);
                salesorderList.remove(withdrawal);
                // Marks the line for deletion in the persistence context; JPA ignores remove for a
                // line that was never persisted.
                entityManager.remove(withdrawal);
                Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
                int oldNumberOfItems = salesordersummary.getNumberOfItems();
                // The line also leaves the header's own list and numberOfItems is fired, so the
                // header and the table agree.
                salesordersummary.getSalesorderList().remove(withdrawal);
                salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                selectRow(withdrawalTable, salesorderList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(4, 4);
                //Reseqence Stock Details
                int a = 0;
                // Both the header's list and the table list are renumbered from 1, so neither
                // keeps a gap where the line was. Example: removing seq 2 of 1, 2, 3 leaves 1, 2.
                for (int x = 0; x < salesordersummary.getSalesorderList().size(); x++) {
                    a++;
                    salesordersummary.getSalesorderList().get(x).setSeq(a);
                }
                //Reseqence Table
                a = 0;
                for (int x = 0; x < salesorderList.size(); x++) {
                    a++;
                    salesorderList.get(x).setSeq(a);
                }
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void printListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printListButtonActionPerformed
        try {
            // Hands the header table's model to the "SalesList" report; report errors are shown to
            // the user in a message box.
            ReportLoader.loadReport("SalesList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printListButtonActionPerformed
    /**
     * Records a print after a report has been shown. It looks up the managed copy of the header by
     * its number and opens a transaction if none is active. For type "SO" it raises printSO by one
     * on both the given header and the managed copy, for example from 2 to 3; for "QT" no counter
     * changes. The commit ends whatever transaction is active, pending changes included, and
     * refresh reloads the managed copy from the database.
     */
    public void print(Salesordersummary salesordersummary, String type) {
        Salesordersummary salesordersummary1 = entityManager.find(Salesordersummary.class, salesordersummary.getSalesOrderNo());
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        if (type.equals("SO")) {
            salesordersummary.setPrintSO(salesordersummary.getPrintSO() + 1);
            salesordersummary1.setPrintSO(salesordersummary.getPrintSO());
        }
        entityManager.getTransaction().commit();
        entityManager.refresh(salesordersummary1);
    }
    private void showListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        // Toggles the header list: visible puts the divider at 500 pixels, hidden at 0, and the
        // button text follows the state.
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    private void addonchargesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addonchargesButtonActionPerformed
        BaseDialog dialog = new BaseDialog(null, true);
        // The panel is built on this form's entity manager and its current form state.
        ExportItempanel panel1 = new ExportItempanel(entityManager, formState, false);
        dialog.getContentPane().add(panel1);
        dialog.pack();
        dialog.setVisible(true);
    }//GEN-LAST:event_addonchargesButtonActionPerformed

    /**
     * In NORMAL state the attachment is viewed: its bytes are written to the user's Desktop under
     * the document number, a dot and the stored extension, then opened with the desktop's default
     * program. Any failure in that step is silently ignored. In other states a file chosen in
     * fileChooser replaces the attachment's bytes and extension, and update() is called on the
     * file entity. setFormState keeps the button label at "View" or "Upload" to match these two
     * branches.
     */
    private void uploadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uploadButtonActionPerformed

        Salesordersummary so = (Salesordersummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.NORMAL) {
            // The Desktop path is fixed, so viewing the same document again overwrites the file
            // written before.
            String location = System.getProperty("user.home") + "/Desktop/" + so.getSalesOrderNo() + "." + so.getFileID().getExtension();
            try {
                FileOutputStream fos = new FileOutputStream(location);
                fos.write(so.getFileID().getFile());
                fos.close();
                File generatedFile = new File(location);
                Desktop.getDesktop().open(generatedFile);
            } catch (Exception e) {
                // do nothing
            }
        } else {
            fileChooser.showDialog(this, "Load Attachment");
            // Runs only when the chooser holds a file. A read error is ignored, and because
            // readAllBytes fails before setFile, the attachment stays unchanged.
            if (fileChooser.getSelectedFile() != null) {
                try {
                    so.getFileID().setFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                    so.getFileID().setExtension(getFileExtension(fileChooser.getSelectedFile()));
                    so.getFileID().update();
                } catch (java.io.IOException e) {
                    // no operation
                }
            }
        }
    }//GEN-LAST:event_uploadButtonActionPerformed

    /**
     * Quotations open the export quotation report and record a "QT" print. Sales orders open the
     * sales order report and record an "SO" print, which raises printSO. Delivery receipts go to
     * printPreview. Report I/O errors are logged, and the print is still recorded afterwards.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        if (formFunction == FormFunction.QuotationEntry) {
            try {
                ReportLoader.showExportQuotation(salesordersummary.getSalesOrderNo(), entityManager);
            } catch (IOException ex) {
                Logger.getLogger(QuotationEntry.class.getName()).log(Level.SEVERE, null, ex);
            }
            print(salesordersummary, "QT");
        } else if (formFunction == FormFunction.SalesOrderEntry) {
            try {
                ReportLoader.showExportSalesOrder(salesordersummary.getSalesOrderNo(), entityManager);
            } catch (IOException ex) {
                Logger.getLogger(QuotationEntry.class.getName()).log(Level.SEVERE, null, ex);
            }
            print(salesordersummary, "SO");
        } else {
            printPreview("Preview");
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Asks which delivery documents to show (packing list, sales invoice, one or both) and, on OK,
     * shows them for the selected header. Only "Preview" is passed in this class, and both reports
     * run only for that value.
     */
    private void printPreview(String function) {
        JCheckBox format1Field = new JCheckBox();
        format1Field.setText("Packing List");
        JCheckBox format2Field = new JCheckBox();
        format2Field.setText("Sales Invoice");
        JOptionPane jop = new JOptionPane(new Object[]{format1Field, format2Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print Delivery Receipt");
        dialog.setVisible(true);
        // getValue is null when the dialog is closed without a button, so only an explicit OK
        // continues.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {

            // The loop finds the selected view row and converts it to a model index; with no
            // selection nothing is shown.
            for (int i = 0; i < summaryTable.getRowCount(); i++) {
                if (summaryTable.getSelectedRow() == i) {
                    Salesordersummary so = salesordersummaryList.get(summaryTable.convertRowIndexToModel(i));

                    // Reports run only for headers with status 'A' or 'N'. Headers marked 'C' by
                    // performDelete are skipped.
                    if (so.getStatus() == 'A' || so.getStatus() == 'N') {
                        try {
                            // "Packing List" calls showWarehouseSlip and "Sales Invoice" calls
                            // showWarehouseSlipWOPrice. Any report error is ignored.
                            if (format1Field.isSelected() && function.equals("Preview")) {
                                ReportLoader.showWarehouseSlip(so.getSalesOrderNo(), entityManager);
                            }
                            if (format2Field.isSelected() && function.equals("Preview")) {
                                ReportLoader.showWarehouseSlipWOPrice(so.getSalesOrderNo(), entityManager);
                            }
                        } catch (Exception e) {
                            //cancel
                        }
                        // Afterwards a transaction is begun if none is active, the active
                        // transaction is committed, and the managed header is reloaded from the
                        // database.
                        Salesordersummary so1 = entityManager.find(Salesordersummary.class, so.getSalesOrderNo());
                        if (!entityManager.getTransaction().isActive()) {
                            entityManager.getTransaction().begin();
                        }
                        entityManager.getTransaction().commit();
                        entityManager.refresh(so1);
                    }
                }
            }
        }
    }

    /**
     * Approves the selected header. The rest runs only when performEdit, given this form's
     * manager, table and list, returns true; the call carries its own comment about edit mode.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {   // set edit mode
            Salesordersummary w = (Salesordersummary) fetchEntityFromList();
            // isEmptyRRQty ends true when there are no lines or when any line has no received
            // quantity, and false only when every line has one. Example: received quantities 5 and
            // null give true; 5 and 3 give false.
            boolean isEmptyRRQty = true;
            if (!salesorderList.isEmpty()) {
                for (int i = 0; i < salesorderList.size(); i++) {
                    if (salesorderList.get(i).getReceivedQuantity() == null) {
                        isEmptyRRQty = true;
                        break;
                    } else {
                        isEmptyRRQty = false;
                    }
                }
            }

            // Approval needs status 'N', every received quantity filled in and a payment term. It
            // sets status 'A', stores the logged-in user merged into this manager and the current
            // time, and commits.
            if (w.getStatus() == 'N' && isEmptyRRQty == false && w.getPayment() != null) {
                w.setStatus('A');
                w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getSalesOrderNo() + " has been approved.");
            } else if (w.getPayment() == null) {
                JOptionPane.showMessageDialog(this, w.msgValueRequired("Payment"));
                entityManager.getTransaction().rollback();
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the detail list and the button states for the header after the commit or
            // rollback.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    private void sendButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendButtonActionPerformed
        try {
            // send email
            Salesordersummary so = (Salesordersummary) fetchEntityFromList();
            // Settings is looked up with the key true.
            Settings settings = entityManager.find(Settings.class, true);
            HashMap map = new HashMap();
            map.put("salesOrderNo", so.getSalesOrderNo());
            SendToEmail.send(settings, null, so.getCustomerCode(), ReportLoader.getPDF("ExportQuotation", map, entityManager));
        } catch (JRException ex) {
            Logger.getLogger(PurchaseEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_sendButtonActionPerformed

    /**
     * Pulls lines from earlier documents of the same customer. In sales order mode each chosen
     * quotation's lines are copied whole; in delivery receipt mode each chosen sales order line is
     * copied on its own. Each copy keeps a reference to its source, and those references are also
     * used to leave out sources already added.
     */
    private void addQuotationButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addQuotationButtonActionPerformed
        withdrawalTable.editingStopped(null);
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        if (salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
        } else {
            StringBuilder filter = new StringBuilder();
            boolean isDR = false;
            // For sales orders the filter excludes every quotation number already referenced by a
            // line. A quotation with several lines adds the same clause several times, which
            // selects the same rows.
            if (formFunction == FormFunction.SalesOrderEntry) {
                for (Salesorder s : salesorderList) {
                    // Do not show quotations already added
                    if (s.getQuotationRef() != null) {
                        filter.append(" AND salesorder.SalesOrderNo <> '").append(s.getQuotationRef().getSalesOrderNo()).append("' ");
                    }
                }
            } else {
                // For delivery receipts the filter excludes the individual sales order lines
                // already referenced, and isDR is passed on to the dialog.
                for (Salesorder s : salesorderList) {
                    // Do not show sales order lines already added
                    if (s.getSalesOrderIDRef() != null) {
                        filter.append(" AND salesorder.SalesOrderID <> '").append(s.getSalesOrderIDRef().getSalesOrderID()).append("' ");
                    }
                }
                isDR = true;
            }
            // Add Quotation/Sales Order
            ExportQuotationDialog dialog = new ExportQuotationDialog(null, salesordersummary.getCustomerCode().getCustomerCode(), filter.toString(), getBaseEntityManager(), isDR);
            Point descp = addQuotationButton.getLocationOnScreen();
            descp.move(descp.x - dialog.getWidth() + addQuotationButton.getWidth(), descp.y - dialog.getHeight() - 5);
            dialog.setLocation(descp);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            dialog.loadData();
            dialog.setVisible(true);

            for (int k = 0; k < dialog.getPrimaryKeyList().size(); k++) {
                try {
                    if (formFunction == FormFunction.SalesOrderEntry) {
                        // The key is a quotation number. Each line of that quotation becomes a new
                        // line with its item, price and ordered quantity, linked back through
                        // quotationRef.
                        Salesordersummary quotationsummary = entityManager.find(Salesordersummary.class, dialog.getPrimaryKeyList().get(k).toString());
                        for (Salesorder s : quotationsummary.getSalesorderList()) {
                            Salesorder salesorder = new Salesorder();
                            salesorder.setQuotationRef(quotationsummary);
                            salesorder.setSalesOrderNo(salesordersummary);
                            int oldNumberOfItems = salesordersummary.getNumberOfItems();
                            salesordersummary.getSalesorderList().add(salesorder);
                            salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                            salesorder.setItemCode(s.getItemCode());
                            salesorder.setPrice(s.getPrice());
                            salesorder.setOrderQuantity(s.getOrderQuantity());
                            // Each copied line is numbered after the current last line of the
                            // table list.
                            salesorder.setSeq(salesorderList.size() + 1);
                            salesorderList.add(salesorder);
                        }
                    } else {
                        // The key is a numeric Salesorder ID. The new line copies item and price,
                        // and the source's ordered quantity fills both the ordered and the
                        // received quantity. Example: ordered 120 gives received 120, which the
                        // approve check counts as filled in.
                        Salesorder so = entityManager.find(Salesorder.class, Long.parseLong(dialog.getPrimaryKeyList().get(k).toString()));
                        Salesorder salesorder = new Salesorder();
                        salesorder.setSalesOrderIDRef(so);
                        salesorder.setSalesOrderNo(salesordersummary);
                        int oldNumberOfItems = salesordersummary.getNumberOfItems();
                        salesordersummary.getSalesorderList().add(salesorder);
                        salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                        salesorder.setItemCode(so.getItemCode());
                        salesorder.setPrice(so.getPrice());
                        salesorder.setReceivedQuantity(so.getOrderQuantity());
                        salesorder.setOrderQuantity(so.getOrderQuantity());
                        salesorder.setSeq(salesorderList.size() + 1);
                        salesorderList.add(salesorder);
                    }
                    // After each source the last line is selected and the Description column gets
                    // the focus.
                    selectRow(withdrawalTable, salesorderList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(1, 1);
                } catch (Exception e) {
                    // Same recovery as in addDetailButtonActionPerformed: roll back, begin again,
                    // and swap in merged copies of the header and its lines.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()), (Salesordersummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < salesorderList.size(); i++) {
                        salesorderList.set(i, entityManager.merge(salesorderList.get(i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_addQuotationButtonActionPerformed

    /**
     * Chooses netAmountField's display format from the chosen currency. "PHP" and "YEN", compared
     * after upper-casing, each get their own symbol prefix with two decimals, so "php" also
     * matches. Any other code leaves the current format in place, and no currency restores the
     * dollar prefix used at startup.
     */
    private void currencyFieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_currencyFieldPropertyChange
        Currency currency = (Currency) currencyField.getEntity();
        if (currency != null) {
            String currencyCode = currency.getCurrencyCode();
            switch (currencyCode.toUpperCase()) {
                case "PHP": {
                    DecimalFormat df = new DecimalFormat("\u20b1#,##0.00");
                    NumberFormatter dnff = new NumberFormatter(df);
                    DefaultFormatterFactory factory = new DefaultFormatterFactory(dnff);
                    netAmountField.setFormatterFactory(factory);
                    break;
                }
                case "YEN": {
                    DecimalFormat df = new DecimalFormat("\u00a5#,##0.00");
                    NumberFormatter dnff = new NumberFormatter(df);
                    DefaultFormatterFactory factory = new DefaultFormatterFactory(dnff);
                    netAmountField.setFormatterFactory(factory);
                    break;
                }
                default:
                    break;
            }
        } else {
            DecimalFormat df = new DecimalFormat("$#,##0.00");
            NumberFormatter dnff = new NumberFormatter(df);
            DefaultFormatterFactory factory = new DefaultFormatterFactory(dnff);
            netAmountField.setFormatterFactory(factory);
        }
    }//GEN-LAST:event_currencyFieldPropertyChange

    /**
     * Starts a new header through performAdd, so it gets this mode's type code and printQT 1. It
     * gives the new header one line per source line, carrying only the item and seq; prices and
     * quantities are not copied. The new lines go into the new header's list and the table list.
     * The copy button is shown only in quotation mode.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        Salesordersummary source = (Salesordersummary) fetchEntityFromList();
        Salesordersummary destination = (Salesordersummary) performAdd(null);
        for (Salesorder sourceDetail : source.getSalesorderList()) {
            Salesorder destinationDetail = new Salesorder();
            destinationDetail.setSalesOrderNo(destination);
            destinationDetail.setItemCode(sourceDetail.getItemCode());
            destinationDetail.setSeq(sourceDetail.getSeq());
            destination.getSalesorderList().add(destinationDetail);
            salesorderList.add(destinationDetail);
        }
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Replaces the item on the selected detail line using the same two dialogs as
     * addDetailButtonActionPerformed, but it reads only the single getPrimaryKey from each. The
     * line's price is reset to the new item's selling price, or 0.0 if it has none, and its
     * quantities are kept. If either dialog yields no key, nothing changes.
     */
    private void changeDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeDetailButtonActionPerformed
        withdrawalTable.editingStopped(null);
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No Selected Row");
        } else {
            ExportItemDescDialog itemDescDialog = new ExportItemDescDialog(null, "AND item.Type = 'E'", getBaseEntityManager());
            Point descp = addDetailButton.getLocationOnScreen();
            descp.move(descp.x - itemDescDialog.getWidth() + addDetailButton.getWidth(), descp.y - itemDescDialog.getHeight() - 5);
            itemDescDialog.setLocation(descp);
            itemDescDialog.loadData();
            itemDescDialog.setVisible(true);
            if (itemDescDialog.getPrimaryKey() != null) {
                try {
                    // quotes in the item specs are doubled so they stay inside the literal
                    String filter = " AND item.Type = 'E' AND ItemSpecs ='" + itemDescDialog.getPrimaryKey().toString().replace("'", "''") + "'";
                    ExportItemDialog itemDialog = new ExportItemDialog(null, filter, getBaseEntityManager());
                    Point p = addDetailButton.getLocationOnScreen();
                    p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
                    itemDialog.setLocation(p);
                    itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
                    itemDialog.loadData();
                    itemDialog.setVisible(true);
                    if (itemDialog.getPrimaryKey() != null) {
                        // The selected view row is converted to a model index, so the right line
                        // changes even when the table is sorted.
                        Salesorder salesorder = salesorderList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
                        Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                        int oldNumberOfItems = salesordersummary.getNumberOfItems();
                        salesorder.setItemCode(item);
                        // numberOfItems is fired around the item change, so the bound count field
                        // refreshes when a blank line gets its item.
                        salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                        salesorder.setPrice(item.getSellingPrice() == null ? 0.0 : item.getSellingPrice().doubleValue());
                    }
                } catch (Exception e) {
                    // Same recovery as in addDetailButtonActionPerformed: roll back, begin again,
                    // and swap in merged copies of the header and its lines.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()), (Salesordersummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < salesorderList.size(); i++) {
                        salesorderList.set(i, entityManager.merge(salesorderList.get(i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_changeDetailButtonActionPerformed

    private void insertLinelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertLinelButtonActionPerformed
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        if (salesorderList.size() > 0) {
            if (withdrawalTable.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No Selected Row");
            } else {
                Salesorder temp = salesorderList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                if (temp.getItemCode() != null) {
                    Salesorder salesorder = new Salesorder();
                    salesorder.setSalesOrderNo(salesordersummary);
                    salesorder.setSeq(temp.getSeq());
                    salesorderList.add(salesorder);
                    salesordersummary.getSalesorderList().add(salesorder);
                    temp.setSeq(temp.getSeq() + 1);
                }
            }
        } else {
            // With an empty table a first blank line with seq 1 is appended.
            Salesorder salesorder = new Salesorder();
            salesorder.setSalesOrderNo(salesordersummary);
            salesorder.setSeq(salesorderList.size() + 1);
            salesorderList.add(salesorder);
        }
        // ReSequence
        int seq = 1;
        Collections.sort(salesorderList);
        for (Salesorder so : salesorderList) {
            so.setSeq(seq++);
        }
    }//GEN-LAST:event_insertLinelButtonActionPerformed

    /**
     * Returns the text after the last dot. Examples: "report.pdf" gives "pdf", "archive.tar.gz"
     * gives "gz", ".profile" and "README" give "", and a name ending in a dot also gives "".
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        // If there is no extension, or the name only starts with a dot
        if (fileName.lastIndexOf(".") == -1 || fileName.lastIndexOf(".") == 0) {
            return "";
        } else {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        for (Salesorder s : salesorderList) {
            if (s.getItemCode() == null) {
                JOptionPane.showMessageDialog(this, "Detail row " + s.getSeq() + "cannot be empty item");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // Reset the row sorter of the detail table
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        }
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        salesorderList.clear();
        if (salesordersummary != null) {
            salesorderList.addAll(salesordersummary.getSalesorderList());
            // This is an in-place sort of the collection, so only the collection itself will be updated.
            Collections.sort(salesorderList);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * First disables the approve, edit and delete buttons and makes the Quantity and Price per KG
     * columns editable. Then, only in NORMAL state with a header selected, it enables buttons by
     * status and rights and locks those columns. The columns are therefore editable only while
     * adding or editing, or when no header is selected. Rights are named from baseTitle plus a
     * suffix such as " - Approve".
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(withdrawalTable, "Quantity", true);
        enableColumn(withdrawalTable, "Price per KG", true);

        Salesordersummary w = (Salesordersummary) fetchEntityFromList();
        if (w != null && formState == BaseForm.FormState.NORMAL) {
            // Headers in 'N' can be approved and edited, headers in 'A' edited only with the "Edit
            // Approved" right, and any header not in 'C' deleted.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }
            if (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
            if (w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                deleteButton.setEnabled(true);
            }
            enableColumn(withdrawalTable, "Quantity", false);
            enableColumn(withdrawalTable, "Price per KG", false);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) super.performAdd(evt);
        if (formFunction == FormFunction.QuotationEntry) {
            salesordersummary.setTypeCode(entityManager.find(Transactiontype.class, "IQT"));
        } else if (formFunction == FormFunction.SalesOrderEntry) {
            salesordersummary.setTypeCode(entityManager.find(Transactiontype.class, "ISO"));
        } else {
            salesordersummary.setTypeCode(entityManager.find(Transactiontype.class, "IDR"));
        }
        salesordersummary.setPrintQT(1);
        return salesordersummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        if (formFunction == FormFunction.DREntry) {
            if (isManager("")) {
                super.performEdit(evt);
            }
        } else {
            super.performEdit(evt);
        }
    }

    /**
     * Returns true at once when the logged-in user's group code is "MANAGER". Otherwise it asks
     * for a user name and password and accepts only a matching user in that group. An unknown user
     * or a wrong password shows a message and calls this method again with a fresh dialog. That
     * repeats until the entry succeeds, is cancelled, or names a valid non-manager; the last case
     * rolls back any active transaction and returns false. Cancel also returns false.
     */
    protected boolean isManager(String message) {
        if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("MANAGER")) {
            return true;
        }
        JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel(message),
                    new JLabel("Enter User Name: "),
                    userField,
                    new JLabel("Enter Password: "),
                    passwordField
                },
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Approval");
        // Focus is requested through invokeLater once the dialog has been shown, so the user name
        // field gets the caret when the dialog is on screen.
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });

            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            User u = baseEntityManager.find(User.class, userField.getText());
            if (u == null) {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                return isManager(message);
            } else {
                // The user and their group are refreshed from the database, so a recent group or
                // password change is seen instead of a cached value.
                baseEntityManager.refresh(u);
                baseEntityManager.refresh(baseEntityManager.merge(u.getGroupCode()));
                String correctPassword = u.getPassword();
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    if (u.getGroupCode().getGroupCode().equals("MANAGER")) {
                        return true;
                    } else {
                        JOptionPane.showMessageDialog(this, "Invalid Manager Account.");
                        if (entityManager.getTransaction().isActive()) {
                            entityManager.getTransaction().rollback();
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    return isManager(message);
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void customSave() {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // generate seriesCode for add mode
        if (formState == BaseForm.FormState.ADD) {
            salesordersummary.setSalesOrderNo(generateTransactionSeries(salesordersummary.getTypeCode().getSeriesCode(), salesordersummary.getOrderDate()));
        }

        entityContainer.setCustomer(entityManager.merge(salesordersummary.getCustomerCode()));
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        salesordersummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesorder salesorder ");
        query.append("   JOIN salesorder.salesOrderNo salesordersummary ");
        query.append("  WHERE 1 = 1 ");
        if (formFunction == FormFunction.QuotationEntry) {
            query.append("  AND salesordersummary.typeCode.typeCode = 'IQT' ");
        } else if (formFunction == FormFunction.SalesOrderEntry) {
            query.append("  AND salesordersummary.typeCode.typeCode = 'ISO' ");
        } else {
            query.append("  AND salesordersummary.typeCode.typeCode = 'IDR' ");
        }
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND salesordersummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // The text is matched anywhere in the number or the remarks: typing 123 binds "%123%".
            query.append("AND (salesordersummary.salesOrderNo LIKE :filter OR salesOrderSummary.remarks LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive and compare the dates exactly as the choosers return
            // them.
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Status text maps to a character: "Draft" to 'N', "Posted" to 'A', and any other text
        // except "All" to 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Posted")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }
        query.append(" ORDER BY salesordersummary.salesOrderNo DESC ");
        salesordersummaryQuery = entityManager.createQuery(query.toString());

        // Each condition above stored its value in param under the name used in the query, so
        // every named parameter gets exactly one value.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            salesordersummaryQuery.setParameter(key, param.get(key));
        }
        // The results go into the same observable list, so summaryTable stays bound. The buttons
        // are recomputed because the previous selection may be gone.
        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());
        updateButtonState();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
        boolean val = formState != BaseForm.FormState.NORMAL;
        if (val) {
            uploadButton.setText("Upload");
        } else {
            uploadButton.setText("View");
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // Nothing changes unless performEdit returns true. The detail list is refilled so the
        // table shows the lines of the header about to be deleted.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {   // set edit mode
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            salesorderList.clear();
            salesorderList.addAll(salesordersummary.getSalesorderList());
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                salesordersummary.update();
                salesordersummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        updateButtonState();
    }
}
