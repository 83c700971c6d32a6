/*
 * Edits export adjustment records: each Salesordersummary of type EADJ owns Salesorder lines,
 * which are shown split into stock-out lines (withdrawalList, withdrawalTable) and stock-in lines
 * (salesorderList, receivingTable). performFilter loads matching summaries into
 * salesordersummaryList for the left-hand summaryTable, and the header fields on the right are
 * bound to whichever summary is selected there. When the selection changes, rowSelectionChanged
 * rebuilds both line lists from the summary's getSalesorderList by isStockIn, and
 * updateButtonState then enables approve, edit and delete from the status and the user's rights.
 * Adding, editing, saving and deleting run through BaseTransaction using the buttons and hooks
 * registered here. Every read, merge, remove and commit goes through the one entityManager field.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.TransactionStatusConverter;

import editor.DoubleEditor;

import entity.Item;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Transactiontype;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ExportItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

/**
 * Status codes used throughout: 'N' is a new record that can be approved, 'A' is approved, and 'C'
 * marks a deleted record, which performDelete sets and performFilter leaves out.
 */
public class ExportAdjustmentEntry extends BaseTransaction {
    private JButton addButton;
    private JButton addResultButton;
    private JButton addSourceButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteResultButton;
    private JButton deleteSourceButton;
    private JButton editButton;
    private EntityContainer entityContainer;
    /**
     * Created once in initComponents and handed to the base with setBaseEntityManager. Line
     * additions, approval, deletion and the filter query all share it, so its open transaction and
     * its managed entities are common to every action on this form.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    private JTextField receivingNoField;
    private JTable receivingTable;
    /**
     * Stock-in lines of the selected summary (isStockIn true), bound to receivingTable. It is an
     * observable list, so adding or removing a line updates the table with no further calls;
     * rowSelectionChanged clears and refills it.
     */
    private List<Salesorder> salesorderList;
    /**
     * Used only at start-up, to produce empty result lists for the two line lists.
     */
    private Query salesorderQuery;
    /**
     * Summaries shown in summaryTable and registered as the base list; performFilter clears and
     * refills it in place, so the table binding stays attached to the same list object.
     */
    private List<Salesordersummary> salesordersummaryList;
    /**
     * Starts as a query that matches nothing and is replaced by a newly built query on each filter
     * run.
     */
    private Query salesordersummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    /**
     * Holds the status names from TransactionStatusConverter plus "All"; performFilter compares
     * its selected text.
     */
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Stock-out lines of the selected summary (isStockIn false), bound to withdrawalTable and
     * rebuilt together with salesorderList.
     */
    private List<Salesorder> withdrawalList;
    private JTable withdrawalTable;
    /**
     * Collects every table and field binding below; the field bindings are all started together at
     * the end of initComponents.
     */
    private BindingGroup bindingGroup;
    
    /**
     * Builds the form, then registers its list, table, binding group, entity manager and action
     * buttons with the base, so that the base's load, add, edit, save, cancel and delete actions
     * work on summaries. initComponents must run first, because these calls need the built
     * components.
     */
    public ExportAdjustmentEntry() {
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
        setBasePrintButton(printButton);
        
        // The site lookup is registered through addBaseEditableOnAdd, while remarks, date and the
        // four line buttons go through addBaseEditableAlways, so the base form can treat the site
        // apart from the other fields.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addSourceButton);
        addBaseEditableAlways(deleteSourceButton);
        addBaseEditableAlways(addResultButton);
        addBaseEditableAlways(deleteResultButton);
        
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        
        // "All" is the one value for which performFilter adds no status condition.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");
        // jPanel3 is visible when it is created, so this toggle hides the list at start-up, sets
        // the divider to 0 and labels the button "Show List".
        showListButtonActionPerformed(null);
        
        siteCodeField.getSelectButton().setMnemonic('S');
        printButton.setVisible(false);
    }
    
    /**
     * Builds every component, binds the tables to their lists and the header fields to the summary
     * selected in summaryTable, then lays out a split pane with the summary list on the left and
     * the selected record on the right.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Under a GUI builder (Beans.isDesignTime) no persistence unit is opened; each query and
        // list below checks the same flag, so none of them touches the null entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        entityContainer = new EntityContainer();
        // The condition 0 = 1 matches no rows, so this only yields an empty list; observableList
        // wraps it so the table binding hears about rows added later.
        salesordersummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Salesordersummary w WHERE 0 = 1");
        salesordersummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        salesorderQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Salesorder w Where 0 = 1");
        salesorderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        // Built from the same never-matching query, so the stock-out list also starts empty.
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        statusFilter = new JComboBox<>();
        jLabel18 = new JLabel();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addResultButton = new JButton();
        receivingNoField = new JTextField();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        deleteResultButton = new JButton();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        receivedDateField = new JDateChooser();
        jLabel13 = new JLabel();
        receiptNoField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        withdrawalTable = new JTable();
        addSourceButton = new JButton();
        deleteSourceButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        printButton = new JButton();
        showListButton = new JButton();

        setPreferredSize(new Dimension(1100, 600));

        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // All four columns are read only; the summary table only shows the number, remarks, order
        // date and status.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("Adjustment No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indexes follow the order of the column bindings above: 0 number, 1 remarks, 2
        // date, 3 status. The check guards against a table with no columns; dateRenderer and
        // statusRenderer are inherited from the base form.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel2.setName("jPanel2"); // NOI18N

        // dateFormat is inherited, so the filter dates and the header dates share one display
        // pattern.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        // The constructor later appends "All" to this model.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGap(16, 16, 16)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel17)
                        .addComponent(jLabel18))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel15, Alignment.TRAILING)
                        .addComponent(jLabel16, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                        .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                        .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel15)
                            .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel16)
                            .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(filterButton)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the date filters and their labels one common height.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                    .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('v');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // With no row selected, selectedElement has nothing to read, so the lookup is cleared to
        // null rather than keeping the previous record's user.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addResultButton.setMnemonic('i');
        addResultButton.setText("Add Stock In");
        addResultButton.setName("addResultButton"); // NOI18N
        addResultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addResultButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        // Text fields get an empty string instead of null when no summary is selected, so they are
        // blanked when the selection is cleared.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesOrderNo}"), receivingNoField, BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        // approvedDate and approvedBy are set by approval and by editing an approved record; this
        // field only displays them.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Adjustment No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);

        // Eight columns: the sequence, five item properties read through itemCode, the item
        // weight, and orderQuantity as the stock-in quantity. Every column binding is marked read
        // only.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Twine");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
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
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("In Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // By binding order, column 6 is Weight and column 7 is In Qty. The In Qty editor uses the
        // pattern #,##0 while the Weight editor uses #,##0.00, and updateButtonState switches the
        // In Qty column through enableColumn.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setMaxWidth(20);
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            receivingTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(7).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(7).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        }

        deleteResultButton.setText("Delete Stock In");
        deleteResultButton.setName("deleteResultButton"); // NOI18N
        deleteResultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteResultButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Adjustment Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        // The header date is the summary's orderDate, the same value shown as "Received Date" in
        // the list and set to today by performAdd.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.orderDate}"), receivedDateField, BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), receiptNoField, BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Same columns as receivingTable, except that the last is headed Out Qty; unlike the
        // stock-in binding, this one also maps null and unreadable sources to null.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Twine");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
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
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Out Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        // Here the Out Qty editor keeps two decimals, unlike In Qty in the stock-in table.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setMaxWidth(20);
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(7).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        }

        addSourceButton.setMnemonic('o');
        addSourceButton.setText("Add Stock Out");
        addSourceButton.setName("addSourceButton"); // NOI18N
        addSourceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSourceButtonActionPerformed(evt);
            }
        });

        deleteSourceButton.setText("Delete Stock Out");
        deleteSourceButton.setName("deleteSourceButton"); // NOI18N
        deleteSourceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteSourceButtonActionPerformed(evt);
            }
        });

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // The site lookup feeds customSave, which needs the site code to number a new record.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        // Horizontally, the header fields form two label-and-field columns, the action buttons
        // share one row, and each line table's add and delete buttons are aligned to the right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(addResultButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(deleteResultButton))
                        .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(showListButton)
                            .addPreferredGap(ComponentPlacement.RELATED, 123, Short.MAX_VALUE)
                            .addComponent(printButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(approveButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(addButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(editButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(deleteButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(saveButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cancelButton))
                        .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jScrollPane2)
                                .addComponent(jScrollPane3)))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addComponent(jLabel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel13, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(receiptNoField)
                                .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                                .addComponent(receivingNoField))
                            .addGap(32, 32, 32)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel5, Alignment.TRAILING)
                                .addComponent(jLabel11, Alignment.TRAILING)
                                .addComponent(jLabel14, Alignment.TRAILING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(siteCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                                .addComponent(receivedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(approvedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGap(6, 6, 6))
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(addSourceButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(deleteSourceButton)
                    .addContainerGap())
        );
        // From top to bottom: site and number, remarks and date, prepared and approved rows, the
        // action buttons, the stock-out table with its buttons, then the stock-in table with its
        // buttons. Both tables stretch with the window.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(addButton)
                        .addComponent(saveButton)
                        .addComponent(cancelButton)
                        .addComponent(editButton)
                        .addComponent(approveButton)
                        .addComponent(deleteButton)
                        .addComponent(printButton)
                        .addComponent(showListButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(deleteSourceButton)
                        .addComponent(addSourceButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(deleteResultButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addResultButton))
                    .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, jLabel13, jLabel5, preparedByField, receivedDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel14, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1253, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSplitPane1, Alignment.TRAILING)
        );

        // Starts all field bindings at once; the three table bindings above were already bound one
        // by one.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds stock-in lines to the selected summary. The item dialog, restricted by its filter to
     * items of type 'E', returns the chosen primary keys. For each key, the Item is fetched and
     * refreshed, wrapped in a new Salesorder marked as stock in, attached to the summary and
     * appended to the stock-in table. Example: with two lines present and three items picked, the
     * new lines get seq 3, 4 and 5, and the final loop renumbers the whole list 1 to 5 before
     * sorting it.
     */
    private void addResultButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        ExportItemDialog itemDialog = new ExportItemDialog(null, "AND item.Type = 'E'", true, getBaseEntityManager());
        Point p = addResultButton.getLocationOnScreen();
        // Places the dialog so its right edge lines up with the button's right edge and its bottom
        // sits 5 px above the button: a button at (700, 500) that is 120 wide, with a 400 by 300
        // dialog, gives (420, 195).
        p.move(p.x - itemDialog.getWidth() + addResultButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // setBounds then sizes the dialog to the usable screen area, which also sets its position.
        itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        itemDialog.loadData();
        itemDialog.setVisible(true);
        for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
            try {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                // refresh reloads the item's state from the database, so the line is built on
                // current data rather than on a cached copy.
                entityManager.refresh(item);
                Salesorder salesorder = new Salesorder();
                salesorder.setSalesOrderNo(salesordersummary);
                // The old count is read before the add, so the property change event carries both
                // the before and the after value to listeners.
                int oldNumberOfItems = salesordersummary.getNumberOfItems();
                salesordersummary.getSalesorderList().add(salesorder);
                salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                // rowSelectionChanged uses this flag to put the line back in the stock-in table
                // when the record is shown again.
                salesorder.setStockIn(true);
                salesorder.setItemCode(item);
                // The new line is numbered one past the current table size.
                salesorder.setSeq(salesorderList.size() + 1);
                salesorderList.add(salesorder);
                // Selects the new last row and moves focus to column 2 (Twine) of the stock-in
                // table, so the user sees what was added.
                selectRow(receivingTable, salesorderList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(2, 2);
            } catch (Exception e) {
                // Any failure while handling one key, from the find through the table update,
                // shows this message and rolls back the entity manager's transaction.
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
            }
        }
        // After all picks, the list is renumbered from 1 in its current order and then sorted by
        // the line type's own ordering.
        int seq = 1;
        for (Salesorder so : salesorderList) {
            so.setSeq(seq++);
        }
        Collections.sort(salesorderList);
    }

    /**
     * Approves the selected summary. performEdit must succeed first. A record still at 'N' gets
     * status 'A', the current user and today's date, and the transaction is committed; any other
     * status rolls it back. Either way, rowSelectionChanged then rebuilds the line tables and the
     * button states for the record.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            if (salesordersummary.getStatus() == 'N') {
                salesordersummary.setStatus('A');
                // merge returns this entity manager's managed instance of the logged-in user, so
                // the summary refers to an object owned by the same entity manager.
                salesordersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                salesordersummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, salesordersummary.getSalesOrderNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    /**
     * Removes the selected stock-in line from every place that holds it: the item's line list, the
     * stock-in list, the entity manager and the summary's line list. The summary's count event is
     * fired as in the add path.
     */
    private void deleteResultButtonActionPerformed(ActionEvent evt) {
        if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // The selected view row is converted to a model index, because the table may be
            // sorted. A stored line is merged and its managed copy is what gets removed from every
            // list; a line not yet stored is not merged, as that would register a copy of the new master.
            Salesorder salesorder = salesorderList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
            salesorder = salesorder.getSalesOrderID() == null ? salesorder : entityManager.merge(salesorder);
            // Detaches the line from its item's own list, so the item no longer holds a deleted
            // line.
            salesorder.getItemCode().getSalesorderList().remove(salesorder);
            // Removing it from the bound list drops the row from receivingTable.
            salesorderList.remove(salesorder);
            // For a line never stored, this does nothing, as JPA ignores remove on a new entity;
            // for a stored line, the delete takes effect with the transaction.
            entityManager.remove(salesorder);
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            int oldNumberOfItems = salesordersummary.getNumberOfItems();
            salesordersummary.getSalesorderList().remove(salesorder);
            salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
            // Selection then moves to the last remaining row.
            selectRow(receivingTable, salesorderList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(2, 2);
        }
    }

    /**
     * Adds stock-out lines the same way as the stock-in path, but appends them to withdrawalList
     * and does not call setStockIn. rowSelectionChanged files any line whose isStockIn() is false
     * under stock out. Example: with one stock-out line present, two picks give seq 2 and 3.
     */
    private void addSourceButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        ExportItemDialog itemDialog = new ExportItemDialog(null, "AND item.Type = 'E'", true, getBaseEntityManager());
        Point descp = addSourceButton.getLocationOnScreen();
        // Here the dialog's right edge sits 5 px left of the button and its bottom 5 px above it:
        // a button at (700, 500) with a 400 by 300 dialog gives (295, 195).
        descp.move(descp.x - itemDialog.getWidth() - 5, descp.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(descp);
        itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        itemDialog.loadData();
        itemDialog.setVisible(true);
        for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
            try {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                entityManager.refresh(item);
                Salesorder withdrawal = new Salesorder();
                withdrawal.setSalesOrderNo(salesordersummary);
                int oldNumberOfItems = salesordersummary.getNumberOfItems();
                salesordersummary.getSalesorderList().add(withdrawal);
                salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                withdrawal.setItemCode(item);
                withdrawal.setSeq(withdrawalList.size() + 1);
                withdrawalList.add(withdrawal);
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(2, 2);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Mirrors the stock-in delete for the selected stock-out line. It converts the view row to a
     * model index and merges a stored line, then removes it from the item, the stock-out list, the
     * entity manager and the summary, firing the count change.
     */
    private void deleteSourceButtonActionPerformed(ActionEvent evt) {
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            Salesorder withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            withdrawal = withdrawal.getSalesOrderID() == null ? withdrawal : entityManager.merge(withdrawal);
            withdrawal.getItemCode().getSalesorderList().remove(withdrawal);
            withdrawalList.remove(withdrawal);
            entityManager.remove(withdrawal);
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            int oldNumberOfItems = salesordersummary.getNumberOfItems();
            salesordersummary.getSalesorderList().remove(withdrawal);
            salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(2, 2);
            int seq = 1;
            for (Salesorder so : salesorderList) {
                so.setSeq(seq++);
            }
            Collections.sort(salesorderList);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Toggles the summary list panel. The divider goes to 400 when the list shows and to 0 when it
     * is hidden, and the button text names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Deletion is not blocked here; performDelete does its own selection check and asks for
     * confirmation.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Validates both line lists with the summary's getSaveError. An answer equal to msgNoError()
     * or to "Record must have at least one detail." counts as passing, so an empty table does not
     * stop the save. Stock-out errors are checked first, and the first failing side's message is
     * shown before false is returned. Example: no stock-out lines and a valid stock-in list give
     * the detail message and msgNoError, and the save goes ahead.
     */
    @Override
    protected boolean canSave() {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        String receivingError = salesordersummary.getSaveError(salesorderList);
        String withdrawalError = salesordersummary.getSaveError(withdrawalList);
        // The detail message is matched by its exact text, so the wording returned by getSaveError
        // and the text here must stay the same.
        if (!withdrawalError.equals(salesordersummary.msgNoError()) && !withdrawalError.equals("Record must have at least one detail.")) {
            JOptionPane.showMessageDialog(this, withdrawalError);
            return false;
        } else if (!receivingError.equals(salesordersummary.msgNoError()) && !receivingError.equals("Record must have at least one detail.")) {
            JOptionPane.showMessageDialog(this, receivingError);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resets both line tables and refills them from the selected summary. Fresh row sorters drop
     * any column sort left from the previous record, so view rows follow list order when row 0 is
     * selected below. Each line of the summary goes to the stock-in list if isStockIn() is true
     * and to the stock-out list otherwise, in the order getSalesorderList returns them. The base
     * implementation runs last, after the lists are filled.
     */
    @Override
    protected void rowSelectionChanged() {
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        salesorderList.clear();
        // Redraws the header after the sorter swap, so old sort indicators disappear.
        receivingTable.getTableHeader().resizeAndRepaint();
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();
        // With no summary selected, both tables stay empty and the button state is left as it was.
        if (summaryTable.getSelectedRow() != -1) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            for (Salesorder salesorder : salesordersummary.getSalesorderList()) {
                if (salesorder.isStockIn()) {
                    salesorderList.add(salesorder);
                } else {
                    withdrawalList.add(salesorder);
                }
            }
            // The first row of each non-empty table is selected and scrolled into view, so the
            // delete buttons, which require a selected row, have a target.
            if (!salesorderList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            if (!withdrawalList.isEmpty()) {
                withdrawalTable.setRowSelectionInterval(0, 0);
                withdrawalTable.scrollRectToVisible(withdrawalTable.getCellRect(0, 0, true));
            }
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Recomputes approve, edit and delete for the selected record. It first disables all three and
     * unlocks both quantity columns. Only in NORMAL state with a row selected are the quantity
     * columns locked again and the buttons enabled by status and rights. Example: status 'N', with
     * rights for the title plus " - Edit" and " - Delete" but not " - Approve", enables edit and
     * delete only.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(receivingTable, "In Qty", true);
        enableColumn(withdrawalTable, "Out Qty", true);
        if (summaryTable.getSelectedRow() != -1) {
            Salesordersummary r = (Salesordersummary) fetchEntityFromList();
            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "In Qty", false);
                enableColumn(withdrawalTable, "Out Qty", false);
                // Rights names are the form's baseTitle plus a suffix, so each form checks its own
                // set of permissions.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                // Any status other than 'C' may be deleted, approved records included.
                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * The base creates the new summary. It defaults to today and to transaction type EADJ, the
     * type performFilter loads, so saved records appear in later loads.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) super.performAdd(evt);
        salesordersummary.setOrderDate(new Date());
        salesordersummary.setTypeCode(entityManager.find(Transactiontype.class, "EADJ"));
        return salesordersummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected line rows are read before the base edit and restored after it, so the user
        // keeps the rows they had selected.
        int receivingRow = receivingTable.getSelectedRow();
        int withdrawalRow = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        if (receivingRow != -1) {
            selectRow(receivingTable, receivingRow);
        }
        if (withdrawalRow != -1) {
            selectRow(withdrawalTable, withdrawalRow);
        }
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Editing an approved record restamps the approval with today's date and the current user.
        if (salesordersummary.getStatus() == 'A') {
            salesordersummary.setApprovedDate(new Date());
            salesordersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Only a new record gets a number. It is built from the transaction type's series code, the
     * site code and the order date, so a site must be chosen before saving; an edited record keeps
     * its number.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            salesordersummary.setSalesOrderNo(generateTransactionSeries(salesordersummary.getTypeCode().getSeriesCode(), salesordersummary.getSiteCode().getSiteCode(), salesordersummary.getOrderDate()));
        }
    }

    /**
     * Every state change refreshes the buttons, since updateButtonState depends on formState.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Rebuilds the summary list from a JPQL query. The fixed conditions keep only EADJ records
     * that are not 'C'. Search text, from date, to date and status each add a condition only when
     * set, and each added named parameter is put in param. Example: search "12", a from date and
     * status "Draft" add :search "%12%", :fromDate and :status 'N'.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        salesordersummaryList.clear();
        HashMap param = new HashMap <>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesordersummary salesordersummary ");
        query.append("  WHERE salesordersummary.typeCode.typeCode = 'EADJ' ");
        query.append("  AND salesordersummary.status != 'C' ");
        if (!searchFilter.getText().isEmpty()) {
            // One :search parameter matches both remarks and number, so a single value binds both
            // places.
            query.append("AND (salesordersummary.remarks LIKE :search OR salesordersummary.salesOrderNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive.
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            // "Draft" maps to 'N' and "Posted" to 'A'.
            if (statusFilter.getSelectedItem().toString().equals("Draft")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Posted")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }
        // The newest order date comes first.
        query.append("ORDER BY salesordersummary.orderDate DESC ");
        salesordersummaryQuery = entityManager.createQuery(query.toString());
        // param holds only the names added to the query text, so every key set here has a matching
        // placeholder.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            salesordersummaryQuery.setParameter(key, param.get(key));
        }
        // Adding to the cleared observable list updates summaryTable in place.
        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());
    }

    /**
     * Marks the selected summary as deleted instead of removing it. After performEdit and a Yes
     * answer, every line in both tables is removed from the database and from the summary, the
     * status becomes 'C', and the transaction commits.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            // Any answer but Yes, including closing the dialog, rolls back the transaction that
            // performEdit opened.
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // the index stays at 0 while each pass removes the first element
                for (int i = 0; i < salesorderList.size(); i--, i++) {
                    Salesorder salesorder = salesorderList.get(i);
                    salesorderList.remove(salesorder);
                    // merge returns a managed instance, which remove needs, since the line held in
                    // the list may not be managed by this entity manager.
                    entityManager.remove(entityManager.merge(salesorder));
                    // Removing the line from the summary keeps the summary's list in step with the
                    // deleted rows.
                    salesordersummary.getSalesorderList().remove(salesorder);
                }
                for (int i = 0; i < withdrawalList.size(); i--, i++) {
                    Salesorder withdrawal = withdrawalList.get(i);
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(entityManager.merge(withdrawal));
                    salesordersummary.getSalesorderList().remove(withdrawal);
                }
                salesordersummary.update();
                // 'C' drops the record from later loads and disables its delete button.
                salesordersummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs after a confirmed delete, a declined one, and a failed performEdit, so the buttons
        // match the final state.
        updateButtonState();
    }
}
