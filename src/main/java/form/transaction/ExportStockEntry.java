/*
 * Swing master-detail window for stock entries. The left list holds Salesordersummary headers of
 * one transaction type, and the right panel shows the selected header's fields and its Salesorder
 * lines. The FormFunction given to the constructor picks stock in (type code ESI) or stock out
 * (type code ESO). That choice drives the list query, the type stamped on new headers, and some
 * button and column labels. The form hands its tables, lists, entity manager and buttons to
 * BaseTransaction and overrides its hooks to add the stock-specific rules. Both tables are bound
 * through Beans Binding to observable lists, so code changes the lists rather than the tables, and
 * a single EntityManager serves every find, merge, commit and rollback.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.TransactionStatusConverter;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Transactiontype;
import entity.User;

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
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

public class ExportStockEntry extends BaseTransaction {

    /**
     * Fixed once per window. StockInEntry pairs with type code ESI and the "In Qty" labels.
     * StockOutEntry pairs with ESO, the "Out Qty" labels, and a customer looked up from the site
     * code.
     */
    public enum FormFunction {StockInEntry, StockOutEntry};
    /**
     * Read by the constructor, performAdd and performFilter to choose labels, the type code for
     * new headers and the type code the list is filtered on.
     */
    private final FormFunction formFunction;

    private JButton addButton;
    private JButton addResultButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JButton cancelButton;
    private JButton changeInSiteButton;
    private JButton deleteButton;
    private JButton deleteResultButton;
    private JButton editButton;
    private EntityContainer entityContainer;
    /**
     * Created from the "PU" persistence unit at run time and null at design time. Every query,
     * find, merge and transaction in the form goes through this one instance, and it is also given
     * to the base class and to the item dialog.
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
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private BaseLookup preparedByField;
    private JButton printButton;
    /**
     * Despite its name, this field is bound to the selected header's remarks.
     */
    private JTextField receiptNoField;
    /**
     * Bound to the selected header's orderDate.
     */
    private JDateChooser receivedDateField;
    /**
     * Despite its name, this field shows the selected header's salesOrderNo, and it is never
     * enabled.
     */
    private JTextField receivingNoField;
    /**
     * Working set of lines for the header selected on the left; salesorderTable displays it.
     * rowSelectionChanged clears and refills it from the header's own list, and the add and delete
     * handlers change both lists together.
     */
    private List<Salesorder> salesorderList;
    /**
     * Used only to produce the initial empty result for salesorderList.
     */
    private Query salesorderQuery;
    private JTable salesorderTable;
    /**
     * Rows of the left table, and also the base list given to BaseTransaction. performFilter
     * clears it and refills it with each new query result.
     */
    private List<Salesordersummary> salesordersummaryList;
    /**
     * Starts as an always-empty query and is replaced by a freshly built query on every
     * performFilter call.
     */
    private Query salesordersummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Collects the table bindings and the detail-field bindings. It is bound once at the end of
     * initComponents and passed to the base class.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every setter call below passes a component or list
     * that it creates.
     */
    public ExportStockEntry(FormFunction formFunction) {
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
        setBasePrintButton(printButton);
        // The site lookup is registered in the add-only group and the remaining fields and line
        // buttons in the always group; what each group means is decided by BaseTransaction.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addResultButton);
        addBaseEditableAlways(deleteResultButton);
        addBaseEditableAlways(changeInSiteButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // "All" is appended after initComponents has installed the converter's model.
        // performFilter treats "All" as "add no status condition".
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");

        // jPanel3 starts out visible, so this toggle hides it: the divider moves to 0 and the
        // button keeps the text "Show List". The window therefore opens with the list collapsed.
        showListButtonActionPerformed(null);
        changeInSiteButton.setVisible(false);
        printButton.setVisible(false);

        // Column 6 of salesorderTable is orderQuantity. Renaming its header matters beyond
        // display, because updateButtonState locks and unlocks that column by header name.
        if(formFunction == FormFunction.StockOutEntry) {
            salesorderTable.getColumnModel().getColumn(6).setHeaderValue("Out Qty");
            addResultButton.setText("Add Stock Out");
            deleteResultButton.setText("Delete Stock Out");
        }
    }

    /**
     * Builds the entity manager, the empty lists, both table bindings, the detail-field bindings
     * and the layout. The order of steps matters: the lists must exist before the table bindings
     * that read them, and bindingGroup.bind runs only after every binding has been added.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder. In that case no database connection
        // is opened and the queries and lists fall back to null or an empty list.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        entityContainer = new EntityContainer();
        // The condition 0 = 1 is never true, so the query returns an empty, correctly typed
        // result. This gives the table an empty list to bind to until performFilter runs.
        salesordersummaryQuery = Beans.isDesignTime() ? null : entityManager.
            createQuery("SELECT w FROM Salesordersummary w WHERE 0 = 1");
        // The result is wrapped as an observable list so that later clear, add and addAll calls on
        // it redraw summaryTable through the binding.
        salesordersummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        salesorderQuery = Beans.isDesignTime() ? null : entityManager.
            createQuery("SELECT w FROM Salesorder w Where 0 = 1");
        salesorderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());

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
        preparedByField = new BaseLookup();
        addResultButton = new JButton();
        receivingNoField = new JTextField();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        salesorderTable = new JTable();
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
        siteCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        printButton = new JButton();
        showListButton = new JButton();
        changeInSiteButton = new JButton();

        setPreferredSize(new Dimension(1100, 600));

        // 400 is the same width showListButtonActionPerformed restores when the list is shown
        // again.
        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With row sorting on, view row numbers can differ from list indexes after the user sorts
        // a column.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Four read-only columns are bound: salesOrderNo, remarks, orderDate and status. Rows
        // follow salesordersummaryList, and the table's selected element feeds the detail-field
        // bindings further down.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column tuning runs only when the binding has produced columns. Index 2 is the date and
        // index 3 the status column, which receive the renderers dateRenderer and statusRenderer
        // from the base class.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel2.setName("jPanel2"); // NOI18N

        // dateFormat is inherited, so both filter pickers and the header date use the same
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

        // The converter supplies the status entries; the "All" entry is added later, in the
        // constructor.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // Filter panel: the search and status boxes sit in the left column, and the From/To dates
        // plus the Load button sit in the right column.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(jLabel18))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel15, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel15)
                        .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the date pickers and their labels one shared height so the two rows line up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        // Preferred size of the right-hand detail panel inside the split pane.
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        // Display-only user lookup. Its value comes from the selected header's preparedBy through
        // the binding below.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // READ_WRITE binding from the selected header to the lookup's entity. When no header is
        // selected, the source is unreadable and the field receives null.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The label "Add Stock In" is replaced by "Add Stock Out" in the constructor for
        // StockOutEntry.
        addResultButton.setMnemonic('I');
        addResultButton.setText("Add Stock In");
        addResultButton.setName("addResultButton"); // NOI18N
        addResultButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addResultButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        // Null or unreadable sources map to "", so the text field clears when nothing is selected
        // instead of keeping the previous number.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesOrderNo}"), receivingNoField, BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("System #:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The detail table can also be sorted, which is why deleteResultButtonActionPerformed
        // converts the selected view row to a model index.
        salesorderTable.setAutoCreateRowSorter(true);
        salesorderTable.setName("salesorderTable"); // NOI18N
        salesorderTable.setRowHeight(20);

        // Seven columns are bound to salesorderList: seq, five item attributes reached through
        // itemCode, and orderQuantity at index 6. Every column is marked not editable here.
        jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, salesorderList, salesorderTable, "receivingTableElements");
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
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("In Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(salesorderTable);
        // Index 6 is the quantity column. It gets a DoubleEditor with the "#,##0" pattern and the
        // inherited quantityRenderer.
        if (salesorderTable.getColumnModel().getColumnCount() > 0) {
            salesorderTable.getColumnModel().getColumn(0).setMaxWidth(20);
            salesorderTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            salesorderTable.getColumnModel().getColumn(6).setPreferredWidth(100);
            salesorderTable.getColumnModel().getColumn(6).setMaxWidth(100);
            salesorderTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0"));
            salesorderTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        }

        deleteResultButton.setMnemonic('D');
        deleteResultButton.setText("Delete Stock In");
        deleteResultButton.setName("deleteResultButton"); // NOI18N
        deleteResultButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteResultButtonActionPerformed(evt);
            }
        });

        // Mnemonic 'v' (Alt+V) is used because 'A' already belongs to the Add button.
        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        // Display-only user lookup for the approver, fed by the selected header's approvedBy.
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        // Disabled at creation. It is listed as always editable with the base class in the
        // constructor.
        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.orderDate}"), receivedDateField, BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        // Remarks edited here also feed the search filter, which matches remarks with LIKE.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), receiptNoField, BeanProperty.create("text"), "receiptNoFieldText");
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

        // Site lookup bound to the header's siteCode. customSave and the stock-out branch of
        // performAdd both read the site code from the header.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        // Hidden by the constructor after layout.
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // Toggles the left list panel; the constructor calls the same handler once at startup.
        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        // Hidden by the constructor after layout.
        changeInSiteButton.setMnemonic('t');
        changeInSiteButton.setText("Change Site");
        changeInSiteButton.setName("changeInSiteButton"); // NOI18N
        changeInSiteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                changeInSiteButtonActionPerformed(evt);
            }
        });

        // Detail panel layout, from top to bottom: header fields in two label/field columns, the
        // main button row, the line table, and the line buttons aligned right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(changeInSiteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addResultButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteResultButton))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jScrollPane2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(receiptNoField)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                            .addComponent(receivingNoField))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11)
                            .addComponent(jLabel14)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                            .addComponent(receivedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(6, 6, 6))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(showListButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(deleteResultButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addResultButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(changeInSiteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // These linkSize calls give each label the height of the field beside it.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, jLabel13, preparedByField, receivedDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel14, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1253, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING)
        );

        // Activates every binding collected above, so the detail fields begin tracking
        // summaryTable's selection from here on.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes set above, including the 1100 by 600 form
        // size.
        pack();
    }

    /**
     * Lets the user pick items and appends one new line per picked key to the current header. The
     * selected keys are read only after setVisible returns, so the loop relies on the dialog
     * blocking until it is closed.
     */
    private void addResultButtonActionPerformed(ActionEvent evt) {
        // Header that each new line is linked to. It is fetched once, before the dialog opens.
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // The condition string limits the dialog's item query to items whose Type is 'E'.
        ExportItemDialog itemDialog = new ExportItemDialog(null, "AND item.Type = 'E'", true, getBaseEntityManager());
        Point p = addResultButton.getLocationOnScreen();
        // Right-aligns the dialog with the button and places its bottom 5 px above the button. For
        // example, a button at (900, 700) that is 120 wide, with a 600×400 dialog, gives (900 −
        // 600 + 120, 700 − 400 − 5) = (420, 295).
        p.move(p.x - itemDialog.getWidth() + addResultButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // setBounds replaces both the location set above and the size, so the dialog opens over
        // the full usable screen area.
        itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // The loop runs once per key the dialog returns; an empty selection adds nothing.
        for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
            try {
                // refresh reloads the item's current database state before it is attached to a
                // line. If find returns null, refresh throws, and the catch below handles it.
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                entityManager.refresh(item);

                Salesorder salesorder = new Salesorder();
                // Link to master
                salesorder.setSalesOrderNo(salesordersummary);
                // The count is taken before the add so that the property change carries the real
                // old and new values, for example 2 and 3.
                int oldNumberOfItems = salesordersummary.getNumberOfItems();
                salesordersummary.getSalesorderList().add(salesorder);
                salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());

                salesorder.setItemCode(item);
                // Provisional number: with 3 lines already present, the new line gets 4. The
                // renumbering after the loop makes it final.
                salesorder.setSeq(salesorderList.size() + 1);

                salesorderList.add(salesorder);

                // Selects and focuses the newest row with column 2 active after each addition.
                selectRow(salesorderTable, salesorderList.size() - 1);
                salesorderTable.requestFocusInWindow();
                salesorderTable.setColumnSelectionInterval(2,2);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
            }
        }
        // Renumbers seq from 1 in the current list order and then sorts with Salesorder's natural
        // ordering.
        int seq = 1;
        for (Salesorder so : salesorderList)
            so.setSeq(seq++);
        Collections.sort(salesorderList);
    }

    /**
     * performEdit on the base class must succeed first; when it returns true, each branch below
     * ends the transaction with either commit or rollback.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersumary = (Salesordersummary) fetchEntityFromList();
            // Status codes as used by performFilter: 'N' is Draft, 'A' is Posted. Only a Draft
            // header can be approved.
            if (salesordersumary.getStatus() == 'N') {
                salesordersumary.setStatus('A');
                // merge returns a managed copy of the logged-in user, so the approver reference
                // belongs to this entity manager.
                salesordersumary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                salesordersumary.setApprovedDate(new Date());
                salesordersumary.setStatus('A');
                salesordersumary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                salesordersumary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, salesordersumary.getSalesOrderNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines and recomputes button state, so Approve turns off once the status
            // is 'A'.
            rowSelectionChanged();
        }
    }

    /**
     * Removes the selected line from the detail table, from its item, from the header and from the
     * entity manager.
     */
    private void deleteResultButtonActionPerformed(ActionEvent evt) {
        // Check if a row is selected
        if (salesorderTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // Remove table row
        // A line not yet stored is not merged: merging it would register a copy of the unsaved master.
        Salesorder salesorder = salesorderList.get(salesorderTable.convertRowIndexToModel(salesorderTable.getSelectedRow()));
        salesorder = salesorder.getSalesOrderID() == null ? salesorder : entityManager.merge(salesorder);
        // Also detaches the line from its item's collection so the item does not keep pointing at
        // a removed line.
        salesorder.getItemCode().getSalesorderList().remove(salesorder);
        salesorderList.remove(salesorder);
        // JPA ignores remove for a new entity, so a line that has not been saved yet simply
        // disappears from the lists.
        entityManager.remove(salesorder);
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // The old count is captured before the removal so the event reports the drop, for example
        // 3 to 2.
        int oldNumberOfItems = salesordersummary.getNumberOfItems();
        salesordersummary.getSalesorderList().remove(salesorder);
        salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
        // Selects the new last row after the removal.
        selectRow(salesorderTable, salesorderList.size() - 1);
        salesorderTable.requestFocusInWindow();
        salesorderTable.setColumnSelectionInterval(2,2);
        // Rearrange rows based on the sequence
        int seq = 1;
        for (Salesorder so : salesorderList)
            so.setSeq(seq++);
        Collections.sort(salesorderList);
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        
    }

    /**
     * Flips the list panel's visibility. The divider goes to 400 when the panel is shown and to 0
     * when it is hidden, and the button label names the action the next click will perform.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void changeInSiteButtonActionPerformed(ActionEvent evt) {

    }

    /**
     * Always allows deletion. The selection check and the confirmation happen inside
     * performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Blocks the save only for real validation errors from getSaveError. The "at least one detail"
     * message is let through, so a header with zero lines can still be saved.
     */
    @Override
    protected boolean canSave() {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        String salesorderError = salesordersummary.getSaveError(salesorderList);
        // For example, an error text other than msgNoError() and other than the no-detail message
        // is shown to the user, and the method returns false.
        if (!salesorderError.equals(salesordersummary.msgNoError()) && !salesorderError.equals("Record must have at least one detail.")) {
            JOptionPane.showMessageDialog(this, salesorderError);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the line table for the newly selected header, then lets the base class run its own
     * handling last.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter discards any column sort the user applied to the previous header's lines.
        salesorderTable.setRowSorter(new TableRowSorter<>(salesorderTable.getModel()));
        // Clearing the list first ensures the table never mixes lines from two headers; with no
        // header selected, the table stays empty.
        salesorderList.clear();
        salesorderTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            // Adds the header's line objects to the working list and sorts them, so the table
            // follows the Salesorder ordering rather than the stored list order.
            salesorderList.addAll(salesordersummary.getSalesorderList());
            Collections.sort(salesorderList);
            // Selecting row 0 on an empty table would fail, hence the guard.
            if (!salesorderList.isEmpty()) {
                salesorderTable.setRowSelectionInterval(0, 0);
                salesorderTable.scrollRectToVisible(salesorderTable.getCellRect(0, 0, true));
            }
            // Called only when a header is selected. With no selection, the buttons keep the state
            // they already had.
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Resets Approve, Edit and Delete to off and unlocks the quantity column, then re-enables them
     * only for a selected header in NORMAL state. In ADD or EDIT state the three buttons therefore
     * stay off and the quantity column stays editable.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Only one of these two headers exists, depending on formFunction.
        enableColumn(salesorderTable, "In Qty", true);
        enableColumn(salesorderTable, "Out Qty", true);

        if (summaryTable.getSelectedRow() != -1) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            if (formState == BaseForm.FormState.NORMAL) {
                // In NORMAL state both the "In Qty" and "Out Qty" columns are locked.
                enableColumn(salesorderTable, "In Qty", false);
                enableColumn(salesorderTable, "Out Qty", false);
                // Each button needs both a matching status and a right named baseTitle plus a
                // suffix. For example, a Draft header with the Approve and Edit rights enables
                // both Approve and Edit.
                if (salesordersummary.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"))
                    approveButton.setEnabled(true);
                if (salesordersummary.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"))
                    editButton.setEnabled(true);
                if (salesordersummary.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"))
                    editButton.setEnabled(true);
                // Delete is offered for any status except 'C'.
                if (salesordersummary.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"))
                    deleteButton.setEnabled(true);
            }
        }
    }

    /**
     * Extends the base's new header with today's date and a type chosen by formFunction.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) super.performAdd(evt);
        salesordersummary.setOrderDate(new Date());
        // Type codes "ESI" and "ESO" are the same values performFilter filters on, so new headers
        // show up in this form's list.
        if(formFunction == FormFunction.StockInEntry) {
            salesordersummary.setTypeCode(entityManager.find(Transactiontype.class, "ESI"));
        } else {
            salesordersummary.setTypeCode(entityManager.find(Transactiontype.class, "ESO"));
            // The customer is found by using the site code as its key. The header must already
            // carry a site at this point, because getSiteCode() is dereferenced.
            Customer customer = entityManager.find(Customer.class, salesordersummary.getSiteCode().getSiteCode());
            salesordersummary.setCustomerCode(customer);
        }
        return salesordersummary;
    }

    /**
     * Keeps the current line selection across the base edit, which may reselect rows.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        // The line row is captured before super.performEdit runs and restored afterwards when one
        // was selected.
        int receivingRow = salesorderTable.getSelectedRow();
        super.performEdit(evt);
        if (receivingRow != -1)
            selectRow(salesorderTable, receivingRow);
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Editing an approved header re-stamps the approval with the current time and the current
        // user.
        if (salesordersummary.getStatus() == 'A') {
            salesordersummary.setApprovedDate(new Date());
            salesordersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Only a header being added gets a number. The number is built from the type's series code,
     * the site code and the order date, so all three must be set before saving.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            salesordersummary.setSalesOrderNo(generateTransactionSeries(salesordersummary.getTypeCode().getSeriesCode(), salesordersummary.getSiteCode().getSiteCode(), salesordersummary.getOrderDate()));
        }
    }

    /**
     * Recomputes buttons and the quantity column whenever the base changes state, so the lock
     * applies only in NORMAL state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Rebuilds the header list from a JPQL query assembled from the filter controls. The fixed
     * conditions restrict it to this form's type code and exclude status 'C'.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The old rows are cleared before querying, so a failed query leaves the list empty rather
        // than stale.
        salesordersummaryList.clear();
        // Holds only the parameters whose conditions were appended, so every named parameter in
        // the query gets a value.
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesordersummary salesordersummary ");
        if(formFunction == FormFunction.StockInEntry) {
            query.append("  WHERE salesordersummary.typeCode.typeCode = 'ESI' ");
        } else {
            query.append("  WHERE salesordersummary.typeCode.typeCode = 'ESO' ");
        }
        query.append("  AND salesordersummary.status != 'C' ");
        // Wraps the text in % signs. The single search parameter serves both the remarks LIKE and
        // the salesOrderNo LIKE; "12" matches any value containing 12.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (salesordersummary.remarks LIKE :search OR salesordersummary.salesOrderNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and each one is applied only when its picker has a date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Status labels map to codes: "Draft" to 'N', "Posted" to 'A', and any other label to 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft"))
                param.put("status", 'N');
            else if (statusFilter.getSelectedItem().toString().equals("Posted"))
                param.put("status", 'A');
            else
                param.put("status", 'C');
        }
        // Newest headers come first.
        query.append("ORDER BY salesordersummary.orderDate DESC ");
        salesordersummaryQuery = entityManager.createQuery(query.toString());
        // Binds each collected parameter by name.
        for (Iterator<String> keys = param.keySet().iterator(); keys.hasNext();) {
            String key = keys.next();
            salesordersummaryQuery.setParameter(key, param.get(key));
        }
        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());
    }

    /**
     * Soft delete: removes every line of the selected header, marks the header with status 'C' and
     * commits, after the user confirms.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // The deletion runs only if the base edit succeeds; each branch below ends its transaction
        // with commit or rollback.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // The update step i--, i++ leaves i at 0, so each pass takes the first remaining
                // line until the list is empty. With 3 lines, index 0 is removed three times.
                for (int i = 0; i < salesorderList.size(); i--, i++) {
                    Salesorder salesorder = salesorderList.get(i);
                    salesorderList.remove(salesorder);
                    // Each line is merged so that remove receives a managed instance, then removed
                    // from the header's own list as well.
                    entityManager.remove(entityManager.merge(salesorder));
                    salesordersummary.getSalesorderList().remove(salesorder);
                }
                salesordersummary.update();
                // The header row is kept with status 'C'. performFilter always excludes 'C', so
                // the header drops out of every later list.
                salesordersummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Answering No rolls back the edit opened by performEdit, leaving the header and
                // its lines as they were.
                entityManager.getTransaction().rollback();
            }
        }
        // Runs whether or not the deletion went ahead, so the buttons match the header's current
        // status.
        updateButtonState();
    }
}
