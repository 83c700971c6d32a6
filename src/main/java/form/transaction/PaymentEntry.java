/*
 * Runs a Swing form for entering payments against either receivables or payables, using one
 * FormFunction mode to switch labels, columns, lookups, queries and number prefixes. A filterable
 * list of Paymentsummary records on the left drives every header field through bindings on
 * summaryTable's selected element. rowSelectionChanged copies the selected summary's Payment lines
 * and Paymentdetails into two observable lists that back the lower tables. Button handlers add or
 * remove lines and details, keeping both sides of each entity link and both lists in step. The
 * overridden BaseTransaction hooks validate, number, create advance documents and cancel records
 * through one shared EntityManager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.DocxManipulator;
import common.LoginInfo;
import common.ReportLoader;

import converter.TransactionStatusConverter;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.BaseEntity;
import entity.Counter;
import entity.Memo;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receivingreturn;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.LookupDialog;
import lookup.MemoDialog;
import lookup.ReceivableItemsDialog;
import lookup.VoucherDialog;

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

import renderer.PaymentTypeRenderer;

/**
 * Every handler works on one Paymentsummary, the one fetchEntityFromList returns, and all JPA work
 * goes through the single entityManager built in initComponents and handed to the base class.
 * Payment lines and details are held twice: in the summary's own collections and in paymentList
 * and paymentdetailsList, which the tables display. Any code that adds or removes a line must
 * therefore change both.
 */
public class PaymentEntry extends BaseTransaction {

    /**
     * Chosen once in the constructor and not changed afterwards. RECEIVABLE works with customers,
     * summary type 'R' and the prefix in the type field; PAYABLE works with suppliers, summary
     * type 'P' and the literal prefix "OP".
     */
    public enum FormFunction { RECEIVABLE, PAYABLE }

    /**
     * Series prefix that customSave passes to generateTransactionSeries, for receivable payments
     * only; payable payments use "OP" instead.
     */
    String type = "AR";
    /**
     * Handed to supplierCustomerCodeField.setLastFilter in rowSelectionChanged.
     */
    private String search;
    /**
     * canSave runs its duplicate check-number query only for details whose check number differs
     * from this value.
     */
    private String oldCheckNo = "";
    private FormFunction formFunction;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addPaymentDetailsButton;
    private JButton advanceButton;
    private JFormattedTextField advanceField;
    private JButton advancePaymentButton;
    private BaseLookup areaCodeFilter;
    private JComboBox bankCombo;
    private List<Bank> bankList;
    private Query bankQuery;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private BaseLookup customerCodeFilter;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel1;
    private JLabel customerSupplierLabel;
    private JLabel customerSupplierLabel1;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton deletePaymentDetailsButton;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JFormattedTextField paidAmountField;
    private JFormattedTextField paidAmountField1;
    private JFormattedTextField paidAmountField2;
    /**
     * Observable list shown in paymentTable. It holds the selected summary's Payment lines in
     * sorted order and is cleared and refilled on every summary selection.
     */
    private List<Payment> paymentList;
    private JTextField paymentNoField;
    private Query paymentQuery;
    private JTable paymentTable;
    private JComboBox paymentTypeCombo;
    /**
     * Observable list shown in paymentdetailsTable. rowSelectionChanged fills it in the same order
     * as the summary's own Paymentdetails list, and printCheckButtonActionPerformed relies on that
     * when it indexes the summary's list with a row from this table.
     */
    private List<Paymentdetails> paymentdetailsList;
    private Query paymentdetailsQuery;
    private JTable paymentdetailsTable;
    /**
     * Handed to the base class as its list and bound to summaryTable; performFilter replaces its
     * contents in place rather than assigning a new list, so the binding keeps working.
     */
    private List<Paymentsummary> paymentsummaryList;
    private Query paymentsummaryQuery;
    private JButton percent1Button;
    private JButton percent2Button;
    private BaseLookup preparedByField;
    private JDateChooser preparedDateField;
    private JButton printCheckButton;
    private JButton printDocumentButton;
    private JButton printDocumentButton1;
    private JTextField remarksField;
    private JButton saveButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup supplierCustomerCodeField;
    private JDateChooser toDateFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel1;
    private JLabel withdrawalNoLabel2;
    private BindingGroup bindingGroup;

    /**
     * formFunction is assigned before initComponents because that method reads it to choose lookup
     * types and the party binding. The widgets are then passed to the base setters so
     * BaseTransaction can drive add, edit, save, cancel, delete and filtering with them.
     */
    public PaymentEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // The site and party lookups go through addBaseEditableOnAdd while the remaining inputs
        // and the voucher buttons go through addBaseEditableAlways; moving a widget between the
        // two calls changes which base-class rule decides when it is enabled.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(advanceButton);
        addBaseEditableAlways(preparedDateField);
        // The withholding tax buttons are hidden in both modes, so recomputeWithholdingTax is not
        // reachable from the screen unless they are shown again.
        percent1Button.setVisible(false);
        percent2Button.setVisible(false);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Both tables bind columns for both modes and drop one here by view index. Payables drop
        // summary column 1 (Customer) and payment column 5 (the first Balance); receivables drop
        // summary column 2 (Supplier) and payment column 6 (the second Balance). Either way one
        // Balance column remains and Paid Amount stays at view index 4, which
        // deleteDetailButtonActionPerformed focuses.
        if (formFunction == FormFunction.PAYABLE) {
            customerCodeLabel.setText("Supplier:");
            // The renderers set on summary columns 3 to 5 in initComponents stay attached to their
            // TableColumn objects, so removing a column here shifts their view indexes without
            // losing the date, amount and status rendering.
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(5));
            customerSupplierLabel.setText("Supplier:");
            advancePaymentButton.setVisible(true);
        }
        else {
            customerCodeLabel.setText("Customer:");
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(2));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(6));
            customerSupplierLabel.setText("Customer:");
            // Receivables rename the voucher buttons and hide check printing, the 2307 document
            // and the advance-payment button; the check and 2307 handlers read supplier data,
            // which a receivable summary does not carry.
            addDetailButton.setText("Add Detail");
            deleteDetailButton.setText("Delete Detail");
            printCheckButton.setVisible(false);
            printDocumentButton1.setVisible(false);
            advancePaymentButton.setVisible(false);
        }
        // printCheckButton keeps its own print listener and is also registered as the base class
        // post button.
        setBasePrintButton(printDocumentButton);
        setBasePostButton(printCheckButton);
        // "All" is appended to the status choices and "Draft" taken out; performFilter treats
        // "All" as no status condition and maps the other labels to status codes.
        statusFilter.addItem("All");
        statusFilter.removeItem("Draft");
        // jPanel3 starts visible, so this first toggle hides it, moves the divider to 0 and sets
        // the button text to "Show List"; the form therefore opens with only the entry panel
        // showing.
        showListButtonActionPerformed(null);
        // The Advance button was registered as always editable above but is hidden here, so
        // advanceButtonActionPerformed cannot be triggered from the screen.
        advanceButton.setVisible(false);
    }

    /**
     * Builds the entity manager, queries and observable lists first, then every widget with its
     * bindings to summaryTable's selection and its layout, and binds the whole group last. The
     * three main queries end in "WHERE 0 = 1", so they return empty lists and the tables start
     * bound to live, empty observable lists that performFilter and rowSelectionChanged later fill
     * in place. At design time Beans.isDesignTime() swaps in null queries and empty lists so no
     * database connection is attempted.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each form instance creates its own EntityManagerFactory for the "PU" persistence unit
        // and one EntityManager from it; every query, find, persist, remove and commit in this
        // class goes through that manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        paymentsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p LEFT JOIN FETCH p.customerCode WHERE 0 = 1");
        // ObservableCollections wraps each result so add, remove and clear on the list notify the
        // bound table immediately; that is why handlers change these lists rather than the table
        // models.
        paymentsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new JComboBox<>();
        paymentTypeCombo = new JComboBox<>();
        // Only banks with status 'A' are loaded, sorted by bank name then branch; the list feeds
        // bankCombo, which becomes the editor of the Bank column in the details table.
        bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        statusFilter = new JComboBox<>();
        jLabel18 = new JLabel();
        areaCodeFilter = new BaseLookup();
        customerSupplierLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        paymentTable = new JTable();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        supplierCustomerCodeField = new BaseLookup();
        withdrawalNoLabel1 = new JLabel();
        preparedDateField = new JDateChooser();
        paymentNoField = new JTextField();
        preparedByField = new BaseLookup();
        jLabel5 = new JLabel();
        withdrawalNoLabel = new JLabel();
        withdrawalNoLabel2 = new JLabel();
        documentNoField = new JTextField();
        printCheckButton = new JButton();
        printDocumentButton = new JButton();
        jScrollPane3 = new JScrollPane();
        paymentdetailsTable = new JTable();
        addPaymentDetailsButton = new JButton();
        deletePaymentDetailsButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        percent1Button = new JButton();
        percent2Button = new JButton();
        showListButton = new JButton();
        advanceButton = new JButton();
        remarksField = new JTextField();
        jLabel3 = new JLabel();
        paidAmountField = new JFormattedTextField();
        jLabel10 = new JLabel();
        paidAmountField1 = new JFormattedTextField();
        jLabel11 = new JLabel();
        advanceField = new JFormattedTextField();
        jLabel1 = new JLabel();
        deleteButton = new JButton();
        addDetailButton = new JButton();
        companyCodeField = new BaseLookup();
        customerCodeLabel1 = new JLabel();
        printDocumentButton1 = new JButton();
        advancePaymentButton = new JButton();
        paidAmountField2 = new JFormattedTextField();
        jLabel12 = new JLabel();

        bankCombo.setName("bankCombo");

        // The READ_WRITE combo binding fills bankCombo from bankList and keeps it in step if the
        // list changes; a null or unreadable source gives a null item.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // Payment type codes offered by the Payment Type cell editor. The renderer below shows
        // each through paymentTypeConverter, and recomputeWithholdingTax searches the details for
        // the codes '1' and '2'.
        paymentTypeCombo.setModel(new DefaultComboBoxModel<> (new String[] { "M", "C", "O", "1", "2" }));
        paymentTypeCombo.setName("paymentTypeCombo");
        paymentTypeCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The super call sets colours, selection and focus for the cell; only the text is
                // replaced afterwards, and a null value keeps the default text.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if(value != null) 
                    setText(paymentTypeConverter.convertForward(value).toString());

                return this;
            }
        });

        setPreferredSize(new Dimension(1359, 614));

        // The divider starts at 400 pixels, the same position showListButtonActionPerformed
        // restores whenever the list is shown again.
        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1");
        jSplitPane1.setPreferredSize(new Dimension(1200, 623));

        jPanel3.setName("jPanel3");

        jPanel2.setName("jPanel2");

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17");

        documentNoFilter.setName("documentNoFilter");

        // dateFormat is inherited, so both filter choosers and the payment date chooser use the
        // same pattern.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        // Defaults to a customer lookup and switches to a supplier lookup for payables; this reads
        // formFunction, which is why the constructor assigns it before calling initComponents.
        if (formFunction == FormFunction.PAYABLE) customerCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        customerCodeFilter.setName("customerCodeFilter");

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel");

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15");

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16");

        // The status choices come from TransactionStatusConverter; the constructor afterwards
        // appends "All" and removes "Draft".
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter");

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18");

        // The filter labelled "Company:" is an Area lookup; performFilter compares its entity with
        // paymentsummary.areaCode.
        areaCodeFilter.setLookupType(BaseLookup.LookupType.Area);
        areaCodeFilter.setName("areaCodeFilter");

        customerSupplierLabel1.setText("Company:");
        customerSupplierLabel1.setName("customerSupplierLabel1");

        // Filter panel layout: a right-aligned label column, then the search text and status
        // fields beside the date labels, the From and To choosers and the Load button, with the
        // area and party lookups spanning the full width above them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel17)
                                        .addComponent(customerSupplierLabel)
                                        .addComponent(jLabel18)
                                        .addComponent(customerSupplierLabel1))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(documentNoFilter))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel15, GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel16, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(toDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                                                        .addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                                        .addComponent(areaCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(areaCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(customerSupplierLabel1))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(customerSupplierLabel))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel15)
                                                .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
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
                                                .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap()));

        // Each date chooser is linked to the height of its label so the two rows line up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jScrollPane1.setName("jScrollPane1");

        // The summary can be sorted by the user, so any code indexing paymentsummaryList from a
        // table row must convert the view row to a model row first.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        // Binds six read-only columns to paymentsummaryList in this order: 0 Payment No, 1
        // Customer, 2 Supplier, 3 Date, 4 Amount, 5 Status. The constructor removes columns by
        // these indexes and performFilter shows and hides "Customer" and "Supplier" by name, so
        // reordering or renaming columns here affects both.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalPayment}"));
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
        // Renderers are set by model order before the constructor removes a column; the guard
        // skips them if no columns were created.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
                                .addGap(0, 0, 0)));

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1");
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton");

        jScrollPane2.setName("jScrollPane2");

        // paymentTable is sortable as well; rowSelectionChanged installs a fresh TableRowSorter on
        // every summary selection, so any sort the user applied is dropped when another summary is
        // picked.
        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable");
        paymentTable.setRowHeight(20);
        paymentTable.setRowSelectionAllowed(false);

        // Seven read-only columns; "bal" is bound twice, as columns 5 and 6, and the constructor
        // removes one of the two depending on the mode. Column 0, System #, is what
        // addDetailButtonActionPerformed reads to keep lines already on the payment out of the
        // lookup dialog.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${invoiceNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Orig Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bal}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bal}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        // Columns 3 to 6 get the amount renderer and Paid Amount (column 4) also gets a
        // two-decimal DoubleEditor. The column binding itself is read-only; updateButtonState
        // switches the column by header name through enableColumn.
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        // Starts as "Delete Voucher"; the constructor renames it "Delete Detail" for receivables.
        deleteDetailButton.setText("Delete Voucher");
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1");

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel");

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setName("supplierCustomerCodeField");
        supplierCustomerCodeField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });
        // The party lookup follows the selected summary's supplierCode for payables and
        // customerCode for receivables, with a matching lookup type. Because the binding is
        // READ_WRITE, a party picked while adding a record is written into the new summary, which
        // addDetailButtonActionPerformed and advancePaymentButtonActionPerformed then require.
        Binding supplierCustomerBinding;
        if (formFunction == FormFunction.PAYABLE) {
            supplierCustomerBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(supplierCustomerBinding);
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        }
        else {
            supplierCustomerBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(supplierCustomerBinding);
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        }
        // A missing or unreadable party gives null, so the lookup is cleared instead of keeping
        // the previous summary's party.
        supplierCustomerBinding.setSourceNullValue(null);
        supplierCustomerBinding.setSourceUnreadableValue(null);

        withdrawalNoLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1");

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField");
        // The chooser labelled "Payment Date" is bound to paymentDate. customSave uses this date
        // for the generated number and for the dates of any advance document, so a new record
        // needs it set before saving.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField");
        // paymentNo stays empty for a new record until customSave generates it; the "" null value
        // clears the field when the selection has no number.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, BeanProperty.create("text"), "paymentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");
        // preparedBy is shown through a User lookup; the field is disabled and is not passed to
        // either base editable list in the constructor.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Payment Date");
        jLabel5.setName("jLabel5");

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Payment No:");
        withdrawalNoLabel.setName("withdrawalNoLabel");

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2");

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField");
        // The document number and remarks fields write straight into the summary through
        // READ_WRITE bindings; canSave reads the remarks to decide whether a large adjustment may
        // be saved.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton");
        printCheckButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton");
        printDocumentButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3");

        paymentdetailsTable.setName("paymentdetailsTable");
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);

        // Binds seven read-only columns: 0 Payment Type, 1 Bank, 2 Check No, 3 Check Date
        // (MMDDYY), 4 Amount, 5 Adj, 6 Remarks. updateButtonState enables and locks them by these
        // exact header texts, so renaming a header here breaks that switching.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Check Date (MMDDYY)");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${adjustment}"));
        columnBinding.setColumnName("Adj");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentDetailsRemarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentdetailsTable);
        // Editors by column: payment type through paymentTypeCombo with PaymentTypeRenderer for
        // display, bank through bankCombo, check date through DateEditor, amount with two fixed
        // decimals and adjustment with up to two decimals.
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setResizable(false);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            paymentdetailsTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,###.##"));
            paymentdetailsTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton");
        addPaymentDetailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton");
        deletePaymentDetailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        // The site lookup is bound to siteCode; customSave reads its site code when generating the
        // number of a new record, so a site must be chosen before the first save.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2");

        percent1Button.setText("1%");
        percent1Button.setName("percent1Button");
        percent1Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                percent1ButtonActionPerformed(evt);
            }
        });

        percent2Button.setText("2%");
        percent2Button.setName("percent2Button");
        percent2Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                percent2ButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton");
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        advanceButton.setText("Advance");
        advanceButton.setName("advanceButton");
        advanceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                advanceButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3");

        // The four amount fields are disabled, two-decimal displays of the selected summary's
        // invoicePaid, actualPaid, advance and totalAmount. customSave acts on the advance value
        // and recomputeWithholdingTax on totalAmount.
        paidAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.invoicePaid}"), paidAmountField, BeanProperty.create("value"), "paidAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10");

        paidAmountField1.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.actualPaid}"), paidAmountField1, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Actual Amount Paid:");
        jLabel11.setName("jLabel11");

        advanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        advanceField.setEnabled(false);
        advanceField.setName("advanceField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.advance}"), advanceField, BeanProperty.create("value"), "advanceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Advance:");
        jLabel1.setName("jLabel1");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        // "Add Voucher" opens the voucher or receivable items lookup in
        // addDetailButtonActionPerformed; the constructor renames it for receivables.
        addDetailButton.setText("Add Voucher");
        addDetailButton.setName("addDetailButton");
        addDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        // Another Area lookup labelled "Company:", bound READ_WRITE to the summary's areaCode and
        // registered as always editable.
        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        customerCodeLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel1.setText("Company:");
        customerCodeLabel1.setName("customerCodeLabel1");

        // Runs printDocumentButton1ActionPerformed; the constructor hides it for receivables.
        printDocumentButton1.setText("Print 2307");
        printDocumentButton1.setName("printDocumentButton1");
        printDocumentButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printDocumentButton1ActionPerformed(evt);
            }
        });

        advancePaymentButton.setText("Advance");
        advancePaymentButton.setName("advancePaymentButton");
        advancePaymentButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                advancePaymentButtonActionPerformed(evt);
            }
        });

        // Shows the summary's totalAmount in bold at the bottom right, beside its bold label.
        paidAmountField2.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidAmountField2.setHorizontalAlignment(SwingConstants.RIGHT);
        paidAmountField2.setEnabled(false);
        paidAmountField2.setFont(new Font("Dialog", 1, 14));
        paidAmountField2.setName("paidAmountField2");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), paidAmountField2, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setFont(new Font("Dialog", 1, 14));
        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Total Invoice Amount:");
        jLabel12.setName("jLabel12");

        // Entry panel from top to bottom: header fields in three label and field columns, the
        // details table with its + and - buttons, the row of action buttons, a separator, the
        // growing payment lines table, and finally the voucher buttons beside the bold total.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2)
                        .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(showListButton)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(advancePaymentButton)
                                                .addPreferredGap(ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                                                .addComponent(percent1Button)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(percent2Button)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(printCheckButton)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(printDocumentButton1)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(printDocumentButton)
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
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(addPaymentDetailsButton))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jScrollPane3))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(withdrawalNoLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addGap(10, 10, 10)
                                                                                .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addComponent(customerCodeLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(documentNoField)
                                                                        .addComponent(remarksField)
                                                                        .addComponent(paymentNoField)
                                                                        .addComponent(advanceField)
                                                                        .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(withdrawalNoLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)))
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addComponent(advanceButton)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(addDetailButton)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(deleteDetailButton)
                                                                .addGap(0, 0, Short.MAX_VALUE)))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(paidAmountField)
                                                        .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(preparedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(paidAmountField1)
                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                .addComponent(jLabel12)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(paidAmountField2, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)))
                                                .addContainerGap()))));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel2))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(supplierCustomerCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(withdrawalNoLabel2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(preparedDateField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(4, 4, 4)
                                                .addComponent(customerCodeLabel1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(paidAmountField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(paidAmountField1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(withdrawalNoLabel1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(advanceField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel1))))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(addButton)
                                        .addComponent(saveButton)
                                        .addComponent(cancelButton)
                                        .addComponent(editButton)
                                        .addComponent(printCheckButton)
                                        .addComponent(printDocumentButton)
                                        .addComponent(percent1Button)
                                        .addComponent(percent2Button)
                                        .addComponent(showListButton)
                                        .addComponent(deleteButton)
                                        .addComponent(printDocumentButton1)
                                        .addComponent(advancePaymentButton))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(deleteDetailButton)
                                                .addComponent(advanceButton)
                                                .addComponent(addDetailButton))
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(paidAmountField2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap()));

        // Each label and field pair is linked to one height so the header rows line up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, preparedDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the whole content pane and grows with the window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1347, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                                .addGap(0, 0, 0)));

        // Binding the group starts every selection-driven binding added above, so from here on
        // each header field follows summaryTable's selected element.
        bindingGroup.bind();

        pack();
    }

    /**
     * Removes the selected payment line from the current summary and from any withdrawal,
     * receiving or counter document it is linked to, then has the linked documents and the summary
     * recompute their payments. The paid amount is set to 0 before any of the unlink and recompute
     * calls run.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Without a selected line there is nothing to remove; a message is shown and nothing
        // changes.
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
            return;
        }
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The view row is converted because paymentTable is sortable; paymentList is the model
        // behind the table, so this picks the right line even after the user sorts.
        Payment payment = paymentList.get(paymentTable
                .convertRowIndexToModel(paymentTable.getSelectedRow()));

        payment.setPaidAmount(0d);
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().getPaymentList().remove(payment);
            // A withdrawal numbered the same as this summary is the advance invoice customSave
            // creates for a receivable with an advance. Removing that line also finds the
            // Withdrawalsummary by the same key, removes it and its first Withdrawal, and commits
            // at once; a new transaction begins straight after so the rest of the edit still has
            // an open transaction. For example summary P1 with an advance owns withdrawal P1,
            // which is deleted here.
            if (payment.getWithdrawalNo().getWithdrawalNo()
                    .equals(payment.getPaymentNo().getPaymentNo())) {
                Withdrawalsummary withdrawalsummary = entityManager
                        .find(Withdrawalsummary.class, payment.getPaymentNo()
                                .getPaymentNo());
                Withdrawal withdrawal = withdrawalsummary
                        .getWithdrawalList().get(0);
                // Clearing the link before the removal means the reassignPayments check further
                // down finds no withdrawal and skips the deleted one.
                payment.setWithdrawalNo(null);
                entityManager.remove(withdrawal);
                entityManager.remove(withdrawalsummary);
                entityManager.getTransaction().commit();
                entityManager.getTransaction().begin();
            }
        }
        // Receiving and counter documents keep their own payment lists, so the payment is taken
        // out of those too before the entity itself is removed.
        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().getPaymentList().remove(payment);
        }
        if (payment.getCounterNo() != null) {
            payment.getCounterNo().getPaymentList().remove(payment);
        }
        // Removing from paymentList updates the table immediately; the summary's own collection is
        // updated separately a few steps later.
        paymentList.remove(payment);
        entityManager.remove(payment);
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().reassignPayments();
        }
        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().reassignPayments();
        }
        paymentsummary.getPaymentList().remove(payment);
        // Reallocation only runs while the summary still has a positive total payment; at 0 the
        // remaining lines are left as they are.
        if (paymentsummary.getTotalPayment() > 0) {
            paymentsummary.reallocatePayments();
        }

        // Selects the last remaining line and focuses view column 4, which is Paid Amount in both
        // modes after the constructor's column removal.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);
    }

    /**
     * Prints a check for the row selected in paymentdetailsTable, so a details row must be
     * selected. The payee is the supplier's account name when it is set and not empty, otherwise
     * the supplier name; the date and amount come from the row. The row index is used on the
     * summary's own details list, which has the same order as paymentdetailsList. Report and IO
     * errors are shown as messages.
     */
    private void printCheckButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = paymentsummary
                .getPaymentdetailsList().get(
                        paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable
                                .getSelectedRow()));
        try {
            ReportLoader.showCheck("BDO",
                    ((paymentsummary.getSupplierCode().getAccountName() != null) &&
                            (!paymentsummary.getSupplierCode().getAccountName().isEmpty())) ?
                            paymentsummary.getSupplierCode().getAccountName() :
                            paymentsummary.getSupplierCode().getSupplierName(),
                    paymentdetails.getDepositDate(),
                    paymentdetails.getAmount(),
                    entityManager);
        }
        catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Summaries of type 'P' print a check voucher and all others a payment receipt; both reports
     * are looked up by the summary's payment number through the shared entity manager.
     */
    private void printDocumentButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        try {
            if (paymentsummary.getType() == 'P') {
                ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager);
            }
            else {
                ReportLoader.showPaymentReceipt(paymentsummary.getPaymentNo(), entityManager);
            }
        }
        catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Appends a blank detail linked to the current summary, adding it to the summary's collection
     * and to the observable list so the table shows it; nothing is persisted here. performAdd
     * calls this so every new summary starts with the detail that canSave and
     * recomputeWithholdingTax read at index 0.
     */
    private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }

    /**
     * Takes the selected detail out of the summary, the observable list and the entity manager,
     * then has the summary reallocate its payments; without a selected row only a message is
     * shown.
     */
    private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            Paymentdetails paymentdetails = paymentdetailsList
                    .get(paymentdetailsTable.convertRowIndexToModel(
                            paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.reallocatePayments();
        }
        else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }

    /**
     * Passes 0.01f, which recomputeWithholdingTax uses to pick the type '1' detail at 1 percent of
     * totalAmount divided by 1.12.
     */
    private void percent1ButtonActionPerformed(ActionEvent evt) {
        recomputeWithholdingTax(0.01f);
    }

    /**
     * Passes 0.05f, which recomputeWithholdingTax only compares against to pick the type '2'
     * branch; that branch computes 2 percent of totalAmount divided by 1.12.
     */
    private void percent2ButtonActionPerformed(ActionEvent evt) {
        recomputeWithholdingTax(0.05f);
    }

    /**
     * Toggles the summary list; hiding collapses the divider to 0, showing restores it to 400, and
     * the button text names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Adds a Payment line with paid amount 0 and no linked document, sorts the lines, selects the
     * last row and focuses view column 3, Orig Amount.
     */
    private void advanceButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Payment payment = new Payment();
        payment.setPaymentNo(paymentsummary);
        payment.setPaidAmount(0d);
        paymentsummary.getPaymentList().add(payment);
        paymentList.add(payment);
        Collections.sort(paymentList);
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(3, 3);
    }

    private void supplierCustomerCodeFieldPropertyChange(PropertyChangeEvent evt) {

    }

    /**
     * Adds payment lines for documents the user picks in a lookup dialog. The summary must already
     * have a customer (receivables) or supplier (payables); the dialog is given that party's code
     * and the System # values already on the payment so it does not offer them again.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formFunction == FormFunction.RECEIVABLE && paymentsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        }
        else if (formFunction == FormFunction.PAYABLE && paymentsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No Supplier selected.");
        }
        else {
            StringBuilder filter = new StringBuilder();
            // Builds a parenthesised, quoted list from column 0 of every row: rows T1 and T2 give
            // "('T1', 'T2')", a single row T1 gives "('T1')", and an empty table leaves the string
            // empty.
            for (int i = 0; i < paymentTable.getRowCount(); i++) {
                if (i == 0) filter.append("('").append(paymentTable.getValueAt(i, 0).toString()).append("'");
                else filter.append(", '").append(paymentTable.getValueAt(i, 0).toString()).append("'");
                if (i == paymentTable.getRowCount() - 1) filter.append(")");
            }
            LookupDialog dialog = null;
            // Receivables pick from the customer's receivable items and payables from the
            // supplier's vouchers; both dialogs are used through the shared LookupDialog type, so
            // the rest of the method treats them alike.
            if (formFunction == FormFunction.RECEIVABLE) {
                dialog = new ReceivableItemsDialog(null,
                        paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(),
                        getBaseEntityManager());
            }
            else {
                dialog = new VoucherDialog(null,
                        paymentsummary.getSupplierCode().getSupplierCode(), filter.toString(),
                        getBaseEntityManager());
            }
            // The dialog is first placed above the button with its right edge aligned, then
            // setBounds gives it the screen's maximum window bounds before data is loaded and it
            // is shown.
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            dialog.loadData();
            dialog.setVisible(true);
            // A null primary key list means nothing was picked. Otherwise the primary and
            // secondary key lists are read in parallel: index i gives a document key and its type
            // code.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);
                    // The type code decides which document the new line links to and its starting
                    // paid amount. WD, VC and CR start at 0 and RR at the receiving balance, and
                    // those four also add the line to the document's own payment list. RE, ME and
                    // CM set only the line's link. Any other code leaves the line unlinked with no
                    // paid amount set here.
                    if ("WD".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class,
                                dialog.getPrimaryKeyList().get(i));
                        payment.setWithdrawalNo(withdrawalsummary);
                        withdrawalsummary.getPaymentList().add(payment);
                        payment.setPaidAmount(0d);
                    }
                    else if ("RR".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Receivingsummary receivingsummary = entityManager.find(Receivingsummary.class,
                                dialog.getPrimaryKeyList().get(i));
                        payment.setReceivingNo(receivingsummary);
                        receivingsummary.getPaymentList().add(payment);
                        // The line starts by paying the full open balance of the receiving
                        // document.
                        payment.setPaidAmount(receivingsummary.getBalance());
                    }
                    else if ("RE".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Receivingreturn receivingreturn = entityManager.find(Receivingreturn.class,
                                dialog.getPrimaryKeyList().get(i));
                        payment.setReceivingReturn(receivingreturn);
                        // Pays what is left on the return: amount 1,000 with 400 already paid
                        // gives 600.
                        payment.setPaidAmount(receivingreturn.getAmount() - receivingreturn.getPaidAmount());
                    }
                    else if ("ME".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Memo memo = entityManager.find(Memo.class, dialog.getPrimaryKeyList().get(i));
                        payment.setMemo(memo);
                        // Pays the memo's open part: amount 500 with 200 paid gives 300.
                        payment.setPaidAmount(memo.getAmount() - memo.getPaid());
                    }
                    else if ("VC".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Counter counter = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i));
                        payment.setCounterNo(counter);
                        counter.getPaymentList().add(payment);
                        payment.setPaidAmount(0d);
                    }
                    else if ("CR".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Counter counter = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i));
                        payment.setCounterNo(counter);
                        counter.getPaymentList().add(payment);
                        payment.setPaidAmount(0d);
                    }
                    else if ("CM".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Memo memo = entityManager.find(Memo.class, dialog.getPrimaryKeyList().get(i));
                        payment.setMemo(memo);
                        // The paid value is negated before subtraction, so amount 500 with paid
                        // -200 gives 500 - 200 = 300, and amount 500 with paid 200 gives 700.
                        payment.setPaidAmount(memo.getAmount() - (memo.getPaid() * -1));
                    }
                    // The party lookup is disabled once a line is added, so the party cannot be
                    // switched after documents for it are attached.
                    supplierCustomerCodeField.setEnabled(false);
                    // The line goes into the sorted observable list, the last row is selected with
                    // focus on view column 5, and the line is persisted right away rather than at
                    // save time.
                    paymentList.add(payment);
                    Collections.sort(paymentList);
                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    paymentTable.setColumnSelectionInterval(5, 5);
                    entityManager.persist(payment);
                }
            }
        }
    }

    /**
     * Produces the document labelled "Print 2307" for each payment line linked to a Counter; lines
     * without a counter are skipped, and several counter lines run this once each. For each line a
     * native SQL query collects the current supplier's counters of Type 'VR' on that counter's
     * day, comparing DATE_FORMAT text so the time of day is ignored. The result and that date, as
     * both ends of the range, go to DocxManipulator.
     */
    private void printDocumentButton1ActionPerformed(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        for (Payment payment : paymentList) {
            if (payment.getCounterNo() == null) continue;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            StringBuilder sb = new StringBuilder();
            sb.append(" SELECT CounterNo ");
            sb.append(" FROM Counter ");
            sb.append(" WHERE SupplierCode = ?1");
            sb.append(" AND DATE_FORMAT(CounterDate, \"%Y-%m-%d\") >= '")
                    .append(sdf.format(payment.getCounterNo().getCounterDate())).append("'");
            sb.append(" AND DATE_FORMAT(CounterDate, \"%Y-%m-%d\") <= '")
                    .append(sdf.format(payment.getCounterNo().getCounterDate())).append("'");
            sb.append(" AND Type = 'VR' ");
            sb.append(" ORDER BY counterNo ");
            Query counterQuery = entityManager.createNativeQuery(sb.toString());
            // The supplier comes from the party lookup cast to Supplier; the button is visible
            // only in payable mode, where the lookup holds a Supplier.
            counterQuery.setParameter(1, ((Supplier) supplierCustomerCodeField.getEntity()).getSupplierCode());
            List<String> resultList = counterQuery.getResultList();
            DocxManipulator.generateAndSendDocx(resultList, entityManager,
                    payment.getCounterNo().getCounterDate(),
                    payment.getCounterNo().getCounterDate(), null);
        }
    }

    /**
     * For payables, lets the user pick memos of the supplier to apply as advance payment details.
     * Each picked memo becomes a detail of type 'A' whose check number is the memo number and
     * whose amount is the full memo amount.
     */
    private void advancePaymentButtonActionPerformed(ActionEvent evt) {
        Paymentsummary ps = (Paymentsummary) fetchEntityFromList();
        if (formFunction == FormFunction.PAYABLE) {
            if (ps.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, "No Supplier selected.");
            }
            else {
                String supplierCode = ps.getSupplierCode().getSupplierCode();
                StringBuilder filter = new StringBuilder();
                // Excludes memos already applied: each existing detail adds "AND memo.MemoNo <>
                // 'X' " with its check number, so details M1 and M2 give two such conditions and
                // no details give an empty filter. This works because the memo number is stored as
                // checkNo below.
                for (int i = 0; i < paymentdetailsList.size(); i++) {
                    filter.append("AND memo.MemoNo <> '")
                            .append(paymentdetailsList.get(i).getCheckNo())
                            .append("' ");
                }
                MemoDialog memoDialog = new MemoDialog(null, supplierCode, filter.toString(), getBaseEntityManager());
                Point p = advancePaymentButton.getLocationOnScreen();
                p.move(p.x - memoDialog.getWidth() + advancePaymentButton.getWidth(), p.y - memoDialog.getHeight() - 5);
                memoDialog.setLocation(p);
                memoDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
                memoDialog.loadData();
                memoDialog.setVisible(true);

                if (memoDialog.getPrimaryKeyList() != null) {
                    for (int i = 0; i < memoDialog.getPrimaryKeyList().size(); i++) {
                        Memo memo = entityManager.find(Memo.class,
                                memoDialog.getPrimaryKeyList().get(i).toString());
                        Paymentdetails paymentdetails = new Paymentdetails();
                        paymentdetails.setPaymentNo(ps);
                        ps.getPaymentdetailsList().add(paymentdetails);
                        paymentdetails.setPaymentType('A');
                        paymentdetails.setCheckNo(memo.getMemoNo());
                        paymentdetails.setAmount(memo.getAmount());
                        paymentdetailsList.add(paymentdetails);
                        // After each added detail the last row is selected and view column 3, the
                        // check date, receives focus.
                        selectRow(paymentdetailsTable, paymentdetailsList.size() - 1);
                        paymentdetailsTable.requestFocusInWindow();
                        paymentdetailsTable.setColumnSelectionInterval(3, 3);
                    }
                }
            }
        }
        else {
            if (ps.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, "No Supplier selected.");
            }
        }
    }

    /**
     * Deletion is always allowed at this level; performDelete asks for confirmation itself.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Refuses to save when remarks are null and the first detail's adjustment exceeds 2 percent,
     * rounded to two decimals, of any line's paid amount. Lines paying 1,000 and 500 give limits
     * 20 and 10, so an adjustment of 15 without remarks is refused. The summary must have at least
     * one detail, which performAdd supplies.
     */
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = paymentsummary.getPaymentdetailsList().get(0);
        for (Payment payment : paymentList) {
            double minimumAdjust = BaseEntity.round2((payment.getPaidAmount() * 0.02));
            if ((paymentsummary.getRemarks() == null) && (paymentdetails.getAdjustment() > minimumAdjust)) {
                JOptionPane.showMessageDialog(this, "Please input remarks!");
                return false;
            }
        }
        for (Paymentdetails pd : paymentdetailsList) {
            // Only for new receipts of type 'R': a detail's check number, if set and different
            // from oldCheckNo, must not already exist in any Paymentdetails row.
            if (formState == BaseForm.FormState.ADD && !oldCheckNo.equals(pd.getCheckNo()) && paymentsummary.getType() == 'R' && pd.getCheckNo() != null) {
                Query query = entityManager.createQuery("SELECT pd FROM Paymentdetails pd "
                        + "WHERE pd.checkNo =:checkNo ");
                query.setParameter("checkNo", pd.getCheckNo());
                // COMMIT flush mode keeps pending, uncommitted details from being flushed before
                // the query, so the detail being checked is not found as its own duplicate.
                query.setFlushMode(javax.persistence.FlushModeType.COMMIT);
                List<Paymentdetails> pdList = query.getResultList();
                if (pdList.size() > 0) {
                    JOptionPane.showMessageDialog(null, "Check No is already exist!");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the lower tables for the newly selected summary. A fresh row sorter drops the
     * previous sort, both observable lists are cleared and refilled from the summary's
     * collections, the lines are sorted, and the first row of each table is selected.
     * super.rowSelectionChanged runs last, after the lists hold the new summary's data.
     */
    @Override
    protected void rowSelectionChanged() {
        paymentTable.setRowSorter(new TableRowSorter<> (paymentTable.getModel()));
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }
            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }
            updateButtonState();
            // Fetches the most recent summary of this mode by payment date, at most one row, and
            // when one exists sets the party lookup's last filter from search.
            Query query;
            if (formFunction.equals(PaymentEntry.FormFunction.PAYABLE)) {
                query = entityManager.createQuery("SELECT p "
                        + "FROM Paymentsummary p "
                        + "WHERE p.supplierCode IS NOT NULL "
                        + "ORDER BY p.paymentDate DESC").setMaxResults(1);
            }
            else {
                query = entityManager.createQuery("SELECT p "
                        + "FROM Paymentsummary p "
                        + "WHERE p.customerCode IS NOT NULL "
                        + "ORDER BY p.paymentDate DESC").setMaxResults(1);
            }
            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary) query.getResultList().get(0);
                String filter = (ps.getCustomerCode() == null) ? ps.getSupplierCode().getSupplierCode() : ps.getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }
        super.rowSelectionChanged();
    }

    /**
     * Updates Edit button state based on the selected row and enables/disables columns.
     */
    private void updateButtonState() {
        // Starts from a reset: edit off and all line and detail columns editable. Only in NORMAL
        // state with a summary selected are the columns locked and the edit button turned back on
        // by rights, so in add and edit states the columns stay editable.
        editButton.setEnabled(false);
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", true);
        enableColumn(paymentdetailsTable, "Amount", true);
        enableColumn(paymentdetailsTable, "Adj", true);
        enableColumn(paymentdetailsTable, "Remarks", true);
        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary selected = (Paymentsummary) fetchEntityFromList();
            if (formState == BaseForm.FormState.NORMAL) {
                // Three separate rights can enable the button, each named baseTitle plus a suffix:
                // "Edit" for statuses other than 'A' and 'O', "Edit Approved" for 'A' or 'O', and
                // "Delete" for any status other than 'C'. For example status 'A' with only the
                // Delete right still enables it.
                if ((selected.getStatus() != 'A' && selected.getStatus() != 'O') && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if ((selected.getStatus() == 'A' || selected.getStatus() == 'O') && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                if (selected.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    editButton.setEnabled(true);
                }
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);
                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", false);
                enableColumn(paymentdetailsTable, "Amount", false);
                enableColumn(paymentdetailsTable, "Adj", false);
                enableColumn(paymentdetailsTable, "Remarks", false);
            }
        }
    }

    /**
     * Replaces the summary list with the result of a JPQL query built from the filter widgets,
     * then adjusts the party column and button state.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        HashMap param = new HashMap();
        if (formFunction == FormFunction.PAYABLE) showColumn(summaryTable, "Supplier");
        else showColumn(summaryTable, "Customer");
        StringBuilder query = new StringBuilder();
        // Splitting on single spaces makes each word its own condition: "P 12" gives two AND
        // groups with %P% and %12%, and both must match somewhere. An empty search gives one empty
        // word and the pattern "%%".
        String[] filters = documentNoFilter.getText().split(" ");
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("  FROM Paymentsummary paymentsummary ");
        // The left joins over details, lines and every linked document let a word match any linked
        // document number; DISTINCT folds the multiplied join rows back to one row per summary.
        query.append("  LEFT JOIN paymentsummary.paymentdetailsList paymentdetails ");
        query.append("  LEFT JOIN paymentsummary.paymentList payment ");
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");
        query.append("  LEFT JOIN payment.counterNo counter ");
        query.append("  WHERE 1 = 1 ");
        if (areaCodeFilter.getEntity() != null) {
            query.append("AND paymentsummary.areaCode = :area ");
            param.put("area", areaCodeFilter.getEntity());
        }
        // Limits the list to the current mode's summaries by type, 'R' or 'P', the same codes
        // performAdd assigns.
        if (formFunction == FormFunction.RECEIVABLE) {
            query.append("  AND paymentsummary.type = 'R' ");
        }
        else {
            query.append(" AND paymentsummary.type = 'P' ");
        }
        // Both modes bind the chosen party as parameter "customer", compared with customerCode for
        // receivables and supplierCode for payables.
        if (customerCodeFilter.getEntity() != null) {
            if (formFunction == FormFunction.RECEIVABLE) {
                query.append("AND paymentsummary.customerCode = :customer ");
            }
            else {
                query.append("AND paymentsummary.supplierCode = :customer ");
            }
            param.put("customer", customerCodeFilter.getEntity());
        }
        for (int i = 0; i < filters.length; i++) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter").append(i + 1);
            query.append(" OR withdrawalsummary.withdrawalNo LIKE :filter").append(i + 1);
            query.append(" OR counter.counterNo LIKE :filter").append(i + 1);
            query.append(" OR receivingsummary.receivingNo LIKE :filter").append(i + 1);
            query.append(" OR withdrawalreturn.returnNo LIKE :filter").append(i + 1);
            query.append(" OR receivingreturn.returnNo LIKE :filter").append(i + 1);
            query.append(" OR memo.memoNo LIKE :filter").append(i + 1);
            query.append(" OR paymentsummary.remarks LIKE :filter").append(i + 1).append(") ");
        }
        // Each date limit is added only when set, and both are inclusive.
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // "All" adds no condition; "Draft" maps to 'N', "Posted" to 'A', and any other label to
        // 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND paymentsummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft")) param.put("status", 'N');
            else if (statusFilter.getSelectedItem().toString().equals("Posted")) param.put("status", 'A');
            else param.put("status", 'C');
        }
        query.append(" ORDER BY paymentsummary.paymentNo ");
        paymentsummaryQuery = entityManager.createQuery(query.toString());
        // Word patterns are bound by the generated names first, then every map entry; each key
        // matches a placeholder appended above only when its filter was set.
        for (int i = 0; i < filters.length; i++) {
            paymentsummaryQuery.setParameter("filter" + (i + 1), "%" + filters[i] + "%");
        }
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }
        // addAll on the observable list refreshes summaryTable. The party column, shown again
        // before the query, is hidden afterwards when a party filter is set, since every row then
        // has the same party.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
        if (customerCodeFilter.getEntity() != null) {
            if (formFunction == FormFunction.PAYABLE) hideColumn(summaryTable, "Supplier");
            else hideColumn(summaryTable, "Customer");
        }
        updateButtonState();
    }

    /**
     * The base class creates the summary; the type code set here ('R' or 'P') is what
     * performFilter selects on and printDocumentButtonActionPerformed reads. The first blank
     * detail is then added.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        if (formFunction == FormFunction.RECEIVABLE) {
            paymentsummary.setType('R');
        }
        else if (formFunction == FormFunction.PAYABLE) {
            paymentsummary.setType('P');
        }
        addPaymentDetailsButtonActionPerformed(null);
        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected payment row is read before super.performEdit and selected again afterwards,
        // so the same line stays selected when editing starts.
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    /**
     * On a new record the number is generated from the mode's prefix, the site code and the
     * payment date, so site and date must be set. It then creates or updates the advance document
     * that carries the summary's advance amount, keyed by that same number.
     */
    @Override
    protected void customSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            if (formFunction == FormFunction.PAYABLE) {
                paymentsummary.setPaymentNo(generateTransactionSeries("OP",
                        paymentsummary.getSiteCode().getSiteCode(), paymentsummary.getPaymentDate()));
            }
            else {
                paymentsummary.setPaymentNo(generateTransactionSeries(type,
                        paymentsummary.getSiteCode().getSiteCode(), paymentsummary.getPaymentDate()));
            }
        }
        if (formFunction == FormFunction.RECEIVABLE) {
            // For receivables the advance invoice is a Withdrawalsummary whose number equals the
            // payment number; before a number exists there is nothing to look up.
            Withdrawalsummary advanceReceivable = null;
            if (paymentsummary.getPaymentNo() != null) {
                advanceReceivable = entityManager.find(
                        Withdrawalsummary.class, paymentsummary.getPaymentNo());
            }
            if (paymentsummary.getAdvance() > 0) {
                if (advanceReceivable == null) {
                    // A new advance invoice gets type "IV", PO "Advance", one Withdrawal line of
                    // quantity 1 priced at the advance, and a Payment linking it to this summary
                    // that pays the full advance. An advance of 5,000 gives one line of 1 × 5,000
                    // and a payment of 5,000. Only the invoice is persisted explicitly here.
                    advanceReceivable = new Withdrawalsummary();
                    advanceReceivable.setWithdrawalNo(paymentsummary.getPaymentNo());
                    advanceReceivable.setDeliveryDate(paymentsummary.getPaymentDate());
                    advanceReceivable.setCustomerCode(paymentsummary.getCustomerCode());
                    advanceReceivable.setTypeCode(entityManager.find(Transactiontype.class, "IV"));
                    advanceReceivable.setPoNo("Advance");
                    Withdrawal withdrawal = new Withdrawal();
                    advanceReceivable.getWithdrawalList().add(withdrawal);
                    withdrawal.setWithdrawalNo(advanceReceivable);
                    withdrawal.setReleasedQuantity(1d);
                    withdrawal.setPrice(paymentsummary.getAdvance());
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    payment.setWithdrawalNo(advanceReceivable);
                    advanceReceivable.getPaymentList().add(payment);
                    payment.setPaidAmount(paymentsummary.getAdvance());
                    paymentsummary.getPaymentList().add(payment);
                    entityManager.persist(advanceReceivable);
                }
                else {
                    // An existing invoice has its first payment updated to the current advance. An
                    // advance of 0 or less changes nothing, so any earlier advance document stays
                    // as it was.
                    if (!advanceReceivable.getPaymentList().isEmpty()) {
                        advanceReceivable.getPaymentList().get(0).setPaidAmount(paymentsummary.getAdvance());
                    }
                }
            }
        }
        else {
            // The payable side mirrors this with a Receivingsummary numbered like the payment:
            // type "RR", receipt "Advance", delivery and document dates equal to the payment date,
            // and no item lines, only the payment for the advance.
            Receivingsummary advancePayable = null;
            if (paymentsummary.getPaymentNo() != null) {
                advancePayable = entityManager.find(
                        Receivingsummary.class, paymentsummary.getPaymentNo());
            }
            if (paymentsummary.getAdvance() > 0) {
                if (advancePayable == null) {
                    advancePayable = new Receivingsummary();
                    advancePayable.setReceivingNo(paymentsummary.getPaymentNo());
                    advancePayable.setDeliveryDate(paymentsummary.getPaymentDate());
                    advancePayable.setDocumentDate(paymentsummary.getPaymentDate());
                    advancePayable.setSupplierCode(paymentsummary.getSupplierCode());
                    advancePayable.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
                    advancePayable.setReceiptNo("Advance");
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    payment.setReceivingNo(advancePayable);
                    advancePayable.getPaymentList().add(payment);
                    payment.setPaidAmount(paymentsummary.getAdvance());
                    paymentsummary.getPaymentList().add(payment);
                    entityManager.persist(advancePayable);
                }
                else {
                    // An existing advance receiving has its first payment updated to the current
                    // advance amount.
                    advancePayable.getPaymentList().get(0).setPaidAmount(paymentsummary.getAdvance());
                }
            }
        }
    }

    /**
     * The column locks and edit button depend on the form state, so they are recomputed after
     * every state change.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Adds or updates the withholding tax payment detail (type 1 or 2) and sets the first payment detail's
     * amount to the total amount less all withholding tax details.
     *
     * @param percent the percentage of the withholding tax
     */
    private void recomputeWithholdingTax(float percent) {
        // Creates or updates one withholding tax detail and sets the first detail to the total
        // less all such details. Both rates apply to totalAmount divided by 1.12: a total of
        // 11,200 gives 10,000, so type '1' is 100 and type '2' is 200; with both present the first
        // detail becomes 11,200 - 300 = 10,900. The first detail must exist at index 0.
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails payment = paymentsummary.getPaymentdetailsList().get(0);
        Paymentdetails percent1Detail = null, percent2Detail = null;
        double wtax = 0d;
        // Finds an existing detail only for the type matching the percent passed, so the other
        // type's detail is left alone here.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' && percent == 0.01f) percent1Detail = p;
            if (p.getPaymentType() == '2' && percent == 0.05f) percent2Detail = p;
        }
        if (percent == 0.01f) {
            if (percent1Detail != null) {
                percent1Detail.setPaymentType('1');
                percent1Detail.setAmount((paymentsummary.getTotalAmount() / 1.12) * 0.01);
            }
            else {
                // A missing detail is created, linked to the summary on both sides, persisted and
                // shown in the table.
                percent1Detail = new Paymentdetails();
                percent1Detail.setPaymentType('1');
                percent1Detail.setAmount((paymentsummary.getTotalAmount() / 1.12) * 0.01);
                percent1Detail.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(percent1Detail);
                entityManager.persist(percent1Detail);
                paymentdetailsList.add(percent1Detail);
            }
        }
        if (percent == 0.05f) {
            if (percent2Detail != null) {
                percent2Detail.setPaymentType('2');
                percent2Detail.setAmount((paymentsummary.getTotalAmount() / 1.12) * 0.02);
            }
            else {
                percent2Detail = new Paymentdetails();
                percent2Detail.setPaymentType('2');
                percent2Detail.setAmount((paymentsummary.getTotalAmount() / 1.12) * 0.02);
                percent2Detail.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(percent2Detail);
                entityManager.persist(percent2Detail);
                paymentdetailsList.add(percent2Detail);
            }
        }
        // All type '1' and '2' details count towards the tax, including one added earlier by the
        // other button.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' || p.getPaymentType() == '2') {
                wtax += p.getAmount();
            }
        }
        payment.setAmount(paymentsummary.getTotalAmount() - wtax);
    }

    /**
     * Unlinks and removes every payment line and detail of the current summary, leaving the
     * summary itself in place.
     */
    @Override
    protected void customDelete() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        // Copies both lists so that removing lines and details from the live lists does not
        // disturb the loops.
        List<Payment> payments = new ArrayList<Payment>();
        List<Paymentdetails> paymentdetailList = new ArrayList<Paymentdetails>();
        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);

        // Each line is zeroed, detached from its withdrawal or receiving document, removed, its
        // documents reassign their payments, and the summary reallocates while its total payment
        // is positive.
        for (int i = 0; i < payments.size(); i++) {
            Payment payment = payments.get(i);
            payment.setPaidAmount(0d);
            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
            }
            entityManager.remove(payment);
            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().reassignPayments();
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().reassignPayments();
            }
            paymentsummary.getPaymentList().remove(payment);
            if (paymentsummary.getTotalPayment() > 0) {
                paymentsummary.reallocatePayments();
            }
        }

        // Each detail is zeroed and taken out of the observable list, the entity manager and the
        // summary's collection.
        for (int i = 0; i < paymentdetailList.size(); i++) {
            Paymentdetails paymentdetails = paymentdetailList.get(i);
            paymentdetails.setAmount(0d);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    /**
     * Cancels rather than removes: after confirmation, the summary's lines are detached from their
     * documents and removed, and the summary is kept with status 'C', which the status filter can
     * still list.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                == JOptionPane.YES_OPTION) {
            // The base performEdit overload must return true before anything changes;
            // rowSelectionChanged then reloads paymentList from the selected summary so the loop
            // works on its current lines.
            if (performEdit(entityManager, summaryTable, paymentsummaryList)) {
                rowSelectionChanged();
                Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
                // Each line is zeroed, removed from its withdrawal, receiving and counter payment
                // lists, removed from the entity manager, and its documents reassign their
                // payments before the summary reallocates.
                for (Payment payment : paymentList) {
                    payment.setPaidAmount(0d);
                    if (payment.getWithdrawalNo() != null) {
                        payment.getWithdrawalNo().getPaymentList().remove(payment);
                    }
                    if (payment.getReceivingNo() != null) {
                        payment.getReceivingNo().getPaymentList().remove(payment);
                    }
                    if (payment.getCounterNo() != null) {
                        payment.getCounterNo().getPaymentList().remove(payment);
                    }
                    entityManager.remove(payment);
                    if (payment.getWithdrawalNo() != null) {
                        payment.getWithdrawalNo().reassignPayments();
                    }
                    if (payment.getReceivingNo() != null) {
                        payment.getReceivingNo().reassignPayments();
                    }
                    paymentsummary.getPaymentList().remove(payment);
                    if (paymentsummary.getTotalPayment() > 0) {
                        paymentsummary.reallocatePayments();
                    }
                    paymentsummary.getPaymentList().remove(payment);
                    entityManager.remove(payment);
                }
                // The empty list clears the lines table, the status becomes 'C', and the open
                // transaction of baseEntityManager is committed so the cancellation and removals
                // are stored together.
                paymentList.clear();
                paymentsummary.setStatus('C');
                baseEntityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record successfully deleted.");
            }
        }
    }
}
