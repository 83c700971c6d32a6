/*
 * Runs a request entry window with three parts: a filter panel that loads request headers, a table
 * listing those headers, and a form showing the selected header's fields above a table of its
 * detail lines. The constructor hands the tables, header list, buttons and entity manager to the
 * inherited transaction form, which then calls back into the overrides here. Selecting a header
 * refills the detail list from that header's own request list. Adding or removing detail rows
 * changes both the observable detail list and the header's list, then renumbers or assigns
 * sequences. One entity manager, created in initComponents, serves every list, query, lookup,
 * report and transaction, and deleting a header here sets its status to 'C' and commits rather
 * than removing it.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Request;
import entity.Requestsummary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

/**
 * Connects this form's components to the inherited transaction machinery and supplies the
 * request-specific hooks: loading details when the selection changes, numbering on save, JPQL
 * filtering, and the status-based delete.
 */
public class RequestEntry extends BaseTransaction {

    /**
     * Holds every table and field binding so initComponents can activate them together; it is also
     * handed to the base class in the constructor.
     */
    private BindingGroup bindingGroup;
    private JButton addButton;
    private JButton addItemButton;
    private BaseLookup areaCodeFilter;
    private JButton cancelButton;
    private BaseLookup companyField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * The one persistence context behind the header and detail lists, item lookups, report loading
     * and the delete transaction; it stays null at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemGroupField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField purposeField;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    /**
     * Observable detail rows of the currently selected header, shown in the request table. Because
     * it is rebuilt from the header's own list on each selection, any row added or removed must
     * change both lists.
     */
    private List<Request> requestList;
    private JTextField requestNoField;
    private Query requestQuery;
    private JTable requestTable;
    /**
     * Observable header list shown in the summary table and registered as the base list.
     * performFilter clears and refills this same instance so the table binding created on it keeps
     * showing the results.
     */
    private List<Requestsummary> requestsummaryList;
    /**
     * Replaced with a newly built query each time performFilter runs.
     */
    private Query requestsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTextField subSeriesField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;

    /**
     * Registers the generated components with the inherited form so its add, edit, save, cancel,
     * delete and print handling acts on the header table and list. initComponents must run first,
     * because every field is null until it does.
     */
    public RequestEntry() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestsummaryList);
        setBaseClass(Requestsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Passes the item group, purpose and remarks fields and both detail buttons to the base
        // class through addBaseEditableAlways, apart from the controls registered above.
        addBaseEditableAlways(itemGroupField);
        addBaseEditableAlways(purposeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addItemButton);

        // Applies the base class's field setup to both filter date choosers.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds every component, binding and layout in order; the constructor's registrations depend
     * on all of these fields being set here.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened, so the entity manager and queries stay
        // null and both lists fall back to empty lists.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition WHERE 0 = 1 matches no row, so the list starts empty but observable; real
        // headers arrive only through performFilter.
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Requestsummary r WHERE 0 = 1");
        requestsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestsummaryQuery.getResultList());
        requestQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Request r WHERE 0 = 1");
        // The detail list starts empty in the same way and is filled by rowSelectionChanged.
        requestList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        requestNoField = new JTextField();
        requestDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        requestTable = new JTable();
        deleteDetailButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        printButton = new JButton();
        addItemButton = new JButton();
        companyField = new BaseLookup();
        jLabel3 = new JLabel();
        subSeriesField = new JTextField();
        jLabel14 = new JLabel();
        purposeField = new JTextField();
        jLabel8 = new JLabel();
        itemGroupField = new BaseLookup();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        areaCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();

        jScrollPane1.setName("jScrollPane1");

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        // Header table binding: four read-only columns taken from each Requestsummary in the list,
        // in the order PR No., Sub Series, Date, Status.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("PR No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Sub Series");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${requestDate}"));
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
        // Indexes 2 and 3 are the Date and Status columns bound above. The guard skips the
        // inherited renderers when the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1");
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('D');
        saveButton.setText("Draft");
        saveButton.setName("saveButton");

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");

        // Each form field below is bound READ_WRITE to a property of the header selected in the
        // summary table. Editing a field writes straight into that Requestsummary, and changing
        // the selection repopulates the fields.
        org.jdesktop.beansbinding.Binding binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);

        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.requestNo}"), requestNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "requestNoFieldText");
        // With no selection or a null value the text field shows an empty string, not the previous
        // record's value.
        binding12.setSourceNullValue("");
        binding12.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding12);

        // The inherited dateFormat pattern is shared with both filter date choosers.
        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.requestDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton");

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("PR No.:");
        jLabel1.setName("jLabel1");

        jSeparator1.setName("jSeparator1");

        jLabel12.setText("Date:");
        jLabel12.setName("jLabel12");

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13");

        remarksField.setEnabled(false);
        remarksField.setName("remarksField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding12.setSourceNullValue("");
        binding12.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding12);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Reference:");
        jLabel6.setName("jLabel6");

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        jScrollPane3.setName("jScrollPane3");

        requestTable.setAutoCreateRowSorter(true);
        requestTable.setName("requestTable");
        requestTable.setRowHeight(20);

        // Detail table binding over requestList: sequence, item description, quantity, the item's
        // buy-unit description, department, purpose and remarks. Description and unit are reached
        // through the Request's item reference.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.buyUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${department}"));
        columnBinding.setColumnName("Department");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purpose}"));
        columnBinding.setColumnName("Purpose");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(requestTable);
        // Index 0 is the # column, capped at 30 pixels. Index 2 is Quantity, which gets a
        // DoubleEditor built with the #,##0.00 pattern and a QuantityRenderer. Index 6 is Remarks,
        // given a wider preferred width.
        if (requestTable.getColumnModel().getColumnCount() > 0) {
            requestTable.getColumnModel().getColumn(0).setMaxWidth(30);
            requestTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
            requestTable.getColumnModel().getColumn(6).setPreferredWidth(150);
        }

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton");
        // Only the two detail buttons and Print get listeners in this method. New, Edit, Delete,
        // Draft and Cancel get none here and are only registered with the base class.
        deleteDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // The site, company and item group lookups bind their chosen entity to the matching header
        // reference. The site, area and item group values later feed number generation in
        // customSave.
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding12);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2");

        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton");
        addItemButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        companyField.setLookupType(BaseLookup.LookupType.Area);
        companyField.setName("companyField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding12);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Company:");
        jLabel3.setName("jLabel3");

        subSeriesField.setEnabled(false);
        subSeriesField.setName("subSeriesField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), subSeriesField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding12);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Sub Series:");
        jLabel14.setName("jLabel14");

        purposeField.setEnabled(false);
        purposeField.setName("purposeField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.purpose}"), purposeField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding12);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Remarks:");
        jLabel8.setName("jLabel8");

        itemGroupField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupField.setName("itemGroupField");
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.itemGroup}"), itemGroupField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding12);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Item Group:");
        jLabel4.setName("jLabel4");

        // Right-hand form panel: labels and fields in aligned columns, the header button row, a
        // separator, then the detail table with its two buttons at the bottom right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(addItemButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                    .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(companyField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(requestNoField, GroupLayout.Alignment.LEADING)
                                            .addComponent(remarksField)
                                            .addComponent(itemGroupField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                                            .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jLabel12)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(subSeriesField)
                                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(requestDateField, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)))
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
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
                                        .addComponent(printButton))
                                    .addComponent(purposeField, GroupLayout.Alignment.TRAILING))))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel12)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(companyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(requestDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(subSeriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel14))
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel4)
                                .addComponent(itemGroupField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addComponent(jLabel13)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(purposeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton))
                .addGap(4, 4, 4)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addItemButton))
                .addContainerGap())
        );

        // Gives the Site label the same height as its lookup so that row lines up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, siteCodeField});

        jPanel2.setName("jPanel2");

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16");

        jLabel10.setText("Company:");
        jLabel10.setName("jLabel10");

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15");

        areaCodeFilter.setLookupType(BaseLookup.LookupType.Area);
        areaCodeFilter.setName("areaCodeFilter");

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17");

        searchFilter.setName("searchFilter");

        // Filter panel: company lookup on top, then the from and to dates with the search text and
        // the Load button beneath.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel15)
                    .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                            .addComponent(searchFilter))
                        .addGap(17, 17, 17)
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)))
                    .addComponent(areaCodeFilter, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(areaCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel15)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );

        // Matches the company label's height to its lookup.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {areaCodeFilter, jLabel10});

        // Gives the date choosers and their labels one shared height so the two date rows line up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // Window layout: filter panel above the header table on the left, form panel filling the
        // right side.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
        );

        // Activates the field bindings added to the group above; each table binding was bound just
        // after it was built.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set by the layouts.
        pack();
    }

    /**
     * Removes the selected detail rows from the detail list, the header's list and the persistence
     * context, refuses to drop the last row, and renumbers the rest.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Rows are collected as entities before anything is removed, with view indexes converted
        // to model indexes because the table can be sorted. Removing by index while looping would
        // shift the positions of later selections.
        List<Request> list = new ArrayList<Request>();

        for (int i = 0; i < requestTable.getSelectedRows().length; i++) {
            list.add(requestList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // The row count is checked again before each removal. With three rows all selected,
            // the first two are removed and the third triggers the message, leaving one detail.
            if (requestTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Request request = list.get(i);
                requestList.remove(request);
                entityManager.remove(request);

                // The row is also dropped from the header's collection because rowSelectionChanged
                // rebuilds the detail list from it; otherwise the row would reappear on the next
                // selection.
                Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
                requestsummary.getRequestList().remove(request);

                // Selects the last remaining row and moves focus to the fourth column.
                selectRow(requestTable, requestList.size() - 1);
                requestTable.requestFocusInWindow();
                requestTable.setColumnSelectionInterval(3, 3);

                // Renumbers seq from 1 in list order: removing seq 2 from 1, 2, 3 leaves 1, 2.
                // This keeps seq equal to list position, which addItemButtonActionPerformed relies
                // on when it uses size() + 1.
                int a = 0;
                for (int x = 0; x < requestList.size(); x++) {
                    a++;
                    requestList.get(x).setSeq(a);
                }
            }
        }
    }

    /**
     * Shows the report for the selected header's request number. A report engine failure appears
     * in a message box instead of propagating.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        try {
            ReportLoader.showRequest(requestsummary.getRequestNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Opens the item lookup, then adds one detail per chosen item to the selected header.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();

        ItemDialog itemDialog;

        // When a site is set, the dialog gets that site's code and an extra query clause keeping
        // only item codes matching LIKE 'P0%'. Without a site, neither restriction is passed.
        if (requestsummary.getSiteCode() != null) {
            itemDialog = new ItemDialog(null, requestsummary.getSiteCode().getSiteCode(), " AND item.ItemCode LIKE 'P0%' ", getBaseEntityManager());
        } else {
            itemDialog = new ItemDialog(null, null, getBaseEntityManager());
        }

        // Aligns the dialog's right edge with the button's right edge and puts its bottom 5 pixels
        // above the button. For a button at x 500, width 100, y 600 and a dialog of 400 by 300,
        // the result is x 200, y 295.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // setBounds then sets both the position and the size to the screen's maximum window
        // bounds.
        itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        // Data is loaded before the dialog is shown, and the chosen keys are read from
        // getPrimaryKeyList once setVisible returns.
        itemDialog.loadData();
        itemDialog.setVisible(true);

        for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
            // Refreshing the item ensures the cost copied below is the current database value and
            // not a cached one.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
            entityManager.refresh(item);
            Request request = new Request();
            // The link is set on both sides so that the header's own list, which drives
            // rowSelectionChanged, includes the new row.
            request.setRequestNo(requestsummary);
            requestsummary.getRequestList().add(request);
            request.setItemCode(item);
            // When an item has no cost, the price becomes 0.0.
            if (item.getCost() != null) {
                request.setPrice(item.getCost());
            } else {
                request.setPrice(0.);
            }
            // The next sequence is one past the current row count, so three rows give seq 4.
            request.setSeq(requestList.size() + 1);
            requestList.add(request);
            // Each new row is selected in turn, with focus on the Description column.
            selectRow(requestTable, requestList.size() - 1);
            requestTable.requestFocusInWindow();
            requestTable.setColumnSelectionInterval(1, 1);
        }
    }

    /**
     * Always lets the base class go ahead to performDelete, where the delivered-quantity check and
     * the confirmation happen.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Reloads the detail table for the newly selected header, then lets the base class run its own
     * selection handling last.
     */
    @Override
    protected void rowSelectionChanged() {
        // Clearing comes first so no rows from the previous header remain; with no header
        // selected, the detail table stays empty.
        requestList.clear();
        // A new row sorter drops any sort the user applied to the previous header's rows.
        requestTable.setRowSorter(new TableRowSorter<TableModel>(requestTable.getModel()));
        requestTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            requestList.addAll(requestsummary.getRequestList());
            // Only headers that already have a request number get a first-row selection and a
            // sort. Collections.sort uses Request's natural ordering and runs after the first row
            // is selected.
            if (requestsummary.getRequestNo() != null) {
                if (requestTable.getRowCount() > 0) {
                    requestTable.setRowSelectionInterval(0, 0);
                }
                Collections.sort(requestList);
            }
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Sets the edit button and the editability of the detail columns from the form state and the
     * selected header's status.
     */
    private void updateButtonState() {
        editButton.setEnabled(false);

        // Defaults are edit off and all five named detail columns enabled. These settings stay in
        // any state other than NORMAL, and whenever no header is selected.
        enableColumn(requestTable, "Description", true);
        enableColumn(requestTable, "Quantity", true);
        enableColumn(requestTable, "Remarks", true);
        enableColumn(requestTable, "Department", true);
        enableColumn(requestTable, "Purpose", true);

        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary rs = (Requestsummary) fetchEntityFromList();

            // In NORMAL state the detail columns are locked. Edit turns on only for status 'A'
            // when the user holds the right named by the form title plus " - Edit"; status 'C' or
            // any other status leaves it off.
            if (formState == FormState.NORMAL) {
                enableColumn(requestTable, "Description", false);
                enableColumn(requestTable, "Quantity", false);
                enableColumn(requestTable, "Remarks", false);
                enableColumn(requestTable, "Department", false);
                enableColumn(requestTable, "Purpose", false);

                if (rs.getStatus() == 'C') {
                    editButton.setEnabled(false);
                }

                if (rs.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Remembers the selected detail row before the inherited edit runs and selects it again
     * afterwards, so the user stays on the same detail line.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = requestTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(requestTable, row);
    }

    /**
     * Numbers are assigned only to a new header in ADD state; headers saved from an edit keep
     * their existing numbers.
     */
    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // The request number comes from the PR series for the header's site and the date
            // field's date. The sub series comes from the company code plus a hyphen and the item
            // group's PR series, dated by the header's request date. Site, company and item group
            // must all be set, or a NullPointerException ends the save here.
            requestsummary.setRequestNo(generateTransactionSeries("PR", requestsummary.getSiteCode().getSiteCode(), requestDateField.getDate()));
            requestsummary.setDocumentNo(generateSubSeries(requestsummary.getAreaCode().getAreaCode() + "-", requestsummary.getItemGroup().getPrSeries(), requestsummary.getRequestDate()));
        }
    }

    /**
     * Every state change reapplies the edit-button and column rules after the base class has
     * updated its own controls.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Rebuilds the header list from the filter panel, using company, free-text search and a date
     * range, each of them optional.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is cleared in place so the table binding on this same list shows the new
        // results.
        requestsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // Headers are reached through their detail rows so the search can match detail fields.
        // DISTINCT reduces a header with several matching details to one row, and because this is
        // an inner join, a header with no details is not returned.
        query.append(" SELECT DISTINCT requestsummary ");
        query.append("   FROM Request request ");
        query.append("   JOIN request.requestNo requestsummary ");
        // The always-true 1 = 1 lets every optional condition below begin with AND.
        query.append("  WHERE 1 = 1 ");

        if (areaCodeFilter.getEntity() != null) {
            query.append("AND requestsummary.areaCode = :area ");
            param.put("area", areaCodeFilter.getEntity());
        }

        // One :search parameter is reused across seven fields and wrapped in % so it matches
        // anywhere in the text; typing 12 binds %12%, which matches any request number containing
        // 12.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (requestsummary.requestNo LIKE :search OR requestsummary.purpose LIKE :search OR requestsummary.remarks LIKE :search OR requestsummary.documentNo LIKE :search");
            query.append(" OR request.department LIKE :search OR request.purpose LIKE :search OR request.remarks LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        // Both date bounds are inclusive, and either can be left empty to leave that side of the
        // range open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        query.append(" ORDER BY requestsummary.requestNo ");

        // Only the parameters for filters actually added are bound from the map, so every named
        // parameter in the query text has a value.
        requestsummaryQuery = entityManager.createQuery(query.toString());

        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();

            requestsummaryQuery.setParameter(key, param.get(key));
        }

        requestsummaryList.addAll(requestsummaryQuery.getResultList());
    }

    /**
     * Marks the selected header with status 'C' inside the entity manager's transaction instead of
     * removing it, and refuses when any detail has a delivered quantity.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) { // no row selected
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        // This branch ends in a commit or a rollback of the entity manager's transaction on every
        // path, so a true result from the inherited performEdit must leave a transaction active.
        if (performEdit(entityManager, summaryTable, requestsummaryList)) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // The detail list is reloaded from the header so the user sees the rows being checked.
            requestList.clear();
            requestList.addAll(requestsummary.getRequestList());

            // Delivered quantities are summed across all details. Values of 0 and 2.5 give 2.5,
            // which blocks the delete; only a total of zero lets it go on.
            double received = 0;
            for (Request r : requestsummary.getRequestList()) {
                received += r.getDelivered();
            }

            if (received > 0) {
                JOptionPane.showMessageDialog(this, "This request has been order.");
                entityManager.getTransaction().rollback();
                return;
            }

            // Yes returns 0, the same value as OK_OPTION, so a Yes answer commits; No or closing
            // the dialog rolls back.
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                // update() is called on the header before its status changes. Status 'C' later
                // keeps the edit button off in updateButtonState.
                requestsummary.update();
                requestsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }

        // Runs after a commit, a rollback or a false result from performEdit; the two early
        // returns skip it.
        updateButtonState();
    }
}
