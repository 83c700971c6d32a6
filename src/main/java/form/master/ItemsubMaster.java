/*
 * Shows a window for maintaining Itemsub records: a read-only four-column table, an ItemsubPanel
 * bound two-way to the selected row, and the filter, add, edit, delete, save and cancel controls,
 * all registered with BaseMaster through its setters. Its own EntityManager, opened while building
 * the components, loads every Itemsub once and is also handed to the base class. The table shows
 * the observable list that the base class receives, so changes made to that list appear in the
 * table. Unlike the item group form it has no mode, and nothing in this class runs a query after
 * construction, so the rows start as the full unfiltered result.
 */
package form.master;

import entity.Itemsub;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemsubPanel;

public class ItemsubMaster extends BaseMaster {

    private JButton addButton;
    /**
     * Observable wrapper over the initial query result; the table binding and the base class share
     * this one instance.
     */
    private List<Itemsub> brandList;
    private ItemsubPanel brandPanel;
    private Query brandQuery;
    private JTable brandTable;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Opened once per window from the "PU" unit; here it runs only the initial query and is then
     * handed to the base class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * Creates new form ItemsubMaster
     */
    public ItemsubMaster() {
        // Must run first, because the setters below pass components that only exist after it.
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(brandTable);
        setBaseList(brandList);
        setBaseClass(Itemsub.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Adds the panel's field groups to the base class; the panel must already exist, which
        // initComponents ensures.
        addBaseEditableOnAdd(brandPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(brandPanel.getBaseEditableAlways());
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // In a GUI builder nothing is opened and the list is empty; at run time every Itemsub is
        // loaded with no WHERE clause and no ORDER BY, in whatever order the database returns.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        brandQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemsub  i");
        brandList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(brandQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        brandTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox<>();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        // Built without an EntityManager, unlike the item group panel.
        brandPanel = new ItemsubPanel();
        // Lets the user resize the window; the table area then takes the extra height.
        setResizable(true);
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        brandTable.setName("brandTable"); // NOI18N
        // READ copies list changes to the table but never writes table edits back, and each column
        // is also marked non-editable.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, brandList, brandTable, "brandTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSubCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSubDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        // Declared as Boolean so the JTable default renderer shows the include flag as a check
        // box.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(brandTable);
        // Column 2 is Status, the third of the four bound columns; the count check guards
        // getColumn when no columns exist.
        if (brandTable.getColumnModel().getColumnCount() > 0) {
            brandTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        brandPanel.setName("brandPanel"); // NOI18N
        // Two-way link: selecting a row sets the panel's entity, and setting the panel's entity
        // changes the selection. Unlike the item group form, no null or unreadable source value is
        // set here, so the binding library's defaults apply when nothing is selected.
        Binding selectedEntityBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, brandTable, ELProperty.create("${selectedElement}"), brandPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(selectedEntityBinding);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the panel, the table (preferred 526) and the filter field (preferred 252)
        // stretch with the window, while the combo stays at 201 pixels and the button row is
        // aligned to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(brandPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterButton))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton)))
                        .addContainerGap()));
        // Vertically an 11-pixel top gap comes before the filter row, and only the table's scroll
        // pane grows (preferred 163); the panel and the buttons keep their preferred heights.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(filterButton)
                                .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(brandPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(saveButton)
                                .addComponent(editButton)
                                .addComponent(addButton)
                                .addComponent(cancelButton)
                                .addComponent(deleteButton))
                        .addContainerGap()));
        // Binds the selection binding, which was only added to the group; the table binding was
        // bound earlier, so the rows are already present.
        bindingGroup.bind();
        // Sizes the window to the layout's preferred sizes.
        pack();
    }
}
