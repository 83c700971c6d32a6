/*
 * Swing form for entering and posting sales delivery records. A filterable list of
 * Withdrawalsummary headers of type DR sits on the left of a split pane; the selected header's
 * fields and its Withdrawal detail lines sit on the right. Beans Binding ties the header fields to
 * summaryTable's selected element and the detail table to withdrawalList, which
 * rowSelectionChanged refills from the header each time the selection moves. The add, save,
 * cancel, edit and delete buttons are handed to BaseTransaction, and this class overrides adding,
 * filtering, save checks, saving and deletion. Other handlers append detail lines from item,
 * charge and sales-order lookups, and one EntityManager field serves the finds, queries, merges,
 * commits and rollbacks.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ImageDialog;

import converter.DoubleConverter;
import converter.TransactionStatusConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Customerdiscount;
import entity.Image;
import entity.Item;
import entity.Itemunit;
import entity.Salesorder;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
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
import java.util.ArrayList;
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
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.ItemUnitDialog;
import lookup.SalesorderDialog;

import net.sf.jasperreports.engine.JRException;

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
import panel.FreeItemPanel;

public class SalesEntry extends BaseTransaction {
    /**
     * Search text typed in the item lookup the last time Add Item picked something. It is fed back
     * into the next ItemDialog so a repeated search starts from the same text, and it is null
     * until the first pick.
     */
    private String lastItem;
    /**
     * Color charge of the detail row captured on the last click or left/right arrow key.
     * withdrawalTablePropertyChange compares against it to tell whether the color charge was
     * edited. Being static, it holds one value for all SalesEntry instances.
     */
    private static double tempColorCharge;
    private static double tempPrice;
    /**
     * Discount text captured together with tempColorCharge. withdrawalTablePropertyChange uses it
     * the same way to detect an edited discount before offering to update the customer's discount
     * record.
     */
    private static String tempDiscount;

    private JButton addButton;
    private JButton addChargesButton;
    private JButton addItemButton;
    private JButton addOrderButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JFormattedTextField customerDiscountField;
    private JButton deleteAllButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private BaseLookup deletedByField;
    private JDateChooser deliveryDateField;
    private JTextField documentNoFilter;
    private JTextField documentStatusField;
    private JButton editButton;
    /**
     * Holds the selected header's customer through a binding. The TIN and print-name fields read
     * from this container rather than from the table, and customSave replaces its customer with
     * the merged instance.
     */
    private EntityContainer entityContainer;
    /**
     * Persistence context for the form, created in initComponents from the "PU" unit and null at
     * design time. It is also handed to the base class, and the queries, merges, commits and
     * rollbacks written in this class run against it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JButton freeItemButton;
    private JDateChooser fromDateFilter;
    private JTextField instructionField;
    private BaseLookup itemCodeFilter;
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
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    /**
     * Filled by updateUnits with the selected line's item units, the buy unit first.
     */
    private JComboBox orderUnitCombo;
    private JTextField poNoField;
    private JTextField poNoField1;
    private JTextField preparedByField;
    private JButton pricesButton;
    private JButton printButton;
    private JButton printListButton;
    private JTextField printNameField;
    private JTextField reasonField;
    private JButton reloadButton;
    private JTextArea remarksField;
    private JPanel rightPanel;
    private BaseLookup salesmanCodeField;
    private JButton saveButton;
    private JButton showImageButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup termCodeField;
    private JTextField tinField;
    private JDateChooser toDateFilter;
    /**
     * Detail lines shown in withdrawalTable. It is a display copy of the selected header's
     * withdrawal list without memo and free lines, rebuilt by rowSelectionChanged. The add
     * handlers put each new line both here and in the header's own list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    /**
     * Used only to seed withdrawalList with an empty observable list.
     */
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Headers shown in summaryTable. It starts empty and performFilter refills it. The base class
     * receives it through setBaseList, and its selected element drives most bindings on the right
     * panel.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private Query withdrawalsummaryQuery;
    /**
     * Holds the bindings created in initComponents. The group is bound once at the end so the
     * fields start in step with the table selection.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the widgets first, because the registrations that follow need them to exist. The
     * registrations hand BaseTransaction the filter button, the table, list and entity class it
     * manages, the buttons whose actions it routes, and the inputs it unlocks either only when
     * adding or whenever the form is editable.
     */
    public SalesEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        
        // The Refresh button is the one handed over as the base print button. The Print button
        // keeps its own listener, wired in initComponents.
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(reloadButton);
        
        // Customer and site are registered as editable on add only, unlike the always-editable
        // fields and buttons that follow.
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(printNameField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(instructionField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(poNoField);
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(reasonField);
        
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addChargesButton);
        addBaseEditableAlways(addOrderButton);
        addBaseEditableAlways(pricesButton);
        
        addBaseEditableAlways(customerDiscountField);
        
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Appends an "All" choice after the statuses supplied by TransactionStatusConverter.
        // performFilter leaves out the status condition when All is selected.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");

        // The left panel starts visible, so this toggle hides it and sets the divider to 0. The
        // form therefore opens on the entry side with the button reading "Show List".
        showListButtonActionPerformed(null);

        ListSelectionListener listener;
        listener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Reacts only once the selection settles, so dragging across rows does not rerun
                // the parts and unit lookups for every row passed over.
                if (!e.getValueIsAdjusting()) {
                    updateParts();
                    updateUnits();
                }
            }
        };
        withdrawalTable.getSelectionModel().addListSelectionListener(listener);

        // Alt+S opens the customer lookup's selection.
        customerCodeField.getSelectButton().setMnemonic('S');
    }
    
    /**
     * Creates the persistence objects, the widgets and their bindings. It then lays out the filter
     * panel and the summary table on the left of the split pane, and the header fields, buttons
     * and detail table on the right. All bindings are collected in bindingGroup and bound together
     * just before pack.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder. No persistence unit is opened then,
        // so the queries and lists below fall back to null and to empty lists.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so this only yields an empty result to wrap as the
        // initial observable list. Real rows arrive through performFilter.
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        
        entityContainer = new EntityContainer();
        orderUnitCombo = new JComboBox();
        jSplitPane1 = new JSplitPane();
        leftPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel14 = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        withdrawalNoFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel6 = new JLabel();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        jLabel18 = new JLabel();
        statusFilter = new JComboBox();
        printListButton = new JButton();
        deleteAllButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        rightPanel = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        withdrawalNoField = new JTextField();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        withdrawalNoLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        jLabel4 = new JLabel();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        customerCodeField = new BaseLookup();
        printButton = new JButton();
        deliveryDateField = new JDateChooser();
        jLabel13 = new JLabel();
        amountField = new JFormattedTextField();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        deleteButton = new JButton();
        jLabel22 = new JLabel();
        instructionField = new JTextField();
        jLabel20 = new JLabel();
        addItemButton = new JButton();
        salesmanCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        addChargesButton = new JButton();
        siteCodeField = new BaseLookup();
        tinField = new JTextField();
        jLabel12 = new JLabel();
        poNoField = new JTextField();
        jLabel21 = new JLabel();
        showListButton = new JButton();
        showImageButton = new JButton();
        printNameField = new JTextField();
        jLabel23 = new JLabel();
        reloadButton = new JButton();
        pricesButton = new JButton();
        poNoField1 = new JTextField();
        jLabel24 = new JLabel();
        customerDiscountField = new JFormattedTextField();
        jLabel25 = new JLabel();
        companyCodeField = new BaseLookup();
        jLabel9 = new JLabel();
        freeItemButton = new JButton();
        addOrderButton = new JButton();
        jLabel26 = new JLabel();
        documentStatusField = new JTextField();
        reasonField = new JTextField();
        jLabel27 = new JLabel();
        jLabel28 = new JLabel();
        deletedByField = new BaseLookup();
        jScrollPane4 = new JScrollPane();
        remarksField = new JTextArea();
        jLabel29 = new JLabel();
        preparedByField = new JTextField();

        // Copies the selected header's customer into entityContainer, which the TIN and print-name
        // bindings read from.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), entityContainer, BeanProperty.create("customer"), "entityContainerCustomer");
        bindingGroup.addBinding(binding);

        orderUnitCombo.setName("orderUnitCombo"); // NOI18N

        jSplitPane1.setDividerLocation(450);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel14.setText("S.O#:");
        jLabel14.setName("jLabel14"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        // Restricts the S.O# lookup to headers of type DR, the same type that performFilter lists
        // and performAdd assigns.
        withdrawalNoFilter.setFilter(" AND withdrawalsummary.TypeCode = 'DR'");
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        // The item filter lookup offers only items whose code begins with 0, the same restriction
        // Add Item uses.
        itemCodeFilter.setFilter("AND item.ItemCode LIKE '0%'");
        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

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

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // The status choices come from TransactionStatusConverter. performFilter translates the
        // chosen label back to a status character.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        deleteAllButton.setText("Mass Delete");
        deleteAllButton.setName("deleteAllButton"); // NOI18N
        deleteAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteAllButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel14).addComponent(jLabel6).addComponent(jLabel10).addComponent(jLabel17)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(customerCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE).addComponent(withdrawalNoFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE).addComponent(itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE).addComponent(documentNoFilter, GroupLayout.Alignment.LEADING)).addGap(38, 38, 38).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel18).addComponent(jLabel15, GroupLayout.Alignment.TRAILING).addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(deleteAllButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(printListButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton))).addGap(0, 0, 0)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(6, 6, 6).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel18).addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel14).addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel15)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(toDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(jLabel16)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(deleteAllButton).addComponent(printListButton).addComponent(filterButton)).addContainerGap()));
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{customerCodeFilter, jLabel6});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel14, withdrawalNoFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel16, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Each column reads one Withdrawalsummary property, in this order. The renderer code below
        // addresses columns by index (3 date, 4 amount, 5 status), so reordering these bindings
        // means changing those indexes too.
        JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${poNo}"));
        columnBinding.setColumnName("Ref. #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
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
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(30);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(leftPanelLayout.createSequentialGroup().addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(leftPanelLayout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)).addGap(0, 0, 0)));
        leftPanelLayout.setVerticalGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(leftPanelLayout.createSequentialGroup().addGap(0, 0, 0).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1).addGap(0, 0, 0)));

        jSplitPane1.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('D');
        saveButton.setText("Draft");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Approved Date:");
        jLabel5.setInheritsPopupMenu(false);
        jLabel5.setName("jLabel5"); // NOI18N

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        // A null or unreadable source value, such as no selection or a header without a number
        // yet, shows as an empty string instead of breaking the text property.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("System No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Column order here is what the index-based code relies on: 2 Order Qty, 3 Balance Qty, 7
        // Net, 8 Color Charge. The add and remove handlers use these indexes in
        // setColumnSelectionInterval, and the editor setup below uses them too. Each column starts
        // non-editable, and updateButtonState switches columns by name through enableColumn.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Order Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${balanced}"));
        columnBinding.setColumnName("Balance Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.buyUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${net}"));
        columnBinding.setColumnName("Net");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${colorCharge}"));
        columnBinding.setColumnName("Color Charge");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // A click, or a left/right arrow key, captures the selected line's price, color charge and
        // discount. The property-change listener then compares the line against those captured
        // values.
        withdrawalTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                withdrawalTableMouseClicked(evt);
            }
        });
        withdrawalTable.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                withdrawalTablePropertyChange(evt);
            }
        });
        withdrawalTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                withdrawalTableKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(withdrawalTable);
        // Editors are set per index: an integer editor for #, whole-number formats for the two
        // quantities, two decimals for price, color charge and amount, a DiscountEditor for
        // Discount, and a format with optional decimals for Net.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(12);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(80);
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(6).setPreferredWidth(120);
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DiscountEditor());
            withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,###.##"));
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(8).setPreferredWidth(120);
            withdrawalTable.getColumnModel().getColumn(8).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(9).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setMnemonic('R');
        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Approved By:");
        jLabel4.setInheritsPopupMenu(false);
        jLabel4.setName("jLabel4"); // NOI18N

        approveButton.setMnemonic('o');
        approveButton.setText("Post");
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

        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Date:");
        jLabel11.setInheritsPopupMenu(false);
        jLabel11.setName("jLabel11"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(SwingConstants.LEFT);
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // One-way binding: the total is read from the header and never written back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Terms:");
        jLabel7.setName("jLabel7"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Site:");
        jLabel3.setInheritsPopupMenu(false);
        jLabel3.setName("jLabel3"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jLabel22.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel22.setText("Amount:");
        jLabel22.setInheritsPopupMenu(false);
        jLabel22.setName("jLabel22"); // NOI18N

        instructionField.setEnabled(false);
        instructionField.setName("instructionField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.instruction}"), instructionField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel20.setText("Remarks:");
        jLabel20.setInheritsPopupMenu(false);
        jLabel20.setName("jLabel20"); // NOI18N

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesManCode}"), salesmanCodeField, BeanProperty.create("entity"), "salesmanCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Salesman:");
        jLabel8.setName("jLabel8"); // NOI18N

        addChargesButton.setText("Add Charges");
        addChargesButton.setName("addChargesButton"); // NOI18N
        addChargesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addChargesButtonActionPerformed(evt);
            }
        });

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N

        // Reads through entityContainer rather than summaryTable. TIN and print name therefore
        // follow whichever customer the selection binding or customSave last placed there.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.tin}"), tinField, BeanProperty.create("text"), "tinFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("TIN:");
        jLabel12.setName("jLabel12"); // NOI18N

        poNoField.setEnabled(false);
        poNoField.setName("poNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.poNo}"), poNoField, BeanProperty.create("text"), "poNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel21.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel21.setText("Reference:");
        jLabel21.setInheritsPopupMenu(false);
        jLabel21.setName("jLabel21"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        showImageButton.setText("Image");
        showImageButton.setName("showImageButton"); // NOI18N
        showImageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showImageButtonActionPerformed(evt);
            }
        });

        printNameField.setEnabled(false);
        printNameField.setName("printNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customer.printName}"), printNameField, BeanProperty.create("text"), "printNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel23.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel23.setText("Print Name:");
        jLabel23.setName("jLabel23"); // NOI18N

        reloadButton.setMnemonic('r');
        reloadButton.setText("Refresh");
        reloadButton.setName("reloadButton"); // NOI18N
        reloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButtonActionPerformed(evt);
            }
        });

        pricesButton.setText("Prices");
        pricesButton.setName("pricesButton"); // NOI18N
        pricesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pricesButtonActionPerformed(evt);
            }
        });

        poNoField1.setEnabled(false);
        poNoField1.setName("poNoField1"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesPrint}"), poNoField1, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel24.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel24.setText("Print Count:");
        jLabel24.setInheritsPopupMenu(false);
        jLabel24.setName("jLabel24"); // NOI18N

        customerDiscountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        customerDiscountField.setHorizontalAlignment(SwingConstants.LEFT);
        customerDiscountField.setEnabled(false);
        customerDiscountField.setName("customerDiscountField"); // NOI18N

        // DoubleConverter translates between the field's number value and the header's
        // customerDiscount property.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerDiscount}"), customerDiscountField, BeanProperty.create("value"), "customerDiscountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel25.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel25.setText("Discount:");
        jLabel25.setInheritsPopupMenu(false);
        jLabel25.setName("jLabel25"); // NOI18N

        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Company:");
        jLabel9.setName("jLabel9"); // NOI18N

        freeItemButton.setText("Free Items");
        freeItemButton.setName("freeItemButton"); // NOI18N
        freeItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                freeItemButtonActionPerformed(evt);
            }
        });

        addOrderButton.setMnemonic('a');
        addOrderButton.setText("Add SQ");
        addOrderButton.setName("addOrderButton"); // NOI18N
        addOrderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOrderButtonActionPerformed(evt);
            }
        });

        jLabel26.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel26.setText("Document Status:");
        jLabel26.setInheritsPopupMenu(false);
        jLabel26.setName("jLabel26"); // NOI18N

        documentStatusField.setEnabled(false);
        documentStatusField.setName("documentStatusField"); // NOI18N

        reasonField.setEnabled(false);
        reasonField.setName("reasonField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.reason}"), reasonField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel27.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel27.setText("Reason:");
        jLabel27.setInheritsPopupMenu(false);
        jLabel27.setName("jLabel27"); // NOI18N

        jLabel28.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel28.setText("Deleted By:");
        jLabel28.setInheritsPopupMenu(false);
        jLabel28.setName("jLabel28"); // NOI18N

        deletedByField.setEnabled(false);
        deletedByField.setLookupType(BaseLookup.LookupType.User);
        deletedByField.setName("deletedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deletedBy}"), deletedByField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        remarksField.setColumns(20);
        remarksField.setLineWrap(true);
        remarksField.setRows(5);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jScrollPane4.setViewportView(remarksField);

        jLabel29.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel29.setText("Instruction:");
        jLabel29.setInheritsPopupMenu(false);
        jLabel29.setName("jLabel29"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedByCustom}"), preparedByField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup().addContainerGap().addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, rightPanelLayout.createSequentialGroup().addComponent(showImageButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(freeItemButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(addChargesButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(pricesButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addOrderButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addItemButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteDetailButton)).addComponent(jScrollPane2).addGroup(rightPanelLayout.createSequentialGroup().addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rightPanelLayout.createSequentialGroup().addComponent(showListButton, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(reloadButton).addGap(0, 0, Short.MAX_VALUE)).addGroup(rightPanelLayout.createSequentialGroup().addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel27, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(withdrawalNoLabel).addComponent(jLabel12).addComponent(jLabel2)).addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE).addComponent(jLabel13, GroupLayout.Alignment.TRAILING).addComponent(jLabel21, GroupLayout.Alignment.TRAILING).addComponent(jLabel7, GroupLayout.Alignment.TRAILING).addComponent(jLabel8, GroupLayout.Alignment.TRAILING)).addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel29, GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(withdrawalNoField).addComponent(tinField).addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE).addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(poNoField).addComponent(instructionField).addComponent(reasonField).addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE).addComponent(preparedByField)))).addGap(18, 18, 18).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel24).addComponent(jLabel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(jLabel23).addComponent(jLabel26).addComponent(jLabel28)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE).addComponent(approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(approvedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(deliveryDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(amountField, GroupLayout.Alignment.TRAILING).addComponent(customerDiscountField, GroupLayout.Alignment.TRAILING).addComponent(poNoField1).addComponent(printNameField).addComponent(documentStatusField, GroupLayout.Alignment.TRAILING).addComponent(deletedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(rightPanelLayout.createSequentialGroup().addComponent(approveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(printButton))).addContainerGap()));
        rightPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel11, jLabel12, jLabel2, jLabel20, jLabel21, jLabel22, jLabel3, jLabel4, jLabel5, jLabel7, jLabel8, withdrawalNoLabel});
        rightPanelLayout.setVerticalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rightPanelLayout.createSequentialGroup().addContainerGap().addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(withdrawalNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(printNameField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tinField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel12).addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rightPanelLayout.createSequentialGroup().addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 28, Short.MAX_VALUE).addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(customerDiscountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel24).addComponent(poNoField1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel26).addComponent(documentStatusField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deletedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addGroup(rightPanelLayout.createSequentialGroup().addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(poNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(instructionField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel29, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(reasonField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel28)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton).addComponent(saveButton).addComponent(cancelButton).addComponent(editButton).addComponent(approveButton).addComponent(printButton).addComponent(deleteButton).addComponent(showListButton).addComponent(reloadButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(addItemButton).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(deleteDetailButton).addComponent(showImageButton).addComponent(pricesButton).addComponent(addChargesButton).addComponent(freeItemButton).addComponent(addOrderButton))).addContainerGap()));
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{withdrawalNoField, withdrawalNoLabel});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{approvedDateField, jLabel4});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel7, termCodeField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel8, salesmanCodeField});

        jSplitPane1.setRightComponent(rightPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1));

        // Binding the group here fills each bound field from the current selection; before this
        // the fields hold their defaults.
        bindingGroup.bind();

        pack();
    }

    /**
     * Posts the selected header. Once the base edit step succeeds, it looks up whether the
     * customer has an overdue unpaid delivery. It then checks that the header has a type and is
     * not already posted, sets status A, the approver and the approval date, and commits. A failed
     * check rolls back instead.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {                                              
        // When the base edit step returns false, nothing is posted and this handler makes no
        // transaction call.
        if (!performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            return;
        }
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
        StringBuilder sb = new StringBuilder();
        String withdrawalNo = null;
        
        // Native SQL that, for the header's customer, finds a withdrawal whose delivery date plus
        // its term's NumberOfDays is already past and whose lines still owe more than 0.01. For
        // example, a delivery 40 days ago on a 30-day term gives a DATEDIFF of 10, which is over
        // 0, so it qualifies if Amount minus Paidamount sums to 500. LIMIT 1 stops at the first
        // match.
        sb.append("   SELECT withdrawalsummary.WithdrawalNo ");
        sb.append("     FROM withdrawal ");
        sb.append("     JOIN withdrawalsummary ");
        sb.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("     JOIN terms ");
        sb.append("       ON withdrawalsummary.termCode = terms.TermCode ");
        sb.append("    WHERE DATEDIFF(CURDATE(), ADDDATE(withdrawalsummary.DeliveryDate, NumberOfDays)) > 0 ");
        // Single quotes in the customer code are doubled before the code is spliced into the SQL
        // text, so a code containing a quote still forms one string literal.
        sb.append("      AND CustomerCode = '").append(w.getCustomerCode().getCustomerCode().replaceAll("'", "''")).append("' ");
        sb.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        // The 0.01 margin keeps a rounding leftover such as 0.004 from counting as an unpaid
        // balance.
        sb.append("   HAVING SUM(withdrawal.Amount - withdrawal.Paidamount) > 0.01 ");
        sb.append("    LIMIT 1 ");

        Query query = entityManager.createNativeQuery(sb.toString());
        System.out.print(sb);
        
        // Holds the first overdue withdrawal number, or null when the customer has none.
        withdrawalNo = query.getResultList().size() > 0 ?  query.getResultList().get(0).toString() : null;
        // The checks run in order: missing type, then already posted, then posting. The first two
        // end the transaction with a rollback and leave the header as it was.
        if (w.getTypeCode() == null) {
            JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
            entityManager.getTransaction().rollback();
        } else if (w.getStatus() == 'A') {
            JOptionPane.showMessageDialog(this, "This record is already approved.");
            entityManager.getTransaction().rollback();
        } else if (withdrawalNo != null) {
            w.setStatus('A');
            w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
            w.setApprovedDate(new Date());
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
        } else {
            w.setSent(false);
            w.setStatus('A');
            w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
            w.setApprovedDate(new Date());
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
        }
        // Rebuilds the detail list, the OPEN/CLOSED text and the button states so the new status
        // takes effect on screen.
        rowSelectionChanged();
    }                                             

    /**
     * Removes the selected detail lines from the display list, the persistence context and the
     * header's own collection, refreshing the header total after each removal. The selected lines
     * are collected into a separate list first, because removing rows while reading selected view
     * indexes would shift the positions still to be read.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {                                                   
        List<Withdrawal> list = new ArrayList<>();
        // convertRowIndexToModel maps a sorted view position back to withdrawalList. For example,
        // view row 0 after sorting may be model row 3.
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The row count is checked again for each selected line. With three rows that are all
            // selected, two are removed and the third shows this message, so the header keeps at
            // least one detail.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal withdrawal = list.get(i);
                // A line that already has a paid amount stays, and the loop moves on to the next
                // selected line.
                if (withdrawal.getPaidAmount() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                } else {
                    // The line leaves the display list and is marked for removal in the
                    // persistence context. The entity manager writes the removal at its next flush
                    // or commit.
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                    double oldTotalAmount = withdrawalsummary.getTotalAmount();
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    // Reads the total before and after dropping the line and fires the change as a
                    // property event, so bindings on totalAmount, such as the Amount field, show
                    // the new sum.
                    withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
                    // Moves the selection to the last row and to Balance Qty (column index 3), so
                    // keyboard work can continue in the table.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }                                                  

    /**
     * Shows the warehouse slip for the selected header and then raises its print counter in the
     * database. The counter is raised after the try block, whether or not the report raised an
     * error.
     */
    private void printButtonActionPerformed(ActionEvent evt) {                                            
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        try {
            ReportLoader.showWarehouseSlip(withdrawalsummary.getWithdrawalNo(), entityManager);

            if (withdrawalsummary.getDocumentNo() != null && withdrawalsummary.getDocumentNo().equals("")) {
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        // The counter is raised on the bound instance first so the Print Count field updates. It
        // is then copied to the instance found by primary key before the commit.
        withdrawalsummary.setSalesPrint(withdrawalsummary.getSalesPrint() + 1);
        Withdrawalsummary persisted = entityManager.find(Withdrawalsummary.class, withdrawalsummary.getWithdrawalNo());
        // A transaction may already be open from an edit. begin is called only when none is
        // active, since JPA's begin throws on an active transaction.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        persisted.setSalesPrint(withdrawalsummary.getSalesPrint());
        entityManager.getTransaction().commit();
        // Reloads the persisted header's state from the database after the commit.
        entityManager.refresh(persisted);
    }                                           

    /**
     * Loads the SalesList report with an empty parameter map. A JRException is shown in a message
     * box.
     */
    private void printListButtonActionPerformed(ActionEvent evt) {                                                
        try {
            ReportLoader.loadReport("SalesList", new HashMap(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }                                               

    /**
     * Opens an item lookup for the header's site and turns each picked item into a new line priced
     * for this customer. The line's unit and net come from the customer's most recent line for the
     * same item. Its discount comes from the customer discount for the item's sub code. Its price
     * is the customer's own item price, or else the item's selling price. Its released quantity
     * starts at 0 for the user to fill in.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {                                              
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (withdrawalsummary.getDocumentNo() != null && withdrawalList.size() >= 11) {
            JOptionPane.showMessageDialog(this, "Items reached the limit. Use another invoice.");
        } else {
            Withdrawal w = null;
            // Only items from item groups with a non-zero Inventory flag, and with codes beginning
            // with 0, are offered.
            String filter = " AND itemgroup.Inventory <> 0 AND item.ItemCode LIKE '0%' ";
            if (withdrawalList.size() > 0) {
                w = withdrawalList.get(withdrawalList.size() - 1);
            }
            // Each item already on the list is excluded, so one header cannot receive the same
            // item twice from this lookup. With items A and B listed, the filter gains two
            // ItemCode != clauses.
            for (Withdrawal withdrawal : withdrawalList) {
                filter += " AND ItemCode != '" + withdrawal.getItemCode().getItemCode() + "' ";
            }
            ItemDialog itemDialog = new ItemDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), filter, getBaseEntityManager());
            // Prefills the search with the text used last time. On the first use lastItem is null.
            itemDialog.setTextFieldText(lastItem);
            Point p = addItemButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's right edge and puts its bottom 5
            // pixels above the button. With the button at x 800, width 100, and a dialog 600 wide,
            // x becomes 300. setBounds then gives the dialog the full usable screen area.
            p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            itemDialog.loadData();
            // For a customer whose type is not a blank character, the lookup is narrowed to that
            // customer's brand word.
            if (withdrawalsummary.getCustomerCode().getType() != ' ') {
                itemDialog.setBrand(withdrawalsummary.getCustomerCode().getTypeWord());
            }
            itemDialog.setVisible(true);
            // Each picked primary key is handled in its own try block. A failure on one item is
            // reported and the context resynchronised, and the remaining picks are still
            // processed.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    lastItem = itemDialog.getTextFieldText();
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                    // Finds earlier lines for this item and customer, newest delivery date first.
                    // The first result, if any, supplies the unit and net.
                    Query query = entityManager.createQuery("SELECT w FROM Withdrawal w JOIN w.withdrawalNo s WHERE w.itemCode = :item AND s.customerCode = :customer ORDER BY s.deliveryDate DESC");
                    query.setParameter("customer", withdrawalsummary.getCustomerCode());
                    query.setParameter("item", item);
                    Withdrawal latest = null;
                    if (query.getResultList().size() > 0) {
                        latest = (Withdrawal) query.getResultList().get(0);
                    }
                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    // Adding to the header's collection changes numberOfItems, so the old and new
                    // counts are fired to update anything bound to that property.
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    withdrawal.setItemCode(item);
                    // The customer discount is keyed by the item's sub code rather than its item
                    // code, so items sharing a sub code get the same discount. When no row is
                    // found the discount becomes an empty string.
                    query = entityManager.createQuery("SELECT c FROM Customerdiscount c WHERE c.customerCode = :customerCode AND c.itemSubCode =:itemSubCode");
                    query.setParameter("customerCode", withdrawalsummary.getCustomerCode());
                    query.setParameter("itemSubCode", item.getItemSubCode());
                    Customerdiscount customerDiscount = null;
                    if (query.getResultList().size() > 0) {
                        customerDiscount = (Customerdiscount) query.getResultList().get(0);
                    }
                    withdrawal.setDiscount((customerDiscount != null) ? customerDiscount.getDiscount() : "");
                    // The unit falls back from the previous line's unit to the item's buy unit.
                    // Net is 0 when there is no previous line.
                    withdrawal.setUnit(((latest != null) && (latest.getUnit() != null)) ? latest.getUnit() : item.getBuyUnit());
                    withdrawal.setNet(latest != null ? latest.getNet().doubleValue() : 0);
                    withdrawal.setColorCharge((item.getColorCharge() != null) ? item.getColorCharge().doubleValue() : 0);
                    // A customer-specific price in customeritem takes precedence. Otherwise the
                    // item's selling price is used, or 0 when that is null.
                    List itemList = entityManager.createNativeQuery("SELECT Price FROM customeritem WHERE CustomerCode = ? AND ItemCode = ?")
                            .setParameter(1, withdrawalsummary.getCustomerCode().getCustomerCode())
                            .setParameter(2, item.getItemCode())
                            .getResultList();
                    if (itemList.size() > 0) {
                        withdrawal.setPrice(Double.valueOf(itemList.get(0).toString()));
                    } else {
                        withdrawal.setPrice((item.getSellingPrice() != null) ? item.getSellingPrice().doubleValue() : 0);
                    }
                    // Starts at 0, and canSave rejects any line below 1, so an order quantity must
                    // be typed before saving.
                    withdrawal.setReleasedQuantity(0.0);
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawal.setRemarks(withdrawal.getRemarks());
                    // Once a line has been added, the customer can no longer be changed from this
                    // field.
                    customerCodeField.setEnabled(false);
                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(2, 2);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }                                             

    /**
     * Works like Add Item, but offers items from groups with Inventory = 1 and does not pass the
     * site to the lookup. Each pick is added with quantity 1 and the item's selling price when it
     * has one. No customer price, discount or previous-line lookup is applied.
     */
    private void addChargesButtonActionPerformed(ActionEvent evt) {                                                 
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            // Charges are drawn from item groups whose Inventory flag equals 1, unlike Add Item,
            // which takes groups where it is non-zero.
            String filter = " AND itemgroup.Inventory = 1 ";
            ItemDialog itemDialog = new ItemDialog(null, null, filter, getBaseEntityManager());
            Point p = addChargesButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addChargesButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            if (withdrawalsummary.getCustomerCode().getType() != ' ') {
                itemDialog.setBrand(withdrawalsummary.getCustomerCode().getTypeWord());
            }
            itemDialog.setVisible(true);
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                    Withdrawal withdrawal = new Withdrawal();

                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    withdrawal.setItemCode(item);
                    // When the selling price is null, the line keeps the price a new Withdrawal
                    // starts with.
                    if (item.getSellingPrice() != null) {
                        withdrawal.setPrice(item.getSellingPrice());
                    }
                    withdrawal.setReleasedQuantity(1.0);
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    // Focus goes to the Net column (index 7) of the new row.
                    withdrawalTable.setColumnSelectionInterval(7, 7);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }                                                

    /**
     * Lets the user pick a unit row for the selected line's item, then copies its unit,
     * conversion, discount, price and net onto the line. Nothing happens when no line is selected.
     */
    private void pricesButtonActionPerformed(ActionEvent evt) {                                             
        if (withdrawalTable.getSelectedRow() > -1) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            StringBuilder filter = new StringBuilder();
            // The lookup is limited to unit rows of the selected line's item code.
            filter.append(" AND item.ItemCode = '").append(withdrawal.getItemCode().getItemCode()).append("' ");
            ItemUnitDialog itemUnitDialog = new ItemUnitDialog(null, null, filter.toString(), LoginInfo.getUser().isSpecial(), getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            p.move(p.x - itemUnitDialog.getWidth() + addItemButton.getWidth(), p.y - itemUnitDialog.getHeight() - 5);
            itemUnitDialog.setLocation(p);
            itemUnitDialog.loadData();
            itemUnitDialog.setVisible(true);
            // If several unit rows are picked, each one overwrites the same line in turn, so the
            // last pick wins.
            for (int k = 0; k < itemUnitDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Itemunit itemunit = entityManager.find(Itemunit.class, itemUnitDialog.getPrimaryKeyList().get(k));
                    withdrawal.setUnit(itemunit.getUnitOfMeasureCode());
                    withdrawal.setConversion(itemunit.getConversion());
                    withdrawal.setDiscount(itemunit.getDiscount());
                    withdrawal.setPrice(itemunit.getPrice());
                    withdrawal.setNet(itemunit.getNet());
                    // Focus moves to Balance Qty (column index 3) after each pick.
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }                                            

    /**
     * Toggles the header list. When it is visible the divider sits at 450 pixels, and when it is
     * hidden the divider collapses to 0. The button label names what the next press will do.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {                                               
        leftPanel.setVisible(!leftPanel.isVisible());
        jSplitPane1.setDividerLocation(leftPanel.isVisible() ? 450 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }                                              

    /**
     * Shows the stored image for the selected line's item, looked up by item code. Nothing is
     * shown when no line is selected or no image row exists.
     */
    private void showImageButtonActionPerformed(ActionEvent evt) {                                                
        if (withdrawalTable.getSelectedRow() > -1) {
            Item item = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getItemCode();
            Image image = entityManager.find(Image.class, item.getItemCode());

            if (image != null) {
                ImageDialog imageDialog = new ImageDialog(null, true);
                imageDialog.setImage(image.getImageIcon().getImage());
                imageDialog.setLocationRelativeTo(this);
                imageDialog.setVisible(true);
            }
        }
    }                                               

    /**
     * Recomputes each displayed line's delivered quantity and then commits. The quantity is the
     * sum released by withdrawal lines that point back to this line through tempID and belong to
     * posted headers (status A). A line with two such lines releasing 3 and 2 gets 5, and a line
     * with none gets 0.
     */
    private void reloadButtonActionPerformed(ActionEvent evt) {                                             
        for (Withdrawal withdrawal : withdrawalList) {
            Query query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.tempID = :tempID AND w.withdrawalNo.status = 'A'");
            query.setParameter("tempID", withdrawal.getWithdrawalID());
            List<Withdrawal> resultList = query.getResultList();
            double d = 0;
            for (Withdrawal w : resultList) {
                d += w.getReleasedQuantity();
            }
            // The delivered quantity feeds the OPEN/CLOSED text that rowSelectionChanged computes
            // from released minus delivered.
            withdrawal.setDeliveredQuantity(d);
            // merge puts the updated values into the persistence context so the commit below
            // writes them.
            entityManager.merge(withdrawal);
        }
        // A transaction is begun only when none is open, so the commit always has one to close.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        entityManager.getTransaction().commit();
    }                                            

    /**
     * JTable fires property changes for many reasons, including starting and stopping a cell edit,
     * so this runs often. It compares the selected line with the values captured by
     * withdrawalTableMouseClicked. It offers to copy an edited color charge onto the item, or an
     * edited discount onto the customer discount record.
     */
    private void withdrawalTablePropertyChange(PropertyChangeEvent evt) {                                               
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalTable.getSelectedRow() != -1) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            Item item = withdrawal.getItemCode();

            // Runs only for a line whose item has a code.
            if (item.getItemCode() != null) {
                Query query = entityManager.createQuery("SELECT c FROM Customerdiscount c WHERE c.customerCode = :customerCode AND c.itemSubCode = :itemSubCode");
                query.setParameter("customerCode", withdrawalsummary.getCustomerCode());
                query.setParameter("itemSubCode", item.getItemSubCode());
                Customerdiscount customerDiscount = null;
                if (query.getResultList().size() > 0) {
                    customerDiscount = (Customerdiscount) query.getResultList().get(0);
                }

                // An item with no color charge inherits the line's, so the comparison below has a
                // value on both sides.
                if (item.getColorCharge() == null) {
                    item.setColorCharge(withdrawal.getColorCharge());
                }

                // The prompt appears only when the line's color charge differs both from the value
                // captured on the last click and from the item's. With 10 captured, the item at 10
                // and the line now 12, it prompts. With the line back at 10, it does not.
                if (Double.compare(withdrawal.getColorCharge(), tempColorCharge) != 0) {
                    if (Double.compare(withdrawal.getColorCharge(), item.getColorCharge()) != 0) {
                        int option = JOptionPane.showConfirmDialog(this, "Do you want to update item color charge?", "Color charge changed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        // YES_OPTION and OK_OPTION share the value 0, so choosing Yes passes this
                        // test.
                        if (option == JOptionPane.OK_OPTION) {
                            item.setColorCharge(withdrawal.getColorCharge());
                        }
                    }
                }

                // Discount prompting needs an existing customer discount row, since none is
                // created here. The strings are compared with equals, using the same
                // captured-versus-current rule as the color charge.
                if (customerDiscount != null) {
                    if (!withdrawal.getDiscount().equals(tempDiscount)) {
                        if (!customerDiscount.getDiscount().equals(withdrawal.getDiscount())) {
                            int option = JOptionPane.showConfirmDialog(this, "Do you want to update item discount??", "Discount changed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if (option == JOptionPane.OK_OPTION) {
                                customerDiscount.setDiscount(withdrawal.getDiscount());
                            }
                        }
                    }
                }
            }
        }
    }                                              

    /**
     * Opens the free-item panel for the selected header in a BaseDialog sized to the usable screen
     * area. It runs the same site and customer checks as the other add handlers first, and does
     * nothing when no header is selected.
     */
    private void freeItemButtonActionPerformed(ActionEvent evt) {                                               
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary != null) {
            if (withdrawalsummary.getSiteCode() == null) {
                JOptionPane.showMessageDialog(this, "No Site selected.");
            } else if (withdrawalsummary.getCustomerCode() == null) {
                JOptionPane.showMessageDialog(this, "No Customer selected.");
            } else {
                FreeItemPanel freeItemPanel = new FreeItemPanel(entityManager, this);
                freeItemPanel.setEntity(withdrawalsummary);
                // In any state other than NORMAL, the panel's always-editable components are
                // switched on to match the form. In NORMAL they keep the panel's own defaults.
                if (formState != FormState.NORMAL) {
                    for (Component component : freeItemPanel.getBaseEditableAlways()) {
                        component.setEnabled(true);
                    }
                }
                BaseDialog dialog = new BaseDialog(null, true);
                Point p = freeItemButton.getLocationOnScreen();
                dialog.setLocation(p);
                dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
                dialog.setTitle("Free Items");
                dialog.add(freeItemPanel);
                freeItemPanel.setDialog(dialog);
                dialog.pack();
                dialog.setVisible(true);
            }
        }
    }                                              

    /**
     * Adds one line per sales order picked from the lookup for the header's customer and site.
     * Each line copies the order's item, quantity and discount, takes the item's selling price and
     * color charge, and is linked to its sales order.
     */
    private void addOrderButtonActionPerformed(ActionEvent evt) {                                               
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        // The filter stays empty, so the dialog is narrowed only by customer and site.
        String filter = "";
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            return;
        }
        SalesorderDialog salesorderDialog = new SalesorderDialog(null, withdrawalsummary.getCustomerCode().getCustomerCode(), withdrawalsummary.getSiteCode().getSiteCode(), filter, getBaseEntityManager());
        Point p = addOrderButton.getLocationOnScreen();
        p.move(p.x - salesorderDialog.getWidth() + addOrderButton.getWidth(), p.y - salesorderDialog.getHeight() - 5);
        salesorderDialog.setLocation(p);
        salesorderDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        salesorderDialog.loadData();
        salesorderDialog.setVisible(true);
        for (Object pk : salesorderDialog.getPrimaryKeyList()) {
            Salesorder salesorder = entityManager.find(Salesorder.class, pk);
            // Reloads the order's state from the database before its quantity and discount are
            // copied.
            entityManager.refresh(salesorder);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setSalesOrderID(salesorder);
            withdrawal.setItemCode(salesorder.getItemCode());
            withdrawal.setPrice(salesorder.getItemCode().getSellingPrice());
            // Unlike Add Item, the order quantity comes filled in from the sales order.
            withdrawal.setReleasedQuantity(salesorder.getOrderQuantity());
            withdrawal.setDiscount(salesorder.getDiscount());
            withdrawal.setColorCharge((salesorder.getItemCode().getColorCharge() != null) ? salesorder.getItemCode().getColorCharge().doubleValue() : 0);
            customerCodeField.setEnabled(false);
            withdrawalList.add(withdrawal);
            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(2, 2);
        }
    }                                              

    /**
     * Captures the selected line's price, color charge and discount into the static fields as a
     * baseline. withdrawalTablePropertyChange prompts only when the line later differs from this
     * baseline.
     */
    private void withdrawalTableMouseClicked(MouseEvent evt) {                                             
        if (withdrawalTable.getSelectedRow() != -1) {
            tempPrice = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getPrice();
            tempColorCharge = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getColorCharge();
            tempDiscount = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getDiscount();
        }
    }                                            

    private void withdrawalTableKeyPressed(KeyEvent evt) {                                           
        // Moving across cells with the left and right arrow keys re-captures the row values the
        // same way a click does. The event argument is not read, so null is passed.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            withdrawalTableMouseClicked(null);
        }
    }                                          

    /**
     * Mass delete over the headers currently listed. For each one it selects the row and, if the
     * detail status reads OPEN, marks the header cancelled (status C) with the current user as
     * deleter. Each header is handled in its own transaction.
     */
    private void deleteAllButtonActionPerformed(ActionEvent evt) {                                                
        // At least one of the two date filters must be set.
        if (fromDateFilter.getDate() == null && toDateFilter.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Please select date first");
        } else if (!withdrawalsummaryList.isEmpty() && JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this records?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
            // The OPEN test reads documentStatusField, which rowSelectionChanged fills for the
            // selected header, so row k is selected before the test.
            for (int k = 0; k < withdrawalsummaryList.size(); k++) {
                summaryTable.setRowSelectionInterval(k, k);
                if (documentStatusField.getText().equals("OPEN")) { //Check if the status code is open or closed
                    try {
                        // Each header goes through the same base edit step as a single delete.
                        // When that step returns false, the header is skipped.
                        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
                            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                            withdrawalList.clear();
                            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
                            // A header tied to a counter number stops the whole run. Its
                            // transaction is rolled back and the method returns, so later headers
                            // are left alone and the closing message is not shown.
                            if (withdrawalsummary.getCounterNo() == null) {
                                withdrawalsummary.update();
                                withdrawalsummary.setStatus('C');
                                withdrawalsummary.setDeletedBy(entityManager.merge(LoginInfo.getUser()));
                                entityManager.getTransaction().commit();
                            } else {
                                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo());
                                entityManager.getTransaction().rollback();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure rolls back this header's transaction, and the loop
                        // continues with the next one.
                        entityManager.getTransaction().rollback();
                    }
                }
            }
        // Shown once after the loop, however many headers were actually cancelled.
        JOptionPane.showMessageDialog(this, "Records deleted.");
        }
        updateButtonState();
    }                                               

    /**
     * Deletion is always allowed at this level. The counter and reason checks are in
     * performDelete.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * Refuses a save when the header has any payment, when any displayed line has an order
     * quantity below 1 (0 and 0.5 both fail), or when another non-cancelled header already uses
     * the same invoice number.
     */
    @Override
    protected boolean canSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getPaymentList().size() > 0) {
            JOptionPane.showMessageDialog(this, "There's a payment in this transaction.");
            return false;
        } else {
            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getReleasedQuantity() < 1) {
                    JOptionPane.showMessageDialog(this, "Order Quantity can not be zero.");
                    return false;
                }
            }
            // Matches other headers with the same document number. For a new header withdrawalNo
            // is null, so the IS NULL test lets every match count; otherwise the header itself is
            // excluded. An empty invoice number never counts as a duplicate, a null one matches
            // nothing, and cancelled headers (C) are ignored.
            Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.documentNo = :invoice AND w.documentNo IS NOT NULL AND ( :withdrawalNo IS NULL OR w.withdrawalNo <> :withdrawalNo) AND '' <> :invoice AND w.status <> 'C' ");
            query.setParameter("invoice", withdrawalsummary.getDocumentNo());
            query.setParameter("withdrawalNo", withdrawalsummary.getWithdrawalNo());
            List<Withdrawalsummary> list = query.getResultList();
            if (list.size() > 0) {
                JOptionPane.showMessageDialog(this, "Invoice # already exist.");
                return false;
            }
        }
        return true;
    }

    /**
     * Runs when the header selection changes. It rebuilds withdrawalList from the selected header,
     * drops memo and free lines, recomputes the OPEN/CLOSED text, updates the buttons, and then
     * lets the base class do its part.
     */
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort left from the previous header, so view rows line up with
        // the rebuilt list.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // Sorted by the natural ordering of Withdrawal.
            Collections.sort(withdrawalList);
        }
        // memo and free items are not shown in the detail table
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getMemoNo() != null || withdrawalList.get(i).isFree()) {
                withdrawalList.remove(i);
                // Stepping i back after a removal re-examines the element that shifted into slot
                // i. Without it, the second of two adjacent memo lines would be skipped and stay
                // in the list.
                i--;
            }
        }
        if (withdrawalsummary != null) {
            // The status is computed from the header's full list, memo and free lines included. It
            // is OPEN if any line has released more than it delivered, for example 10 released and
            // 6 delivered. It is CLOSED when every line is fully delivered or there are no lines.
            String status = "CLOSED";
            for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                if (withdrawal.getReleasedQuantity() - withdrawal.getDeliveredQuantity() > 0) {
                    status = "OPEN";
                    break;
                }
            }
            documentStatusField.setText(status);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Starts with the header action buttons off and the editable columns switched on. Then, when a
     * header is selected and the form is NORMAL, it enables buttons by status and user rights and
     * switches all columns off. Rights are checked as baseTitle followed by a suffix such as " -
     * Approve".
     */
    private void updateButtonState() {
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Order Qty", true);
        enableColumn(withdrawalTable, "Balance Qty", false);
        enableColumn(withdrawalTable, "Unit", false);
        enableColumn(withdrawalTable, "Price", true);
        enableColumn(withdrawalTable, "Color Charge", true);
        enableColumn(withdrawalTable, "Discount", true);
        enableColumn(withdrawalTable, "Net", false);
        enableColumn(withdrawalTable, "Item Print", true);
        enableColumn(withdrawalTable, "% Commission", true);
        enableColumn(withdrawalTable, "Show Discount", true);
        enableColumn(withdrawalTable, "Remarks", true);
        if (w != null && formState == FormState.NORMAL) {
            // Post needs status N, the status the Draft filter selects.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }
            // Print is offered for statuses A and O.
            if ((w.getStatus() == 'A' || w.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Print")) {
                printButton.setEnabled(true);
            }
            // Edit is allowed for A or N with the Edit right. The next check also allows it for A
            // with Edit Approved, so either right is enough for a posted header.
            if ((w.getStatus() == 'A' || w.getStatus() == 'N') && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }
            if (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
            // Any status other than C, which delete and mass delete set, can be deleted with the
            // right.
            if ((w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"))) {
                deleteButton.setEnabled(true);
            }
            // columns are read-only while not editing
            enableColumn(withdrawalTable, "#", false);
            enableColumn(withdrawalTable, "Order Qty", false);
            enableColumn(withdrawalTable, "Balance Qty", false);
            enableColumn(withdrawalTable, "Unit", false);
            enableColumn(withdrawalTable, "Price", false);
            enableColumn(withdrawalTable, "Discount", false);
            enableColumn(withdrawalTable, "Net", false);
            enableColumn(withdrawalTable, "Item Print", false);
            enableColumn(withdrawalTable, "% Commission", false);
            enableColumn(withdrawalTable, "Show Discount", false);
            enableColumn(withdrawalTable, "Color Charge", false);
            enableColumn(withdrawalTable, "Remarks", false);
        }
    }

    /**
     * A new header gets the DR transaction type, the type performFilter lists, and starts as OPEN
     * because it has no lines yet.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
        documentStatusField.setText("OPEN");
        return withdrawalsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected detail row is remembered before the base edit step and selected again after
        // it, so the cursor stays on the same line.
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Editing clears the sent flag. A posted header also has its approval date and approver
        // re-stamped with now and the current user.
        withdrawalsummary.setSent(false);
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Runs as part of saving. A new header gets its withdrawal number, the customer is merged into
     * entityContainer so the TIN and print-name bindings hold a managed instance, and lines
     * without a detail site inherit the header's site.
     */
    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.fetchEntityFromList();
        if (formState == FormState.ADD) {
            // Only in the ADD state, so an edited header keeps its number. The number is built
            // from the type's series code, the site code and the delivery date; type and site must
            // be set because their codes are read here.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode(), withdrawalsummary.getDeliveryDate()));
        }
        entityContainer.setCustomer(entityManager.merge(withdrawalsummary.getCustomerCode()));
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getSiteCodeDetail() == null) {
                withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
            }
        }
    }

    /**
     * Rebuilds the header list from the filter panel. It runs a JPQL query over detail lines
     * joined to DR headers, adds a condition for each filled filter, collects the parameters in a
     * map and binds them afterwards.
     */
    @Override
    protected final void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();
        // The Customer column is shown again first, so a column hidden by an earlier customer
        // filter comes back.
        showColumn(summaryTable, "Customer");

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // Starting from Withdrawal lets the item filter test individual lines. DISTINCT collapses
        // a header with several lines back to one row, and headers with no lines are not returned.
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append("    WHERE withdrawalsummary.typeCode.typeCode = 'DR' ");

        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }

        // The lookup's entity is compared with withdrawalNo through its toString value.
        if (withdrawalNoFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.withdrawalNo = :withdrawalsummary ");
            param.put("withdrawalsummary", withdrawalNoFilter.getEntity().toString());
        }

        // The search text matches anywhere in either the system number or the document number: 123
        // matches both X-1234 and 0123.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // Draft maps to N and Posted to A. Any other choice except All maps to C.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Posted")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }
        query.append(" ORDER BY  withdrawalsummary.withdrawalNo ");

        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        // Each collected parameter is bound by name. A condition and its parameter are always
        // added together, so every key has a matching placeholder.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        // When one customer is filtered every row shares it, so the Customer column is hidden.
        if (customerCodeFilter.getEntity() != null) {
            hideColumn(summaryTable, "Customer");
        }
        updateButtonState();
    }

    /**
     * Refreshes buttons and column editability after each state change, since updateButtonState
     * depends on formState.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Cancels the header rather than removing it. After the base edit step, a header tied to a
     * counter number or lacking a reason is refused with a rollback. Otherwise, on confirmation,
     * it is updated, set to status C with the current user as deleter, and committed. Declining
     * the prompt rolls back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        } else if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            withdrawalList.clear();
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // The counter check runs before the reason check, so a header with a counter number is
            // refused even when a reason is filled in.
            if (withdrawalsummary.getCounterNo() != null) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo());
                entityManager.getTransaction().rollback();
                return;
            }

            // The reason comes from the header's reason property, bound to the Reason field, and
            // must not be null.
            if (withdrawalsummary.getReason() == null) {
                JOptionPane.showMessageDialog(this, "Please input reason.");
                entityManager.getTransaction().rollback();
                return;
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                withdrawalsummary.setDeletedBy(entityManager.merge(LoginInfo.getUser()));
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        updateButtonState();
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        if (!LoginInfo.hasRights(baseTitle + " - Discounts")) {
        }
    }

    private void updateParts() {
        if (withdrawalTable.getSelectedRow() > -1) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            if (withdrawal != null) {
                String filter = withdrawal.getItemCode().getItemCode();
                StringBuilder detailQuery = new StringBuilder();
                detailQuery.append("   SELECT CONCAT(ItemDesc, ' ', ItemSpecs) 'Description' ");
                detailQuery.append("         ,Quantity ");
                detailQuery.append("     FROM itemitem ");
                detailQuery.append("     JOIN item ");
                detailQuery.append("       ON ItemCode = Item2 ");
                detailQuery.append("    WHERE Item1 = '").append(filter).append("' ");
            }
        }
    }

    /**
     * Refills orderUnitCombo for the selected line: the item's buy unit first, then each other
     * distinct unit listed for the item in Itemunit. With no line selected the combo is left
     * empty.
     */
    private void updateUnits() {
        orderUnitCombo.removeAllItems();
        if (withdrawalTable.getSelectedRow() > -1) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            Query query = entityManager.createQuery("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item ");
            query.setParameter("item", withdrawal.getItemCode());
            orderUnitCombo.addItem(withdrawal.getItemCode().getBuyUnit());
            for (Unitofmeasure um : (List<Unitofmeasure>) query.getResultList()) {
                // Compared by reference. Within one persistence context a database row is
                // represented by a single instance, so the buy unit is recognised here and not
                // added a second time.
                if (um != withdrawal.getItemCode().getBuyUnit()) {
                    orderUnitCombo.addItem(um);
                }
            }
        }
    }
}
