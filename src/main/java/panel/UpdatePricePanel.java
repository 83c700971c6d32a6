/*
 * Lists Withdrawal lines whose price, color charge or discount can be refreshed, and applies the
 * checked updates when Update is pressed. The main constructor queries the rows, either by item or
 * by a customer discount's item description and customer, and fills the observable list that backs
 * the table. It then hides the checkbox columns the caller did not ask for. A click on a checkbox
 * column's header sets that column for all rows through check, and the shared flag alternates
 * between false and true. Saving copies values from the item and discount onto the checked rows,
 * commits them, closes the dialog and reports success.
 */
package panel;

import editor.DoubleEditor;

import entity.Customer;
import entity.Customerdiscount;
import entity.Item;
import entity.Withdrawal;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import lookup.BaseDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;

public class UpdatePricePanel extends BasePanel {

    /**
     * Source of the new selling price and color charge when saving; may be null, and then those
     * two updates are skipped.
     */
    private Item item;
    /**
     * When non-null, rows are chosen by this discount's item description and customer, and its
     * discount can be applied on save.
     */
    private Customerdiscount customerDiscount;
    BaseDialog dialog;
    protected static KeyEventDispatcher keyEventDispatcher;
    /**
     * Next value check writes into a whole column; it starts false and is shared by all three
     * checkbox columns.
     */
    boolean flag = false;
    private JTable customerAccountTable;
    /**
     * Observable list bound to the table; changing it changes the table's rows.
     */
    private List<Withdrawal> customeraccountList;
    private Query customeraccountQuery;
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * Only registers the shared static dispatcher with the focus manager; it builds no components,
     * so the panel stays empty.
     */
    public UpdatePricePanel() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
    }

    public UpdatePricePanel(Item itemCode, boolean isUpdatePrice, boolean isUpdateColorCharge, Customerdiscount customerDiscount, EntityManager entityManager, BaseDialog dialog) {

        // Must come before initComponents, which reads the manager back through
        // getBaseEntityManager to build its query.
        setBaseEntityManager(entityManager);
        initComponents();
        this.item = itemCode;
        this.customerDiscount = customerDiscount;
        this.dialog = dialog;
        addBaseEditableAlways(saveButton);

        // Empties the list filled by the placeholder query in initComponents before the real
        // results are added.
        customeraccountList.clear();
        if (customerDiscount != null) {

            // Keeps only DR lines with no soNo for this customer whose released quantity exceeds
            // the delivered quantity; released 10 and delivered 7 leaves 3 and is kept, while
            // released 10 and delivered 10 leaves 0 and is dropped.
            customeraccountQuery = entityManager.createQuery(
                    "SELECT w FROM Withdrawal w "
                    + "LEFT JOIN w.withdrawalNo withdrawalsummary "
                    + "WHERE w.itemCode.itemDesc = :itemDesc "
                    + "AND w.soNo = null AND withdrawalsummary.customerCode =:customerCode AND withdrawalsummary.typeCode.typeCode = 'DR' AND (w.releasedQuantity - w.deliveredQuantity) > 0");
            customeraccountQuery.setParameter("itemDesc", customerDiscount.getItemsubCode().getItemSubDesc());
            customeraccountQuery.setParameter("customerCode", customerDiscount.getCustomerCode());
        } else {
            // Without a discount, rows are matched on the item itself with soNo null and type DR,
            // one row per withdrawal line. There is no customer or quantity filter.
            customeraccountQuery = entityManager.createQuery("SELECT w FROM Withdrawal w "
                    + " LEFT JOIN w.withdrawalNo withdrawalsummary "
                    + "WHERE w.itemCode = :itemCode "
                    + "AND w.soNo = null "
                    + "AND withdrawalsummary.typeCode.typeCode = 'DR' ");
            customeraccountQuery.setParameter("itemCode", itemCode);
        }

        // Adding to the observable list fires change events, so the bound table shows the rows
        // without rebinding.
        customeraccountList.addAll(customeraccountQuery.getResultList());

        // Columns are removed from the view only, in the order 6, 5, 4. Going from high to low
        // keeps the lower indexes valid: if index 4 were removed first, the discount column would
        // move to 5 and the later getColumn(5) would remove it instead of color charge.
        if (customerDiscount == null) {
            customerAccountTable.removeColumn(customerAccountTable.getColumnModel().getColumn(6));
        }

        if (!isUpdateColorCharge) {
            customerAccountTable.removeColumn(customerAccountTable.getColumnModel().getColumn(5));
        }

        if (!isUpdatePrice) {
            customerAccountTable.removeColumn(customerAccountTable.getColumnModel().getColumn(4));
        }

        customerAccountTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                Point point = e.getPoint();
                int column = customerAccountTable.columnAtPoint(point);

                // columnAtPoint gives a view index, and the remaining checkbox columns sit at view
                // 4 to 6; when all three are hidden only columns 0 to 3 exist, so this never
                // matches.
                if (column == 4 || column == 5 || column == 6) {
                    check(flag, column);
                }
            }
        });

    }

    @Override
    public Object getEntity() {
        return entityContainer.getWithdrawal();
    }

    @Override
    public void setEntity(Object entity) {
        Withdrawal withdrawal = (Withdrawal) entity;
        entityContainer.setWithdrawal(withdrawal);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        entityManager = getBaseEntityManager();
        // The condition 0 = 1 matches nothing, giving an empty list to bind now; the constructor
        // loads the real rows. At design time there is no query and the list is empty.
        customeraccountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        customeraccountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customeraccountQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        customerAccountTable = new JTable();
        saveButton = new JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerAccountTable.setAutoCreateRowSorter(true);
        customerAccountTable.setName("customerAccountTable"); // NOI18N

        // Seven columns bound in order, 0 to 6: System No, Customer, Item, Amount, then the three
        // checkboxes. The constructor's removal indexes depend on this order.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customeraccountList, customerAccountTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("System No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo.customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${updatePrice}"));
        columnBinding.setColumnName("Update Price");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${updateColorCharge}"));
        columnBinding.setColumnName("Update Color Charge");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${updateDiscount}"));
        columnBinding.setColumnName("Update Discount");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerAccountTable);
        // Column 3 is Amount; it gets a two-decimal grouped format such as 1,234.50. The check
        // skips this when the binding produced no columns.
        if (customerAccountTable.getColumnModel().getColumnCount() > 0) {
            customerAccountTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            customerAccountTable.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
        }

        saveButton.setText("Update");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE)
                .addGap(6, 6, 6))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(saveButton)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addContainerGap()));

        bindingGroup.bind();

    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        for (Withdrawal w : customeraccountList) {
            if (item != null) {
                // A price is copied only when the row is checked and the item has a price; the
                // checkbox is then cleared, so a second save does not apply it again.
                if (w.isUpdatePrice() && item.getSellingPrice() != null) {
                    w.setPrice(item.getSellingPrice());
                    w.setUpdatePrice(false);
                }
                if (w.isUpdateColorCharge() && item.getColorCharge() != null) {
                    w.setColorCharge(item.getColorCharge());
                    w.setUpdateColorCharge(false);
                }
            }
            // Applies only when the panel was opened with a discount and the row's discount box is
            // checked.
            if (customerDiscount != null && w.isUpdateDiscount()) {
                System.out.println("asdf " + customerDiscount.getDiscount());
                w.setDiscount(customerDiscount.getDiscount());
                w.setUpdateDiscount(false);
            }

        }

        // The rows come from this entity manager's query, so committing flushes the changes made
        // above. When a transaction is already active nothing is committed here, and the open
        // transaction carries the changes.
        if (!getBaseEntityManager().getTransaction().isActive()) {
            getBaseEntityManager().getTransaction().begin();
            getBaseEntityManager().getTransaction().commit();

        }

        // The dialog is closed before the confirmation appears, and it closes even when no row was
        // checked.
        dialog.dispose();
        JOptionPane.showMessageDialog(null, "Successfully Updated!");
    }

    /**
     * Writes flag into every row of the given view column, then stores its negation. Starting from
     * false, the first header click unchecks the column and the next click checks one. With no
     * rows, nothing changes and the flag does not flip.
     */
    public void check(boolean flag, int column) {

        if (customerAccountTable.getRowCount() > 0) {
            System.out.print(flag + "" + column);
            for (int i = 0; i < customerAccountTable.getRowCount(); i++) {

                customerAccountTable.setValueAt(flag, i, column);
            }
            // Negates the value just written into the field, so the next click on any of the
            // checkbox headers writes the opposite value.
            this.flag = !flag;

        }
    }
}
