/*
 * Shows a window for maintaining item groups: a read-only table of groups, a detail panel bound to
 * the selected row, and filter, add, edit, delete, save and cancel controls, all registered with
 * BaseMaster through its setters. The form runs in one of two modes. The export mode lists and
 * creates only groups whose series code is E-, and the other mode lists groups with any other
 * series and creates new ones under I-. One EntityManager, opened while building the components,
 * is shared by the table query, the detail panel and the series lookups. The observable list is
 * the one store the table displays, and it is cleared and refilled in place.
 */
package form.master;

import entity.Itemgroup;
import entity.Series;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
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

import panel.ItemgroupPanel;

public class ItemgroupMaster extends BaseMaster {

    /**
     * Chooses which series the form shows and assigns; it is fixed for the window at construction.
     */
    public enum FormFunction {

        ExportGroupMaster,
        GroupMaster;
    }
    /**
     * Read by initComponents (passed to the panel), performFilter and performAdd, so it must be
     * set before initComponents runs.
     */
    private final FormFunction formFunction;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private ItemgroupPanel itemGroupPanel;
    private JTable itemGroupTable;
    /**
     * Observable wrapper that the table binding watches; the same instance is given to the base
     * class, so it is changed in place and never reassigned.
     */
    private List<Itemgroup> itemgroupList;
    private Query itemgroupQuery;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * Creates new form ItemgroupMaster
     */
    public ItemgroupMaster(FormFunction formFunction) {
        // Assigned first because initComponents passes it to ItemgroupPanel; assigned later, the
        // panel would receive null.
        this.formFunction = formFunction;
        // Creates every component and the EntityManager; without this first, the setters below
        // would pass nulls to the base class.
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemGroupTable);
        setBaseList(itemgroupList);
        setBaseClass(Itemgroup.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(itemGroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemGroupPanel.getBaseEditableAlways());
        // Runs last, after the list and EntityManager exist, replacing the unfiltered rows loaded
        // in initComponents with only the rows for this mode.
        performFilter();
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Inside a GUI builder no persistence unit is opened, so the query stays null and the list
        // is empty; at run time the "PU" unit supplies the EntityManager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemgroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemgroup i");
        // Loads every item group once so the table has rows to bind; performFilter then narrows
        // them.
        itemgroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemgroupQuery.getResultList());
        filterComboBox = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        itemGroupTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        itemGroupPanel = new ItemgroupPanel(entityManager, formFunction);
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();
        filterComboBox.setName("filterComboBox"); // NOI18N
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        itemGroupTable.setName("itemGroupTable"); // NOI18N
        // READ copies list changes into the table only, and each column is also non-editable, so
        // values change only through the detail panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, itemgroupList, itemGroupTable, "itemGroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemGroupTable);
        // Column 2 is the third bound column, Status; the count check keeps getColumn from failing
        // when no columns were created.
        if (itemGroupTable.getColumnModel().getColumnCount() > 0) {
            itemGroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }
        filterField.setName("filterField"); // NOI18N
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N
        itemGroupPanel.setName("itemGroupPanel"); // NOI18N
        // Two-way link between the table selection and the panel's entity property: selecting a
        // row loads it into the panel, and changing the panel's entity moves the selection.
        Binding selectedEntityBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemGroupTable, ELProperty.create("${selectedElement}"), itemGroupPanel, BeanProperty.create("entity"), "itemGroupPanelEnitty");
        // With no row selected, or a selection whose value can't be read, the panel gets null
        // instead of keeping the previous group.
        selectedEntityBinding.setSourceNullValue(null);
        selectedEntityBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(selectedEntityBinding);
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        // Horizontally, a stretchable gap pushes the button row to the right, the filter combo is
        // fixed at 228 pixels, and the table and panel share the remaining width, with the panel
        // preferring 626.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterButton)
                                        .addGap(6, 6, 6))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                                                .addComponent(itemGroupPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE))
                                        .addContainerGap()))));
        // Vertically, only the table's scroll pane grows (preferred 159); the filter row, the
        // panel and the button row keep their preferred heights.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(filterButton)
                                .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(itemGroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(saveButton)
                                .addComponent(editButton)
                                .addComponent(addButton)
                                .addComponent(cancelButton)
                                .addComponent(deleteButton))
                        .addContainerGap()));
        // Binds the selection binding, which until now was only added to the group; the table
        // binding was already bound above.
        bindingGroup.bind();
        // Sizes the window to the layout's preferred sizes.
        pack();
    }

    private void performFilter() {
        // Clears the same observable list rather than making a new one, so the table binding and
        // the base class keep seeing the current rows.
        itemgroupList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT itemgroup ");
        query.append("   FROM Itemgroup itemgroup ");

        // This always-true start lets each following condition begin with AND.
        query.append("  WHERE 1 = 1 ");

        // Example: in export mode a group with series E- is kept; in the other mode a group with
        // I-, or any series other than E-, is kept. A group with no series is in neither list,
        // because the path through seriesCode does not match a null series.
        if (formFunction == FormFunction.ExportGroupMaster) {
            query.append("  AND itemgroup.seriesCode.seriesCode = 'E-' ");
        } else {
            query.append("  AND itemgroup.seriesCode.seriesCode <> 'E-' ");
        }

        itemgroupQuery = entityManager.createQuery(query.toString());
        // param stays empty here, so this loop binds nothing; any key put into it must match a
        // named parameter in the query text, or setParameter throws.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            itemgroupQuery.setParameter(key, param.get(key));
        }
        // The filter combo and field are not read here, so the result depends only on the mode.
        itemgroupList.addAll(itemgroupQuery.getResultList());
    }

    @Override
    protected boolean canDelete() {
        // Checks the base class's current entity. If the group still has items, the first item's
        // code is shown and deletion is refused, while an empty item list allows it.
        Itemgroup i = (Itemgroup) fetchEntityFromList();
        if (i.getItemList().size() > 0) {
            JOptionPane.showMessageDialog(this, "Itemgroup is being used in Item " + i.getItemList().get(0).getItemCode() + "");
            return false;
        }
        return true;
    }

    @Override
    protected boolean canSave() {
        // No checks specific to item groups are made before saving.
        return true;
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new entity; this override only attaches the series that
        // matches the mode.
        Itemgroup itemgroup = (Itemgroup) super.performAdd(evt);
        if (formFunction == FormFunction.ExportGroupMaster) {
            // find looks up Series by primary key and returns null if no row has that key, which
            // leaves the group without a series. A group added in export mode gets E- and appears
            // on the next export filter; one added in the other mode gets I-, which passes the <>
            // 'E-' test.
            itemgroup.setSeriesCode(entityManager.find(Series.class, "E-"));
        } else {
            itemgroup.setSeriesCode(entityManager.find(Series.class, "I-"));
        }
        return itemgroup;
    }
}
