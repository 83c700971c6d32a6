/*
 * A compound Swing field that lets a form pick one database record of a configurable kind and
 * shows it as text. lookupType must be set first. A click on the button walks up the component
 * tree to find the enclosing BaseForm and its EntityManager. In Select mode it then opens the
 * matching LookupDialog subclass, loads the chosen row by the dialog's entity class and primary
 * key, and stores it through setEntity, which fires an "entity" property change for bindings.
 * setEnabled(false) switches the button to View mode, where the current entity is shown in the
 * matching BasePanel inside a BaseDialog.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.BrandPanel;
import panel.CurrencyPanel;
import panel.CustomerPanel;
import panel.CustomergroupPanel;
import panel.EmployeePanel;
import panel.ForwarderPanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.ItemsubPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.SuppliergroupPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends javax.swing.JPanel {
    /**
     * Text placed in a lookup dialog's search field each time one is opened; it starts empty, so
     * the first dialog opens with no search text.
     */
    private String lastFilter = "";
    /**
     * Chooses both the LookupDialog built in Select mode and the BasePanel built in View mode; a
     * switch on it while it is null throws NullPointerException, so it has to be set before the
     * first click.
     */
    LookupType lookupType;
    /**
     * The currently chosen record; only setEntity assigns it, which keeps the text field and
     * property listeners in step with it.
     */
    Object entity;
    
    /**
     * Each constant names a kind of record; the Select switch maps most of them to a dialog, while
     * only a subset has a panel in the View switch.
     */
    public static enum LookupType {
        Area, 
        Bank, 
        Brand, 
        Currency, 
        Customer, 
        Customergroup, 
        Discount, 
        Employee, 
        Forwarder,
        Item,
        Itemgroup,
        Itemunit,
        Itemsub,
        Gasoline, 
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType, 
        Salesman,  
        Series, 
        Shipper, 
        Site, 
        Supplier, 
        Suppliergroup, 
        Terms, 
        Unitofmeasure, 
        User, 
        Usergroup,
        Withdrawal,
        Withdrawalsummary,
        WithdrawalType
    }

     
    boolean lockEntity = false; // Lock the selected entity when it is fetched
    
    public void setHasTransaction(boolean x)
    {
    }
    
    /**
     * Filled in by the ancestor walk on the first click; baseForm also positions the dialogs and
     * is the parent of the lock-failure message.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    
    /**
     * Used to fetch the chosen record; if it is still null when the first click finds the
     * enclosing BaseForm, it is taken from that form.
     */
    EntityManager entityManager;
    /**
     * Passed unchanged to the chosen dialog's constructor, which appends it to its SQL text, so it
     * has to fit that dialog's query at the point where it is appended.
     */
    String filter = null;
    javax.swing.JButton selectButton;
    private javax.swing.JTextField textField;

    /**
     * @return the entityManager
     */
    public EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * @param entityManager the entityManager to set
     */
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /**
     * @return the lockEntity
     */
    public boolean isLockEntity() {
        return lockEntity;
    }

    /**
     * @param lockEntity the lockEntity to set
     */
    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }
    
    public String getFilter() {
        return filter;
    }
    
    public javax.swing.JTextField getTextField(){
        return textField;
    }
    
    public javax.swing.JButton getButton(){
        return selectButton;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getLastFilter() {
        return lastFilter;
    }

    public void setLastFilter(String lastFilter) {
        this.lastFilter = lastFilter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Does not call super.setEnabled, so the component stays enabled; instead the button label and
     * action command switch between Select and View, and the click handler picks its branch from
     * that command.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    /**
     * Focus goes to the button so that Enter can open the lookup; this returns true whether or not
     * the request succeeds.
     */
    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }
    
    public Object getEntity() {
        return entity;
    }

    /**
     * Shows the record's toString in the text field with the caret at 0, so a long text shows its
     * start. It then fires an "entity" change carrying the old and new values so bound properties
     * update; null clears the text.
     */
    public void setEntity(Object entity) {
        if (entity == null) {
            textField.setText("");
        } else {
            textField.setText(entity.toString());
            textField.setCaretPosition(0);
        }

        Object oldEntity = this.entity; // for bindingsGroup
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity); // for bindingsGroup
    }

    /** Creates new form BaseLookup */
    public BaseLookup() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() { // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        textField = new javax.swing.JTextField();
        selectButton = new javax.swing.JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setPreferredSize(new java.awt.Dimension(200, 23));

        // The text field is display-only; the button is the only way to change the value.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.setPreferredSize(new java.awt.Dimension(67, 24));
        // Mouse clicks and the Enter key, through the key listener below, both end in
        // selectButtonActionPerformed.
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The text field prefers 105 pixels and grows without limit, while the button stays fixed
        // at 89 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(selectButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectButtonActionPerformed
        // The ancestor walk runs only while no BaseForm has been found; each match overwrites the
        // field, so with nested containers of one type the outermost one wins.
        if (baseForm == null) {
            for (Container container = this.getParent(); container != null; container = container.getParent()) {

                if (container instanceof BasePanel) {
                    basePanel = (BasePanel)container;
                }
                
                if (container instanceof BaseForm) {
                    baseForm = (BaseForm) container;

                    // An EntityManager set beforehand is kept; only a missing one is taken from
                    // the form.
                    if (entityManager == null) {
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }
                
                if (container instanceof MainMDI) {
                    mainMDI = (MainMDI) container;
                }
            }
        }
        
        // Dispatches on the action command set by setEnabled: "Select" picks a record and "View"
        // shows the current one.
        if (evt.getActionCommand().equals("Select")) {               
            LookupDialog dialog = null;
            
            // Each case builds the dialog for the lookup type; every dialog receives null as its
            // parent frame, plus this component's filter and EntityManager.
            switch (lookupType) {
                case Area:
                    dialog = new AreaDialog(null, filter, entityManager);
                    break;
                case Bank:
                    dialog = new BankDialog(null, filter, entityManager);
                    break;
                case Brand:
                    dialog = new BrandDialog(null, filter, entityManager);
                    break;
                case Currency:
                    dialog = new CurrencyDialog(null, filter, entityManager);
                    break;
                case Customer:
                    dialog = new CustomerDialog(null, filter, entityManager);
                    break;
                case Customergroup:
                    dialog = new CustomergroupDialog(null, filter, entityManager);
                    break;
                case Discount:
                    dialog = new DiscountDialog(null, filter, entityManager);
                    break;
                case Employee:
                    dialog = new EmployeeDialog(null, filter, entityManager);
                    break;
                case Forwarder:
                    dialog = new ForwarderDialog(null, filter, entityManager);
                    break;
                case Item:
                    dialog = new ItemDialog(null, filter, entityManager);
                    break;
                case Itemgroup:
                    dialog = new ItemgroupDialog(null, filter, entityManager);
                    break;
                case Itemsub:
                    dialog = new ItemsubDialog(null, filter, entityManager);
                    break;                                        
                case Itemunit:
                    dialog = new ItemUnitDialog(null, filter, entityManager);
                    break;
                // Some dialogs take extra arguments; here and below, the same filter string fills
                // more than one parameter, or null fills the ones this component does not supply.
                case Purchasing:
                    dialog = new PurchasingDialog(null, filter,filter, entityManager);
                    break;
                case Receiving:
                    dialog = new ReceivingDialog(null,null,null,filter, entityManager);
                    break;
                case ReceivingForPayment:
                    dialog = new ReceivingsummaryDialogForPayment(null,filter,filter, entityManager);
                    break;
                case Receivingsummary:
                    dialog = new ReceivingsummaryDialog(null,filter,null, entityManager);
                    break;
                case ReceivingType:
                    dialog = new ReceivingTypeDialog(null, filter, entityManager);
                    break;
                case Salesman:
                    dialog = new SalesmanDialog(null, filter, entityManager);
                    break;
                case Series:
                    dialog = new SeriesDialog(null, filter, entityManager);
                    break;
                case Shipper:
                    dialog = new ShipperDialog(null, filter, entityManager);
                    break;                    
                case Site:
                    dialog = new SiteDialog(null, filter, entityManager);
                    break;                    
                case Supplier:
                    dialog = new SupplierDialog(null, filter, entityManager);
                    break;                    
                case Suppliergroup:
                    dialog = new SuppliergroupDialog(null, filter, entityManager);
                    break;                    
                case Terms:
                    dialog = new TermsDialog(null, filter, entityManager);
                    break;                    
                case Unitofmeasure:
                    dialog = new UnitofmeasureDialog(null, filter, entityManager);
                    break;                    
                case User:
                    dialog = new UserDialog(null, filter, entityManager);
                    break;                    
                case Usergroup:
                    dialog = new UsergroupDialog(null, filter, entityManager);
                    break;                    
                case Withdrawal:
                    dialog = new WithdrawalDialog(null,filter,false,filter,filter, entityManager);
                    break;                    
                case Withdrawalsummary:
                    dialog = new WithdrawalsummaryDialog(null,null,filter, entityManager);
                    break;                    
                case WithdrawalType:
                    dialog = new WithdrawalTypeDialog(null, filter, entityManager);
                    break;                    
            }

            dialog.setTextFieldText(lastFilter);
            dialog.loadData();
            dialog.setLocationRelativeTo(baseForm);
            // The chosen row is read from the dialog right after setVisible returns; a null
            // primary key means nothing was chosen.
            dialog.setVisible(true);
            
            BaseEntity returnedEntity = null;
            
            if (dialog.getPrimaryKey() != null) {
                // With locking, the row is found with PESSIMISTIC_READ; any exception shows a busy
                // message and leaves returnedEntity null, so setEntity below clears the field.
                if (lockEntity) {
                    try {
                        returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                    } catch (Exception e) {                        
                        JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                    }
                } else {
                    // Without locking, the found entity is merged and then refreshed, which
                    // reloads its state from the database and replaces what the persistence
                    // context held.
                    returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                    entityManager.refresh(entityManager.merge(returnedEntity));    
                }
                
                setEntity(returnedEntity);
            } else {
                // When nothing is chosen, the field is cleared only if no listener's toString
                // names the Beans Binding BeanProperty class; when the property is bound, the old
                // value is left in place.
                boolean bound = false;
                
                for (int i = 0; i < this.getPropertyChangeListeners().length; i++) {
                    if (this.getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) {
                        bound = true;
                    }
                }
                
                if (!bound) {
                    setEntity(null);
                }
            }
        } else if (evt.getActionCommand().equals("View")) {   
            // In View mode, the panel for the lookup type is filled with the current entity and
            // shown in a BaseDialog centred on the form.
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel = null;
                        
            // Types without a case here, such as Discount or the receiving and withdrawal kinds,
            // leave panel null, and then nothing is shown.
            switch (lookupType) {
                case Area:
                    panel = new AreaPanel();
                    break;
                case Bank:
                    panel = new BankPanel();
                    break;
                case Brand:
                    panel = new BrandPanel();
                    break;
                case Currency:
                    panel = new CurrencyPanel();
                    break;
                case Customer:
                    panel = new CustomerPanel();
                    break;
                case Customergroup:
                    panel = new CustomergroupPanel();
                    break;
                case Employee:
                    panel = new EmployeePanel();
                    break;
                case Forwarder:
                    panel = new ForwarderPanel();
                    break;
                case Item:
                    panel = new ItemPanel(null);
                    break;
                case Itemgroup:
                    panel = new ItemgroupPanel();
                    break;
                case Itemsub:
                    panel = new ItemsubPanel();
                    break;
                case Salesman:
                    panel = new SalesmanPanel();
                    break;
                case Series:
                    panel = new SeriesPanel();
                    break;
                case Shipper:
                    panel = new ShipperPanel();
                    break;
                case Site:
                    panel = new SitePanel();
                    break;
                case Supplier:
                    panel = new SupplierPanel();
                    break;
                case Suppliergroup:
                    panel = new SuppliergroupPanel();
                    break;
                case Terms:
                    panel = new TermsPanel();
                    break;
                case Unitofmeasure:
                    panel = new UnitofmeasurePanel();
                    break;
                case User:
                    panel = new UserPanel();
                    break;
                case Usergroup:
                    panel = new UsergroupPanel();
                    break;
            }
            
            if (panel != null) {
                panel.setEntity(entity);
                dialog.getContentPane().add(panel);
                dialog.pack();
                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);
            }
        }
    }//GEN-LAST:event_selectButtonActionPerformed

    private void selectButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_selectButtonKeyPressed
        // Enter on the focused button acts as a click, so the lookup works from the keyboard.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            selectButton.doClick();
        }
    }//GEN-LAST:event_selectButtonKeyPressed

    private void moveDialog(JDialog dialog){
        Point p = this.getLocationOnScreen();
        if (p.x > dialog.getOwner().getWidth()/2){
            p.move(p.x - dialog.getWidth() + this.getWidth() - 5, p.y);            
        }
        if (p.y > dialog.getOwner().getHeight()/2){
            p.move(p.x, p.y - dialog.getHeight() - 5);            
        }
        else{
            p.move(p.x, p.y + this.getHeight() + 5);            
        }
        dialog.setLocation(p);
    }
    
    /**
     * Lets other code start the same action as a click on the button, in its current Select or
     * View mode.
     */
    public void doClick()
    {
        selectButton.doClick();
    }
    
	/**
	 * Returns the same button as getButton.
	 */
	public  javax.swing.JButton getSelectButton() {
        return selectButton;
    }

}
