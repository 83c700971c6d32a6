/*
 * Maintains customer master records in a Swing form. The list, table, buttons and edit panel are
 * registered with the BaseMaster superclass through its setters, and the overridden hooks add the
 * customer-specific add, save, delete and row-selection behaviour. The form runs in local or
 * imported mode, which decides the filter query, the default area and whether the supplier
 * checkbox is shown. Adding a customer loads the two numbering series and works out the next code
 * for each. Saving an added customer increments the series for its type and creates, deactivates
 * or reactivates a supplier with the same code. Deleting a customer with transactions first offers
 * to move them to another customer chosen in a lookup dialog, and one entity manager serves the
 * panel, the queries, save and delete.
 */
package form.master;

import entity.Area;
import entity.Counter;
import entity.Customer;
import entity.Memo;
import entity.Paymentsummary;
import entity.Salesordersummary;
import entity.Series;
import entity.Supplier;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.CustomerDialog;

import org.jdesktop.beansbinding.BindingGroup;

import panel.CustomerPanel;

import renderer.SupplierTypeRenderer;

public class CustomerMaster extends BaseMaster{
    /**
     * Fixed at construction; it decides the filter condition, the area default in performAdd, the
     * checkbox visibility and the mode handed to the panel.
     */
    private final FormFunction formFunction;

    /**
     * Two modes: LocalCustomer covers every customer type except 'I', and ImportedCustomer covers
     * type 'I' only, as the query in performFilter shows.
     */
    public enum FormFunction{
        LocalCustomer,
        ImportedCustomer;
    }

    /**
     * Renderer for the Type column, column 1 of the customer table.
     */
    SupplierTypeRenderer supplierRenderer= new SupplierTypeRenderer();

    /**
     * Candidate codes for a new customer, one per series, computed in performAdd and read by the
     * type-field listener when the user switches type during an add.
     */
    private String localCode = "";
    private String importedCode = "";

    /**
     * Customer being added; performAdd replaces it, and the type-field listener reads this field,
     * so it updates the latest new record.
     */
    Customer customer=new Customer();
    /**
     * Numbering series loaded in performAdd and incremented in customSave, so saving in ADD state
     * relies on performAdd having run first.
     */
    Series localSeries;
    Series  importedSeries;
    private JButton addButton;
    private JButton cancelButton;
    /**
     * Observable list shared with the table binding and the base class; performFilter refills it
     * in place instead of replacing it, which keeps the binding attached.
     */
    private java.util.List<Customer> customerList;
    private CustomerPanel customerPanel;
    private Query customerQuery;
    private JTable customerTable;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JCheckBox isSupplierField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * Everything after initComponents depends on the widgets and entity manager it creates.
     * performFilter runs last, so the table starts with only the customers of this mode.
     */
    public CustomerMaster(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customerTable);
        setBaseList( customerList );
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerPanel.getBaseEditableAlways());
        // Imported mode hides the supplier checkbox, but rowSelectionChanged still sets its state
        // and customSave still reads it.
        if(formFunction==FormFunction.ImportedCustomer)
            isSupplierField.setVisible(false);
        performFilter();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Each form opens its own entity manager from a new factory for the "PU" persistence unit.
        // At design time it stays null, and the query and list below fall back to null and an
        // empty list.
        entityManager =  (java.beans.Beans.isDesignTime()) ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Initial load; the constructor's call to performFilter replaces these rows.
        customerQuery =  (java.beans.Beans.isDesignTime()) ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE c.customerCode <> 'C-0000' ORDER BY c.customerName");
        // Wrapping the results in an observable list lets the table binding see later clear and
        // addAll calls on customerList.
        customerList =  (java.beans.Beans.isDesignTime()) ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(customerQuery.getResultList());
        addButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        customerTable = new javax.swing.JTable();
        filterField = new javax.swing.JTextField();
        filterComboBox = new javax.swing.JComboBox<String>();
        editButton = new javax.swing.JButton();
        filterButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        isSupplierField = new javax.swing.JCheckBox();
        deleteButton = new javax.swing.JButton();
        // The panel receives this form's entity manager and mode.
        customerPanel=new CustomerPanel(entityManager,formFunction);

        setResizable(true);
        setPreferredSize(new java.awt.Dimension(1000, 640));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable"); // NOI18N

        // Binds the list to the table rows. Each column below is marked non-editable, so cells
        // cannot be edited in place.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable, "customerTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${type}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerRemarks}"));
        // The column titled Region displays the customerRemarks property.
        columnBinding.setColumnName("Region");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${vatable}"));
        columnBinding.setColumnName("Vatable");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Widths and the renderer are applied only if the binding produced columns. Indices follow
        // the order above: 0 Name, 1 Type, 2 Salesman, 3 Region, 4 Vatable.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            customerTable.getColumnModel().getColumn(1).setPreferredWidth(20);
            customerTable.getColumnModel().getColumn(1).setCellRenderer(supplierRenderer);
            customerTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            customerTable.getColumnModel().getColumn(4).setPreferredWidth(5);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        isSupplierField.setText("Supplier");
        isSupplierField.setName("isSupplierField"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        customerPanel.setName("customerPanel"); // NOI18N

        // Links the table's selected customer to the panel's entity property. With no selection or
        // an unreadable value, the panel receives null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customerTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), customerPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(filterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(120, 120, 120)
                        .addComponent(isSupplierField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 477, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addGap(3, 3, 3)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(customerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 969, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(isSupplierField)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Binds the group's still-unbound bindings, here the selection-to-panel link, once all
        // components exist; the table binding was already bound above.
        bindingGroup.bind();

        pack();
    }

    /**
     * No condition is checked here; reassigning transactions before removal is handled in
     * customDelete.
     */
    @Override
    protected boolean canDelete() {return true;}

    /**
     * Returns true without checking anything, so no save is refused by this form.
     */
    @Override
    protected boolean canSave() { return true; }

    /**
     * Clears the panel first, then does further work only when the form is in ADD state. Saving an
     * edited customer leaves suppliers and series untouched.
     */
    @Override
    protected void customSave() {
        customerPanel.clear();
        if(formState==FormState.ADD){
            Customer customer=(Customer)fetchEntityFromList();
            customer.update();
            if(customer!=null && customer.getCustomerCode()!=null){
                // A supplier is looked up by the customer's code, so the two records share a key.
                // No supplier with the box ticked creates one; an existing supplier with the box
                // clear is set to 'I'; an inactive supplier with the box ticked is set back to
                // 'A'. An active supplier with the box ticked, or no supplier with it clear, is
                // left alone.
                Supplier supplier=entityManager.find(Supplier.class,customer.getCustomerCode());
                if(supplier==null && isSupplierField.isSelected()){
                    // The new supplier copies the customer's name, address, contacts, tax, bank
                    // and term fields, and the customer remarks become supplier remarks.
                    supplier=new Supplier();
                    supplier.setSupplierCode(customer.getCustomerCode());
                    supplier.setSupplierName(customer.getCustomerName());
                    supplier.setAddress(customer.getAddress());
                    supplier.setContactPerson(customer.getContactPerson());
                    supplier.setPhoneNo1(customer.getPhoneNo1());
                    supplier.setPhoneNo2(customer.getPhoneNo2());
                    supplier.setPhoneNo3(customer.getPhoneNo3());
                    supplier.setPhoneNo4(customer.getPhoneNo4());
                    supplier.setCellNo(customer.getCellNo());
                    supplier.setEmail(customer.getEmail());
                    supplier.setFaxNo(customer.getFaxNo());
                    supplier.setBusinessCode(customer.getBusinessCode());
                    supplier.setTin(customer.getTin());
                    supplier.setVatNo(customer.getVatNo());
                    supplier.setTermCode(customer.getTermCode());
                    supplier.setBankCode(customer.getBankCode());
                    supplier.setAccountNo(customer.getAccountNo());
                    supplier.setAccountName(customer.getAccountName());
                    supplier.setBranch(customer.getBranch());
                    supplier.setSupplierRemarks(customer.getCustomerRemarks());
                    supplier.setStatus('A');
                    entityManager.persist(supplier);
                }else if(supplier!=null && isSupplierField.isSelected()==false){
                    // Merging yields the managed instance, so the status change on it is the one
                    // tracked by the entity manager.
                    supplier=entityManager.merge(supplier);
                    supplier.setStatus('I');
                }else if(supplier!=null && isSupplierField.isSelected()==true && supplier.getStatus()=='I'){
                    supplier=entityManager.merge(supplier);
                    supplier.setStatus('A');
                }
                // The counter moves only on save, after the code from performAdd was given out, so
                // an add that is never saved uses no number. Type 'L' bumps the local series and
                // any other type the imported one. Example: with a last series of 41, the new
                // customer gets number 42, the save stores 42, and the next add offers 43.
                if(customer.getType()=='L'){
                    localSeries.setLastSeries(localSeries.getLastSeries() + 1);
                    entityManager.merge(localSeries);
                }else{
                    importedSeries.setLastSeries(importedSeries.getLastSeries()+1);
                    entityManager.merge(importedSeries);
                }
            }
            
        }
    }
    
    @Override
    protected void customDelete(){
        // Uses the selected customer from the list before any reassignment.
        Customer customer=(Customer)fetchEntityFromList();
        
        // Reassignment is offered only if at least one of the six transaction lists has entries; a
        // customer with none skips this block.
        if (customer.getSalesordersummaryList().size() > 0 ||
            customer.getWithdrawalsummaryList().size() > 0 ||
            customer.getWithdrawalreturnList().size() > 0 ||
            customer.getCounterList().size() > 0 ||
            customer.getPaymentsummaryList().size() > 0 ||
            customer.getMemoList().size() > 0) {
            
            // Move the customer's existing transactions to a replacement customer chosen by the user
            CustomerDialog customerDialog=new CustomerDialog(null," AND customer.CustomerCode <> '"+quoteLiteral(customer.getCustomerCode())+"' ", entityManager);
            // The extra condition keeps the customer being deleted out of the choices, with its
            // code quoted through quoteLiteral.
            customerDialog.loadData();
            customerDialog.setLocationRelativeTo(null);
            customerDialog.setVisible(true);
            // A null key means no replacement was picked, and every transaction stays with the
            // current customer.
            if(customerDialog.getPrimaryKey()!=null){
                Customer newCustomer=entityManager.find(Customer.class, customerDialog.getPrimaryKey());
                // Each record is merged before its customer reference changes, so the new
                // reference is set on the instance the entity manager tracks. The same
                // merge-then-set step repeats for all six transaction lists below.
                for(int i=0;i<customer.getSalesordersummaryList().size();i++){
                    Salesordersummary sos=entityManager.merge(customer.getSalesordersummaryList().get(i));
                    sos.setCustomerCode(newCustomer);
                }
                for(int i=0;i<customer.getWithdrawalsummaryList().size();i++){
                    Withdrawalsummary withdrawalsummary=entityManager.merge(customer.getWithdrawalsummaryList().get(i));
                    withdrawalsummary.setCustomerCode(newCustomer);
                }
                for(int i=0;i<customer.getWithdrawalreturnList().size();i++){
                    Withdrawalreturn withdrawalreturn=entityManager.merge(customer.getWithdrawalreturnList().get(i));
                    withdrawalreturn.setCustomerCode(newCustomer);
                }
                for(int i=0;i<customer.getCounterList().size();i++){
                    Counter counter=entityManager.merge(customer.getCounterList().get(i));
                    counter.setCustomerCode(newCustomer);
                }
                for(int i=0;i<customer.getPaymentsummaryList().size();i++){
                    Paymentsummary paymentsummary=entityManager.merge(customer.getPaymentsummaryList().get(i));
                    paymentsummary.setCustomerCode(newCustomer);
                }
                for(int i=0;i<customer.getMemoList().size();i++){
                    Memo memo=entityManager.merge(customer.getMemoList().get(i));
                    memo.setCustomerCode(newCustomer);
                }
            }
        }
        
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted query literal: A'B becomes
     * A''B, and null yields an empty string.
     */
    private static String quoteLiteral(String value){
        return value==null ? "" : value.replace("'", "''");
    }

    /**
     * Extends the base add with mode defaults and the candidate codes. The new customer starts
     * with the local code until the type field selects otherwise.
     */
    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt){
        customer=(Customer)super.performAdd(evt);
        // Local customers default to area "01"; imported customers get no area here.
        if(formFunction==FormFunction.LocalCustomer)
            customer.setAreaCode(entityManager.find(Area.class,"01"));
        // Both series are read again on each add, so the codes reflect the counters as last saved.
        localSeries=entityManager.find(Series.class, "LC-");
        importedSeries=entityManager.find(Series.class, "IC-");
        // Next code: series prefix followed by the zero-padded next number
        localCode = localSeries.getSeriesCode() + String.format("%0" + Integer.toString(localSeries.getSeriesLength()-localSeries.getSeriesCode().length()) + "d", (localSeries.getLastSeries() + 1));
        importedCode=importedSeries.getSeriesCode() + String.format("%0" + Integer.toString(importedSeries.getSeriesLength()-importedSeries.getSeriesCode().length()) + "d", (importedSeries.getLastSeries() + 1));
        customer.setCustomerCode(localCode);
        // Each add registers one more listener on the type field; all of them read the shared
        // fields, so they set the same code. Index 0 chooses the local code and any other index
        // the imported code. This happens only in ADD state, so changing type while editing never
        // rewrites a code.
        customerPanel.getTypeField().addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent ae) {
                    if(formState==FormState.ADD){
                        if(customerPanel.getTypeField().getSelectedIndex()==0){
                            customer.setCustomerCode(localCode);
                        }else{
                            customer.setCustomerCode(importedCode);
                        }
                    }
                }
            }
        );
        return customer;
    }
    
    /**
     * The box is cleared before the base handling so a row without an active supplier never keeps
     * the previous row's tick. It is ticked only when a supplier with the same code exists with
     * status 'A'.
     */
    @Override
    protected void rowSelectionChanged(){
        isSupplierField.setSelected(false);
        super.rowSelectionChanged();
        Customer customer=(Customer)fetchEntityFromList();
        if(customer!=null && customer.getCustomerCode()!=null){
            Supplier supplier=entityManager.find(Supplier.class, customer.getCustomerCode());
            if(supplier!=null && supplier.getStatus()=='A'){
                isSupplierField.setSelected(true);
            }
        }
    }
    
    /**
     * Clears and refills the existing observable list rather than assigning a new one, so the
     * table binding keeps working. The "1 = 1" condition lets each further condition start with
     * AND.
     */
    private void performFilter(){
        customerList.clear();
        HashMap param=new HashMap();
        StringBuilder query=new StringBuilder();
        query.append(" SELECT customer ");
        query.append("   FROM Customer customer ");
        query.append("  WHERE 1 = 1 ");
          // Imported mode keeps only type 'I'; local mode keeps every other type.
          if(formFunction==FormFunction.ImportedCustomer){
            query.append("  AND customer.type = 'I' ");
        }else{
            query.append("  AND customer.type <>'I' ");
        }
        customerQuery=entityManager.createQuery(query.toString());
        Iterator keys=param.keySet().iterator();
        while(keys.hasNext()){
            String key=(String) keys.next();
            customerQuery.setParameter(key, param.get(key));
        }
        // Appending to the observable list refreshes the bound table with the new rows.
        customerList.addAll(customerQuery.getResultList());
   }
}
