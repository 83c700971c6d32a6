/*
 * Edits Counter records of type VR in a split window: the left pane filters and lists them, and
 * the right pane shows the selected one through bindings plus a detail table of linked receiving,
 * expense and return documents. performFilter fills counterList, which the summary table and every
 * field binding read through the selected element, and rowSelectionChanged then reloads
 * detailTable with SQL keyed by the counter number. The add buttons append rows picked in lookup
 * dialogs, and recomputeAmount totals column 5 into the counter. customSave, performDelete and
 * deleteDetailButtonActionPerformed set or clear each linked document's CounterNo, choosing the
 * entity by the prefix of its key.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import converter.DoubleConverter;
import converter.FloatConverter;

import entity.BaseEntity;
import entity.Brand;
import entity.Counter;
import entity.Memo;
import entity.Receivingreturn;
import entity.Receivingsummary;
import entity.User;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ExpensesummaryDialogforVoucher;
import lookup.ReceivingreturnDialogforVoucher;
import lookup.ReceivingsummaryDialogforVoucher;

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

@SuppressWarnings("serial")
public class ExpandedEntry extends BaseTransaction {
    /**
     * Builds the components, then hands the widgets, the entity manager, the counter list and the
     * binding group to the BaseTransaction setters so the inherited add, edit, save, cancel,
     * delete and filter handling can drive them. The registration must follow initComponents,
     * because every field is still null before it runs. approveButton fills the print-preview
     * slot.
     */
    public ExpandedEntry() {
        initComponents();
        
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(counterList);
        setBaseClass(Counter.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseDeleteButton(deleteButton);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        setBasePrintPreviewButton(approveButton);
        
        // documentNoField goes through addBaseEditableOnAdd while the other header fields use
        // addBaseEditableAlways, so its editability follows a separate rule in the base form from
        // theirs.
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableOnAdd(documentNoField);
        addBaseEditableAlways(counterDateField);
        addBaseEditableAlways(remarksField);
        
        // The four detail buttons and the tax controls are registered with the base form in the
        // same way as the header fields.
        addBaseEditableAlways(addChargesButton2);
        addBaseEditableAlways(addRRButton);
        addBaseEditableAlways(addReturnButton);
        addBaseEditableAlways(deleteDetailButton);

        addBaseEditableAlways(vatableField);
        addBaseEditableAlways(accountField);
        addBaseEditableAlways(wtaxPercentField);
        
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // The list pane starts visible, so this single toggle hides it, moves the divider to 0 and
        // labels the button "Show List"; the form therefore opens on the detail side.
        showListButtonActionPerformed(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Creates, configures, binds and lays out every widget. Each persistence object is skipped
        // at design time, so a GUI builder can instantiate the form without a database.
        bindingGroup = new BindingGroup();

        // The persistence unit "PU" supplies the one entity manager that every later query, find,
        // merge and commit in this class goes through.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the summary list starts empty and is filled only
        // when performFilter runs its query.
        counterQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Counter c WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding see the clear, addAll
        // and remove calls made later and refresh summaryTable to match.
        counterList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(counterQuery.getResultList());
        buttonGroup1 = new ButtonGroup();
        // Every Brand row is loaded once, here at construction, to become the choices of the
        // account combo.
        query = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b  FROM Brand b");
        list = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(query.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        withdrawalReceivingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        supplierCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        withdrawalNoFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        areaCodeFilter = new BaseLookup();
        customerSupplierLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        addReturnButton = new JButton();
        editButton = new JButton();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        jLabel12 = new JLabel();
        counterDateField = new JDateChooser();
        counterNoField = new JTextField();
        preparedByField = new BaseLookup();
        withdrawalNoLabel = new JLabel();
        withdrawalNoLabel2 = new JLabel();
        addButton = new JButton();
        printButton = new JButton();
        jScrollPane2 = new JScrollPane();
        detailTable = new ResultSetTable();
        supplierCodeField = new BaseLookup();
        documentNoField = new JTextField();
        jLabel1 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel2 = new JLabel();
        showListButton = new JButton();
        deleteButton = new JButton();
        approveButton = new JButton();
        jLabel3 = new JLabel();
        customerCodeLabel2 = new JLabel();
        addRRButton = new JButton();
        addChargesButton2 = new JButton();
        companyCodeField = new BaseLookup();
        customerCodeLabel3 = new JLabel();
        remarksField = new JTextField();
        totalAmountField = new JFormattedTextField();
        jLabel4 = new JLabel();
        taxAmountField = new JFormattedTextField();
        accountField = new JComboBox<Brand>();
        customerCodeLabel4 = new JLabel();
        wtaxPercentField = new JFormattedTextField();
        jLabel6 = new JLabel();
        vatableField = new JCheckBox();

        // 500 pixels is the same width showListButtonActionPerformed restores whenever the list is
        // shown again.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1");
        
        jPanel3.setName("jPanel3"); 

        jPanel2.setName("jPanel2"); 

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17");

        documentNoFilter.setName("documentNoFilter"); 

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel");

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); 

        customerSupplierLabel.setText("Supplier:");
        customerSupplierLabel.setName("customerSupplierLabel");

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15");

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");

        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); 

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); 

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16");

        areaCodeFilter.setLookupType(BaseLookup.LookupType.Area);
        areaCodeFilter.setName("areaCodeFilter"); 

        customerSupplierLabel1.setText("Company:");
        customerSupplierLabel1.setName("customerSupplierLabel1");

        // The filter panel has two columns: right-aligned labels, then the supplier and company
        // lookups, with the invoice and search inputs sharing rows with the date range and the
        // Load button.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerSupplierLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .addComponent(areaCodeFilter, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(areaCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(customerSupplierLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customerSupplierLabel1)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        // Linking vertical sizes makes each label as tall as the control beside it, so their text
        // lines up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {withdrawalNoFilter, withdrawalReceivingLabel});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerSupplierLabel, supplierCodeFilter});

        jScrollPane1.setName("jScrollPane1");

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        // Each row of summaryTable is one Counter from counterList. READ_WRITE keeps the table in
        // step with changes to the list, while every column is marked non-editable, so values
        // change only through the detail fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, counterList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${counterNo}"));
        columnBinding.setColumnName("EWT No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The nested path reads supplierName from the counter's supplier entity.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode.supplierName}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${counterDate}"));
        columnBinding.setColumnName("EWT Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is a single character, displayed through statusRenderer below.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound at once rather than waiting for bindingGroup.bind(), so its
        // columns exist before the column model is adjusted just below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard avoids indexing into an empty column model. Indexes 1, 2 and 3 are Supplier,
        // EWT Date and Status in the order the column bindings were added.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        // jPanel3 stacks the filter panel above the summary list. It is the pane that
        // showListButtonActionPerformed hides and shows.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1");
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('P');
        // The save action is labelled Draft. Only approveButton, labelled Post, moves a counter
        // out of status 'N'.
        saveButton.setText("Draft");
        saveButton.setName("saveButton");

        addReturnButton.setMnemonic('i');
        addReturnButton.setText("Add RR Return");
        addReturnButton.setName("addReturnButton");
        // Only the four detail buttons, print, Show List and Post get listeners here. Save, edit,
        // add, cancel, delete and filter act through whatever the base class does with the buttons
        // the constructor hands it.
        addReturnButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addReturnButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        deleteDetailButton.setMnemonic('d');
        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1");

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Supplier:");
        customerCodeLabel.setName("customerCodeLabel");

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("EWT  Date:");
        jLabel12.setName("jLabel12");

        // Starts disabled like the other detail fields. The constructor registers it with the base
        // form for editing.
        counterDateField.setDateFormatString(dateFormat);
        counterDateField.setEnabled(false);
        counterDateField.setName("counterDateField");

        // Every detail field binds to summaryTable's selectedElement, so choosing a row shows that
        // Counter. Because the binding is READ_WRITE, a change in the field is written back into
        // the same entity object held in counterList. A null or unreadable source, as when no row
        // is selected, clears the date.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.counterDate}"), counterDateField, BeanProperty.create("date"), "counterDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        counterNoField.setEnabled(false);
        counterNoField.setName("counterNoField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.counterNo}"), counterNoField, BeanProperty.create("text"), "counterNoFieldText");
        // Null maps to the empty string, so a counter that has no number yet, such as a new one
        // before customSave assigns it, shows a blank field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");

        // BaseLookup is bound through its entity property, so the field holds the User object
        // itself rather than a code string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("EWT No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel");

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2");

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton");

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2");

        // The initial model has four rows and no columns, so nothing is visible until
        // rowSelectionChanged loads a result set. Later code expects six columns in the order of
        // that query's aliases: 0 key, 1 document reference, 2 PO number, 3 date, 4 detail kind, 5
        // amount. It also casts the model back to DefaultTableModel to add, remove and clear rows.
        detailTable.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));

        detailTable.setName("detailTable");
        detailTable.setRowHeight(20);
        jScrollPane2.setViewportView(detailTable);

        supplierCodeField.setEnabled(false);
        supplierCodeField.setFilter("");
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField");

        // All three add-detail handlers read this supplier's code to restrict their lookup
        // dialogs, so a supplier must be chosen here before any detail can be added.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Document No.:");
        jLabel1.setName("jLabel1");

        // The pattern #,##0.00 shows two decimals with grouping; for example, 1234.5 appears as
        // 1,234.50. recomputeAmount sets the bound amount property, and the field itself stays
        // disabled.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Amount:");
        jLabel2.setName("jLabel2");

        showListButton.setText("Show List");
        showListButton.setName("showListButton");
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        approveButton.setText("Post");
        approveButton.setName("approveButton");
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("W/TAX Amount:");
        jLabel3.setName("jLabel3");

        customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel2.setText("Company:");
        customerCodeLabel2.setName("customerCodeLabel2");

        addRRButton.setText("Add RR");
        addRRButton.setName("addRRButton");
        addRRButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addRRButtonActionPerformed(evt);
            }
        });

        addChargesButton2.setText("Add Expense");
        addChargesButton2.setName("addChargesButton2");
        addChargesButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addChargesButton2ActionPerformed(evt);
            }
        });

        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        customerCodeLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel3.setText("Remarks:");
        customerCodeLabel3.setName("customerCodeLabel3");

        remarksField.setEnabled(false);
        remarksField.setName("remarksField");

        // This binding and the total, account, tax percent and vatable bindings set no null
        // values, so a null source reaches the widget unchanged.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField");

        // addRRButtonActionPerformed fires a totalAmount property change, and this binding uses it
        // to re-read the new total.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel4.setText("Total Amount:");
        jLabel4.setName("jLabel4");

        taxAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        taxAmountField.setEnabled(false);
        taxAmountField.setName("taxAmountField");

        // DoubleConverter sits between the field's formatted value and the counter's taxAmount.
        // The value changes when recomputeAmount calls counter.recomputeTaxAmount.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.taxAmount}"), taxAmountField, BeanProperty.create("value"), "taxAmountFieldValue");
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        accountField.setEnabled(false);
        accountField.setName("accountField");

        // The combo's items come from the Brand list, and the next binding selects the counter's
        // account among them. An uneditable JComboBox ignores a selected item that is not in its
        // list, so the account shows only when it is one of those loaded Brand objects.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, list, accountField);
        bindingGroup.addBinding(jComboBoxBinding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.account}"), accountField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        customerCodeLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel4.setText("Account Title:");
        customerCodeLabel4.setName("customerCodeLabel4");

        // A percent format multiplies by 100 for display and divides by 100 when parsing, so a
        // stored 0.12 appears as 12%. FloatConverter bridges the formatter's Number and the entity
        // property.
        wtaxPercentField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0%"))));
        wtaxPercentField.setEnabled(false);
        wtaxPercentField.setName("wtaxPercentField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.WTax}"), wtaxPercentField, BeanProperty.create("value"));
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        // Adds the percent sign on focus loss so the percent formatter can parse what was typed.
        wtaxPercentField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                wtaxPercentFieldFocusLost(evt);
            }
        });

        jLabel6.setText("W/TAX Percent:");
        jLabel6.setName("jLabel6");

        vatableField.setText("Vatable");
        vatableField.setEnabled(false);
        vatableField.setName("vatableField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.vatable}"), vatableField, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // The right pane holds two label and field column pairs for the header, the main button
        // row, a separator, the detail table, and the detail button row under it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(customerCodeLabel2, GroupLayout.Alignment.TRAILING))
                            .addComponent(customerCodeLabel4)
                            .addComponent(customerCodeLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(remarksField)
                            .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                            .addComponent(counterNoField)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)
                            .addComponent(accountField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel2)
                                .addComponent(withdrawalNoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel6))
                            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(amountField)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .addComponent(counterDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(taxAmountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(wtaxPercentField)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(totalAmountField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(vatableField))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addChargesButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addRRButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addReturnButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(counterDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(counterNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addComponent(withdrawalNoLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(amountField)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(wtaxPercentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(customerCodeLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(taxAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(accountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField)
                    .addComponent(customerCodeLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(totalAmountField)
                    .addComponent(jLabel4)
                    .addComponent(vatableField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(printButton)
                    .addComponent(showListButton)
                    .addComponent(deleteButton)
                    .addComponent(approveButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addReturnButton)
                    .addComponent(addRRButton)
                    .addComponent(addChargesButton2))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {counterDateField, jLabel12});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {counterNoField, withdrawalNoLabel});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {documentNoField, preparedByField, withdrawalNoLabel2});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, customerCodeLabel, supplierCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1245, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING)
        );

        // Binds the field and combo bindings added above. The table binding was already bound
        // earlier, before its column model was adjusted.
        bindingGroup.bind();

        pack();
    }

    /**
     * Lets the user pick returns for the selected counter's supplier, appends them as negative
     * detail rows, then totals the counter again.
     */
    private void addReturnButtonActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();
        // Without a supplier there is nothing to restrict the dialog by, so the user is told to
        // choose one. recomputeAmount still runs after either branch.
        if (counter.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select supplier first.");
        } else {
            StringBuilder filter = new StringBuilder();
            // Keys already in column 0 are excluded so that a document cannot be added twice. For
            // example, rows 'A' and 'B' give NOT IN ('A', 'B'). With no rows, only the CounterNo
            // clause is added.
            if (detailTable.getRowCount() > 0) {
                filter.append("      AND receivingreturn.ReturnNo NOT IN ");

                for (int i = 0; i < detailTable.getRowCount(); i++) {
                    if (i == 0) {
                        filter.append("('").append(detailTable.getValueAt(i, 0).toString()).append("'");
                    } else {
                        filter.append(", '").append(detailTable.getValueAt(i, 0).toString()).append("'");
                    }
                    // The closing parenthesis is appended on the last row, so a single row yields
                    // ('A').
                    if (i == detailTable.getRowCount() - 1) {
                        filter.append(")");
                    }
                }
            }
            // Only returns not yet linked to any counter are offered. Rows added in this session
            // have no saved CounterNo yet, which is why the NOT IN list is still needed alongside
            // this clause.
            filter.append(" AND receivingreturn.CounterNo IS NULL ");

            // The dialog receives the supplier code, the AND-prefixed filter and the shared entity
            // manager.
            ReceivingreturnDialogforVoucher dialog = new ReceivingreturnDialogforVoucher(null, counter.getSupplierCode().getSupplierCode(), filter.toString(), entityManager);
            // The dialog is first placed right-aligned with the button and just above it. Its x is
            // the button's x minus the dialog width plus the button width, and its y is the dialog
            // height plus 5 pixels above the button. setBounds then gives it the usable screen
            // area.
            Point p = addReturnButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addReturnButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            dialog.loadData();
            dialog.setVisible(true);
            // The keys are read once setVisible returns. Each key is looked up with find and added
            // with blank document and PO columns, RETURN as the kind and the amount negated, so a
            // 150.00 return adds -150.00 and lowers the total.
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                String pk = dialog.getPrimaryKeyList().get(i).toString();
                Receivingreturn wr = entityManager.find(Receivingreturn.class, pk);

                ((DefaultTableModel) detailTable.getModel()).addRow(
                    new Object[]{
                        wr.getReturnNo(),
                        "",
                        "",
                        wr.getReturnDate(),
                        "RETURN",
                        wr.getAmount() * -1
                    }
                );
            }
        }
        // Totals column 5 again so the counter's amount and tax reflect any added rows.
        recomputeAmount();
    }

    /**
     * Removes the selected detail rows and clears the CounterNo of each row's source document on
     * its managed instance. No transaction is committed here, so the cleared links depend on a
     * later commit.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        int[] selectedRows = detailTable.getSelectedRows();
        // Walk backwards so removing a row keeps the remaining indices valid
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            String pk = detailTable.getValueAt(selectedRows[i], 0).toString();

            // The key prefix picks the entity. RS keys are returns, CM and DM keys are memos, and
            // EXP keys and every other key are receiving summaries.
            if (pk.startsWith("RS")) {
                // find returns a managed instance, and merging a managed entity hands back that
                // same instance, so the setter changes what the entity manager will flush.
                Receivingreturn wr = entityManager.merge(entityManager.find(Receivingreturn.class, pk));
                wr.setCounterNo(null);
            } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                memo.setCounterNo(null);
            } else if (pk.startsWith("EXP")) {
                Receivingsummary rs = entityManager.merge(entityManager.find(Receivingsummary.class, pk));
                rs.setCounterNo(null);
            } else {
                Receivingsummary ws = entityManager.merge(entityManager.find(Receivingsummary.class, pk));
                ws.setCounterNo(null);
            }

            ((DefaultTableModel) detailTable.getModel()).removeRow(selectedRows[i]);
        }
        recomputeAmount();
    }

    /**
     * Shows the voucher report for the selected counter, then adds one to its stored print count
     * and commits it.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();

        try {
            ReportLoader.showVoucher(counter.getCounterNo(), entityManager);
        } catch (Exception e) {
            // A report error is shown as a message, and the method carries on to the print-count
            // update.
            JOptionPane.showMessageDialog(this, e.getMessage());
        }

        // The list's counter is incremented first, and its new value is copied onto the instance
        // found by primary key, so both hold the same count; for example, 2 becomes 3 on each.
        counter.setPrintCount(counter.getPrintCount() + 1);
        Counter counter1 = entityManager.find(Counter.class, counter.getCounterNo());
        // A transaction may already be open from an edit, so one is begun only when none is
        // active. The commit below ends whichever transaction is open.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        counter1.setPrintCount(counter.getPrintCount());
        entityManager.getTransaction().commit();
        // refresh reloads the counter from the database after the commit.
        entityManager.refresh(counter1);
    }

    /**
     * Toggles the list pane. The divider goes to 500 when the pane is shown and to 0 when it is
     * hidden, and the button text names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * performEdit must succeed first. Both branches then end with commit or rollback, so a
     * transaction is expected to be open when it returns true.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, counterList)) {
            Counter counter = (Counter) fetchEntityFromList();
            // Only a counter in status 'N' moves to 'A'. It records the logged-in user, merged so
            // the relation points at a managed User, and the current time as approver and date.
            // Any other status is refused and the edit is rolled back.
            if (counter.getStatus() == 'N') {
                counter.setStatus('A');
                counter.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                counter.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, counter.getCounterNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the detail table and the button states, which depend on the changed status.
            rowSelectionChanged();
        }
    }

    /**
     * Follows the same flow as adding returns, but lists receiving summaries through the expense
     * dialog and adds each one's full total as a positive row.
     */
    private void addChargesButton2ActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();
        if (counter.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select supplier first.");
        } else {
            StringBuilder filter = new StringBuilder();
            if (detailTable.getRowCount() > 0) {
                // Here the exclusion is on receivingsummary.ReceivingNo, the key these rows place
                // in column 0.
                filter.append(" AND receivingsummary.ReceivingNo NOT IN ");

                for (int i = 0; i < detailTable.getRowCount(); i++) {
                    if (i == 0) {
                        filter.append("('").append(detailTable.getValueAt(i, 0).toString()).append("'");
                    } else {
                        filter.append(", '").append(detailTable.getValueAt(i, 0).toString()).append("'");
                    }
                    if (i == detailTable.getRowCount() - 1) {
                        filter.append(")");
                    }
                }
            }
            filter.append(" AND receivingsummary.CounterNo IS NULL ");

            ExpensesummaryDialogforVoucher dialog = new ExpensesummaryDialogforVoucher(null, counter.getSupplierCode().getSupplierCode(), filter.toString(), entityManager);
            // The dialog is positioned from addReturnButton's screen location, and setBounds then
            // sizes it to the usable screen area.
            Point p = addReturnButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addReturnButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            dialog.loadData();
            dialog.setVisible(true);
            // Each key is found as a Receivingsummary. Its row carries the receiving and receipt
            // numbers, the received date, the kind text below and the total amount.
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                String pk = dialog.getPrimaryKeyList().get(i).toString();
                Receivingsummary rs = entityManager.find(Receivingsummary.class, pk);

                ((DefaultTableModel) detailTable.getModel()).addRow(
                    new Object[]{
                        rs.getReceivingNo(),
                        rs.getReceiptNo(),
                        "",
                        rs.getActualReceivedDate(),
                        "Expemse",
                        rs.getTotalAmount()
                    }
                );
            }
        }
        recomputeAmount();
    }

    /**
     * Adds receivings for the supplier in the same way as the other add handlers, then refreshes
     * the total shown on the form.
     */
    private void addRRButtonActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();
        if (counter.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select supplier first.");
        } else {
            StringBuilder filter = new StringBuilder();
            if (detailTable.getRowCount() > 0) {
                filter.append("      AND receivingsummary.ReceivingNo NOT IN ");

                for (int i = 0; i < detailTable.getRowCount(); i++) {
                    if (i == 0) {
                        filter.append("('").append(detailTable.getValueAt(i, 0).toString()).append("'");
                    } else {
                        filter.append(", '").append(detailTable.getValueAt(i, 0).toString()).append("'");
                    }
                    if (i == detailTable.getRowCount() - 1) {
                        filter.append(")");
                    }
                }
            }
            filter.append(" AND receivingsummary.CounterNo IS NULL ");

            ReceivingsummaryDialogforVoucher dialog = new ReceivingsummaryDialogforVoucher(null, counter.getSupplierCode().getSupplierCode(), filter.toString(), entityManager);
            Point p = addReturnButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addReturnButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            dialog.loadData();
            dialog.setVisible(true);
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                String pk = dialog.getPrimaryKeyList().get(i).toString();
                Receivingsummary rs = entityManager.find(Receivingsummary.class, pk);

                ((DefaultTableModel) detailTable.getModel()).addRow(
                    new Object[]{
                        rs.getReceivingNo(),
                        rs.getReceiptNo(),
                        "",
                        rs.getActualReceivedDate(),
                        "Receiving",
                        rs.getTotalAmount()
                    }
                );
            }
        }
        
        // recomputeTaxAmount runs here and again inside recomputeAmount. The totalAmount change is
        // fired with the counter's current total so the bound totalAmountField re-reads it.
        counter.recomputeTaxAmount();
        recomputeAmount();
        counter.firePropertyChange("totalAmount", null, counter.getTotalAmount());
    }

    /**
     * Appends % when it is missing so the percent formatter can parse the text. Typing 12 becomes
     * 12%, which is read as 0.12, and text already ending in % is left alone.
     */
    private void wtaxPercentFieldFocusLost(FocusEvent evt) {
        if (!wtaxPercentField.getText().endsWith("%")) {
            wtaxPercentField.setText(wtaxPercentField.getText() + "%");
        }
    }

    /**
     * No form-specific check blocks a delete; both this method and canSave always return true.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Reloads the detail table for the newly selected counter, then runs the base selection
     * handling and recomputes the button states.
     */
    @Override
    protected void rowSelectionChanged() {
        Counter counter = (Counter) fetchEntityFromList();

        if (counter != null) {
            // The counter number is put between quotes in the SQL text and matched against
            // CounterNo in both halves of the union.
            String filter = counter.getCounterNo();
            StringBuilder detailQuery = new StringBuilder();

            // The first half returns one row per receiving summary linked to the counter, with its
            // receiving lines summed. The aliases become the detail table's column names.
            detailQuery.append("   SELECT receivingsummary.ReceivingNo AS 'Transaction #' ");
            // Doc. Ref falls back to the receiving number when the receipt number is null or
            // empty.
            detailQuery.append("         ,CASE WHEN receivingsummary.ReceiptNo IS NULL OR receivingsummary.ReceiptNo = '' THEN receivingsummary.ReceivingNo ELSE receivingsummary.ReceiptNo END AS 'Doc. Ref' ");
            detailQuery.append("         ,'' AS 'PO #' ");
            detailQuery.append("         ,ActualReceivedDate AS 'Date' ");
            detailQuery.append("         ,'Receiving' AS 'Details' ");
            // IFNULL turns a null sum into 0, so column 5 always holds a number that
            // recomputeAmount can parse.
            detailQuery.append("         ,IFNULL(SUM(receiving.Amount),0) AS 'Amount' ");
            detailQuery.append("     FROM receivingsummary ");
            detailQuery.append("     JOIN receiving ");
            detailQuery.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
            detailQuery.append("     JOIN item ");
            detailQuery.append("       ON item.ItemCode = receiving.ItemCode ");
            detailQuery.append("    WHERE receivingsummary.CounterNo = '").append(filter).append("' ");
            // Lines with item code M-0001 are left out of the sum.
            detailQuery.append("      AND receiving.ItemCode <> 'M-0001' ");
            detailQuery.append(" GROUP BY receivingsummary.ReceivingNo ");
            // UNION ALL keeps the rows of both halves. The second half's columns take the first
            // half's names and order.
            detailQuery.append("UNION ALL ");
            detailQuery.append("   SELECT receivingreturn.ReturnNo ");
            detailQuery.append("         ,'' ");
            detailQuery.append("         ,NULL ");
            detailQuery.append("         ,ReturnDate ");
            detailQuery.append("         ,'RETURN' ");
            // Each returned quantity is priced from its receiving line with five successive
            // percentage factors, then negated. For example, price 100, Percentage1 0.10, the
            // others 0 and quantity 2 give 100 × 1.1 × 2 × -1 = -220.
            detailQuery.append("         ,IFNULL(SUM(receiving.Price * (1 + Percentage1) * (1 + Percentage2) * (1 + Percentage3) * (1 + Percentage4) * (1 + Percentage5) * receivingreturndetail.Quantity * -1),0) 'Amount' ");
            detailQuery.append("     FROM receivingsummary ");
            detailQuery.append("     JOIN receiving ");
            detailQuery.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
            detailQuery.append("     JOIN receivingreturndetail ");
            detailQuery.append("       ON receivingreturndetail.ReceivingID = receiving.ReceivingID ");
            detailQuery.append("     JOIN receivingreturn ");
            detailQuery.append("       ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo ");
            detailQuery.append("     JOIN item ");
            detailQuery.append("       ON item.ItemCode = receiving.ItemCode ");
            detailQuery.append("    WHERE receivingreturn.CounterNo = '").append(filter).append("' ");
            // Grouping by return number gives one row per return, the same shape as the rows
            // addReturnButtonActionPerformed appends.
            detailQuery.append(" GROUP BY receivingreturn.ReturnNo ");

            // Columns 3 and 5 are the Date and Amount aliases, which is why they get the date and
            // amount renderers.
            detailTable.loadResultSet(getResultSet(detailQuery.toString()));
            detailTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            detailTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        // The base handling and the button update run even when nothing is selected and the detail
        // query was skipped.
        super.rowSelectionChanged();
        updateButtonState();
    }

    /**
     * Sets Post and Edit from the selected counter's status, the form state and the user's rights.
     */
    private void updateButtonState() {

        Counter c = (Counter) fetchEntityFromList();

        // Post is turned off first, so it ends up enabled only for a status 'N' counter in NORMAL
        // state when the user holds the right named by baseTitle plus " - Approve".
        approveButton.setEnabled(false);

        if (c != null && formState == BaseForm.FormState.NORMAL) {
            if (c.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }

            // This only ever turns editButton on, for a status 'A' counter when the user holds the
            // " - Edit Approved" right. Turning it off is left to other code.
            if (c.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
        }
    }

    /**
     * Builds a JPQL query over VR counters from whichever filter inputs are set, binds its named
     * parameters and reloads counterList, which the summary table follows.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing first means the table shows only this run's results, even when the query
        // returns nothing.
        counterList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT counter ");
        query.append(" FROM Counter counter ");
        // 1 = 1 lets each optional condition start with AND, whichever conditions end up present.
        query.append(" WHERE 1 = 1 ");
        query.append(" AND counter.type = 'VR' ");

        // A lookup with no entity adds no condition, so with every filter empty all VR counters
        // are listed.
        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND counter.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (areaCodeFilter.getEntity() != null) {
            query.append("AND counter.areaCode = :area ");
            param.put("area", areaCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // The search text is wrapped for a contains match against counterNo: "12" becomes
            // "%12%". Empty text adds no condition.
            query.append("AND (counter.counterNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either one may be set alone.
        if (fromDateFilter.getDate() != null) {
            query.append("AND counter.counterDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND counter.counterDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        query.append(" ORDER BY counter.counterNo ");
        counterQuery = entityManager.createQuery(query.toString());

        // Each clause appended above put its parameter into param, so every named parameter in the
        // query gets a value.
        Iterator keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            counterQuery.setParameter(key, param.get(key));
        }
        counterList.addAll(counterQuery.getResultList());

        updateButtonState();
    }

    /**
     * Totals the details, numbers a new counter, and writes the counter number onto each detail
     * row's source document.
     */
    @Override
    protected void customSave() {
        Counter counter = (Counter) fetchEntityFromList();

        // Totalling first keeps the amount and tax in line with the rows about to be linked.
        recomputeAmount();

        // A number is generated only in ADD state, from the EWT prefix, the counter's site code
        // and its date. The number must exist before the loop below copies it onto the detail
        // documents.
        if (formState == BaseForm.FormState.ADD) {
            counter.setCounterNo(generateTransactionSeries("EWT", counter.getSiteCode().getSiteCode(), counter.getCounterDate()));
            counter.setType("VR");
        }

        // The routing matches deleteDetailButtonActionPerformed, except that here EXP keys fall
        // into the receiving summary branch together with every other key.
        for (int i = 0; i < detailTable.getRowCount(); i++) {
            String pk = detailTable.getValueAt(i, 0).toString();

            if (pk.startsWith("RS")) {
                Receivingreturn wr = entityManager.merge(entityManager.find(Receivingreturn.class, pk));
                wr.setCounterNo(counter.getCounterNo());
            } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                memo.setCounterNo(counter.getCounterNo());
            } else {
                Receivingsummary ws = entityManager.merge(entityManager.find(Receivingsummary.class, pk));
                ws.setCounterNo(counter.getCounterNo());
            }
        }
    }

    /**
     * Sets type VR on the new counter, which is the type performFilter selects.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Counter counter = (Counter) super.performAdd(evt);

        counter.setType("VR");

        return counter;
    }

    /**
     * Button states are recomputed on every change of form state, because Post depends on the
     * NORMAL state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Sums column 5 of every detail row into the counter's amount, each value first rounded to two
     * places by BaseEntity.round2, then refreshes the tax amount. For example, rows 1000.00,
     * 250.50 and -150.00 give 1100.50, and no rows give 0.
     */
    private void recomputeAmount() {
        Counter counter = (Counter) fetchEntityFromList();
        double amount = 0;

        for (int i = 0; i < detailTable.getRowCount(); i++) {
            // Column 5 may hold a number or text depending on where the row came from, so the
            // value is turned into a string and parsed. A null there would make Double.valueOf
            // throw.
            amount += BaseEntity.round2(Double.valueOf(detailTable.getValueAt(i, 5).toString()));
        }

        counter.setAmount(amount);
        counter.recomputeTaxAmount();
    }

    /**
     * Requires a selected row, then opens an edit and asks for confirmation. On yes, each detail
     * document's CounterNo is cleared, the counter leaves counterList, is updated and set to
     * status 'C', and the transaction is committed. No entityManager.remove call is made here.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (performEdit(entityManager, summaryTable, counterList)) {
            Counter counter = (Counter) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

                // The detail rows still list the counter's linked documents at this point, so they
                // decide which CounterNo values are cleared.
                for (int i = 0; i < detailTable.getRowCount(); i++) {
                    String pk = detailTable.getValueAt(i, 0).toString();

                    if (pk.startsWith("RS")) {
                        Receivingreturn receivingreturn = entityManager.merge(entityManager.find(Receivingreturn.class, pk));
                        receivingreturn.setCounterNo(null);
                    } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                        Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                        memo.setCounterNo(null);
                    } else {
                        Receivingsummary receivingsummary = entityManager.merge(entityManager.find(Receivingsummary.class, pk));
                        receivingsummary.setCounterNo(null);
                    }
                }

                counterList.remove(counter);
                counter.update();

                counter.setStatus('C');

                entityManager.getTransaction().commit();

                JOptionPane.showMessageDialog(this, "Record deleted.");

                ((DefaultTableModel) detailTable.getModel()).setRowCount(0);

            } else {
                // Declining ends the transaction opened by performEdit without keeping any
                // changes.
                entityManager.getTransaction().rollback();
            }
        }
        updateButtonState();
    }
    /**
     * Shared by every find, merge, JPQL query and transaction in this class. Edits made through
     * the bindings land on its managed entities until a commit or rollback.
     */
    private EntityManager entityManager;
    /**
     * Replaced by a new query on each performFilter run.
     */
    private Query counterQuery;
    /**
     * The observable list behind summaryTable, also given to the base class. performFilter clears
     * and refills it, and performDelete removes the deleted counter from it.
     */
    private List<Counter> counterList;
    private ButtonGroup buttonGroup1;
    /**
     * Runs once in initComponents to load every Brand into list.
     */
    private Query query;
    /**
     * The Brand objects that become the account combo's items.
     */
    private List<Brand> list;
    /**
     * A raw JComboBox whose items come from list through a JComboBoxBinding.
     */
    private JComboBox accountField;
    private JButton addButton;
    private JButton addChargesButton2;
    private JButton addRRButton;
    private JButton addReturnButton;
    private JFormattedTextField amountField;
    /**
     * Labelled Post. updateButtonState disables it and re-enables it only under the approve
     * conditions.
     */
    private JButton approveButton;
    private BaseLookup areaCodeFilter;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private JDateChooser counterDateField;
    private JTextField counterNoField;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel2;
    private JLabel customerCodeLabel3;
    private JLabel customerCodeLabel4;
    private JLabel customerSupplierLabel;
    private JLabel customerSupplierLabel1;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * The detail rows. Column 0 holds the source document key that is routed by prefix, and column
     * 5 holds the signed amount summed into the counter.
     */
    private ResultSetTable detailTable;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton showListButton;
    /**
     * Its selectedElement is the source of every detail field binding.
     */
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private JFormattedTextField taxAmountField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    private JCheckBox vatableField;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalReceivingLabel;
    /**
     * Shows the tax rate as a percentage and gains a trailing % on focus loss.
     */
    private JFormattedTextField wtaxPercentField;
    /**
     * Holds the table, field and combo bindings. It is bound once at the end of initComponents and
     * passed to the base class.
     */
    private BindingGroup bindingGroup;
}
