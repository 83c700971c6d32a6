/*
 * Shows query results in a table the user narrows by typing, then hands back the key columns of
 * the chosen rows. Subclasses append SQL to query and its bind values to queryParameters in their
 * constructors. loadData then either runs that SQL through the JDBC connection unwrapped from the
 * EntityManager or reuses a result set cached on the parent BaseForm, fills the ResultSetTable,
 * and calls the format hook and filter. Enter on a selected row, or a double click, calls
 * returnValue, which stores the keys and hides the dialog; Escape clears the primary key and hides
 * it. Callers read the outcome through getPrimaryKey, getPrimaryKeyList and getSecondaryKeyList.
 */
package lookup;

import control.ImageDialog;
import control.ResultSetTable;

import converter.ItemTypeConverter;

import entity.Image;
import entity.Item;

import form.BaseForm;

import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog { 
    /**
     * Created on the first filter call from whatever model the table has at that moment, and
     * reused by every later call.
     */
    private TableRowSorter sorter;
    /**
     * Value of the primaryKeyIndex column in the first selected row when returnValue ran; Escape
     * sets it back to null.
     */
    private Object primaryKey;
    /**
     * Rebuilt by each returnValue call; Escape replaces this list with an empty one but leaves
     * secondaryKeyList as it was.
     */
    private List<Object> primaryKeyList = new ArrayList();
    private List<Object> secondaryKeyList = new ArrayList();
    
    /**
     * Set only when the constructor's parent is a BaseForm; it holds the result set that caching
     * mode stores and reuses.
     */
    private BaseForm baseForm;
    
    /**
     * With a BaseForm parent, true makes loadData reuse the form's stored result set if there is
     * one, or else run the query once and store its result set there.
     */
    protected boolean bCache = false;
    private int primaryKeyIndex = 0;
    /**
     * Zero means no secondary key: returnValue reads this column only when the index is above
     * zero, so column 0 can never serve as the secondary key.
     */
    private int secondaryKeyIndex = 0;
    
    /**
     * Passed on to loadResultSet; in returnValue it also makes every row whose last column is true
     * count as chosen, not only the highlighted rows.
     */
    protected boolean bMultiselect = false;
    
    /**
     * Passed to StockCardDialog when the stock card button is used.
     */
    protected String site;
    
    private List<Object> valueList;
    private Object value;
    
    /**
     * Supplies the JDBC connection for loadData and the entity lookups behind the image button.
     */
    private EntityManager entityManager;

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    public List<Object> getSecondaryKeyList() {
        return secondaryKeyList;
    }

    public List<Object> getValueList() {
        return valueList;
    }
    
    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }
    
    public void setSecondaryKeyIndex(int secondaryKeyIndex) {
        this.secondaryKeyIndex = secondaryKeyIndex;
    }
    
    /**
     * SQL built by subclass constructors; loadData binds each ? from queryParameters in list
     * order, so entry i fills placeholder i + 1.
     */
    protected StringBuilder query = new StringBuilder();
    protected List<Object> queryParameters = new ArrayList<>();
    /**
     * The stock card button does nothing while this stays null.
     */
    protected Class entityClass;
    
    public Class getEntityClass() {
        return entityClass;
    }
    
    public String getTextFieldText() {
        return textField.getText();
    }
    
    public void setTextFieldText(String text) {
        textField.setText(text);
    }
    
    /**
     * The keyListener and mouseListener fields are instance initializers, so they are already set
     * when this body runs after super. A parent that is not a BaseForm leaves baseForm null, which
     * turns off caching in loadData.
     */
    public LookupDialog(Object parent, EntityManager entityManager)  {
        super(null, true);
        
        if (parent instanceof BaseForm) {
            this.baseForm = (BaseForm) parent;
        }
        
        initComponents();
        
        stockCardButton.setVisible(false);
        imageButton.setVisible(false);
        
        this.entityManager = entityManager;
        
        // The same listener goes on the dialog, the text field and the table, so Enter and Escape
        // work wherever the focus sits.
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
        
        // While the combo is hidden, filter ignores it and searches every column not marked
        // EXCLUDE; showBrand makes its choice count.
        brandCombo.setVisible(false);
        
        // The listener is added after initComponents has set the combo's model, so building the
        // model cannot trigger filtering; later selection changes, including setBrand, refilter
        // the table.
        brandCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                filter();
            }
        });
        
        textField.requestFocusInWindow();
    }
    
    public void showBrand() {
        brandCombo.setVisible(true);
    }
    
    public void setBrand(String brand) {
        brandCombo.setSelectedItem(brand);
    }
    
    public JComboBox getBrandCombo() {
        return brandCombo;
    }
    
    public void setTextFieldValue(String value) {
        textField.setText(value);
    }
    
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            // Enter returns a value only when a row is selected; otherwise this handler ignores
            // it.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1){
                returnValue();
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape resets the primary key and its list before hiding, so the caller sees no
                // selection.
                primaryKey = null;
                primaryKeyList = new ArrayList();
                setVisible(false);
            }
        }
        
        @Override
        public void keyReleased(KeyEvent evt) {         
            if (evt.getSource() instanceof JTextField) { 
                // Every released key except the four navigation keys reruns filter, so the rows
                // follow each edit of the text.
                if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    filter();
                }else{
                    // move focus to the table and replay the navigation key there
                    try {
                        // If the Robot cannot be created, the focus still moves but the key is not
                        // replayed.
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                    } catch (Exception e) {
                    }                             
                }
            }else if(evt.getSource() instanceof JTable){
                // Any other key released while the table has focus sends focus back to the text
                // field, so further typing goes on narrowing the rows.
                if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    textField.requestFocus();
                }
            }
        }
    };
    
    MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            // The second press of a double click returns the value, as Enter does.
            if (evt.getClickCount() == 2) {
                returnValue();
            }
        }
    };
    
    /**
     * Splits the text on '&' into terms. A row stays visible only when every term matches at least
     * one searched column, case-insensitively and as a regex found anywhere in the cell. For
     * example 'bolt&10' keeps rows with 'Bolt' in one column and '10' in the same column or
     * another. Empty text gives the single term '', whose pattern matches every row, and a
     * trailing '&' adds no extra term.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter(table.getModel());
        }
        
        List<String> list = new ArrayList();
        list.addAll(Arrays.asList(textField.getText().split("&")));
        
        List<RowFilter<Object,Object>> andFilters = new ArrayList();
        List<RowFilter<Object,Object>> orFilters = new ArrayList();
    
        for (String item : list) {
            // With the combo shown, 'Group' searches only column 1 and 'Specs' only column 3; any
            // other choice searches all columns.
            if (brandCombo.isVisible()) {
                if ((brandCombo.getSelectedItem()).equals("Group")) {
                    try {
                        // A term that is not a valid regex adds no filter for that column; if no
                        // column gets one, the empty OR filter matches nothing and every row is
                        // hidden.
                        orFilters.add(RowFilter.regexFilter("(?i)" + item, 1));
                    } catch (PatternSyntaxException e) {
                    }
                } else if ((brandCombo.getSelectedItem()).equals("Specs")){
                    try {
                        orFilters.add(RowFilter.regexFilter("(?i)" + item, 3));
                    }catch (PatternSyntaxException e) {
                    }
                } else {
                    for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                        // Columns whose identifier starts with EXCLUDE are never searched.
                        if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                            try {
                                orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
                            } catch (PatternSyntaxException e) {
                            }
                        } 
                    }
                }
            } else {
                for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                    if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                        try {
                            orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
                        } catch (PatternSyntaxException e) {
                        }
                    }
                }
            }
            // The OR of one term's column filters becomes one operand of the AND; the list is then
            // emptied for the next term.
            andFilters.add(RowFilter.orFilter(orFilters));
            orFilters.clear();
        }
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
    }
    
    /**
     * Fills the table from the query or the cached result set, then applies format and the current
     * filter text; call it only after the subclass has finished building query.
     */
    public void loadData() {
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                // rewind the cached result set to before the first row
                baseForm.getResultSet().first();
                // first followed by previous leaves the cursor before the first row, so
                // loadResultSet reads from the start; this needs a scrollable result set. A
                // SQLException here leaves the table unchanged.
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
            } catch (SQLException ex) {
            }
        } else {
            boolean closeConnection = false;
            
            // A transaction is begun only when none is active, and in that case it is rolled back
            // after the load; a transaction the caller already has open is left as it is.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;
            }
            
            java.sql.Connection conn = entityManager.unwrap(java.sql.Connection.class);
            
            try {
                PreparedStatement stmt = conn.prepareStatement(query.toString());
                
                for (int i = 0; i < queryParameters.size(); i++) {
                    stmt.setObject(i + 1, queryParameters.get(i));
                }
                
                // In caching mode the statement stays open and its result set is kept on the form
                // for the next loadData; otherwise the statement is closed once the rows are
                // loaded.
                if (bCache && baseForm != null) {
                    System.out.println(query.toString());
                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
                } else {
                    System.out.println(query.toString());
                    table.loadResultSet(stmt.executeQuery(), false, bMultiselect);
                    stmt.close();
                }
            } catch (Exception ex) {
                // Any failure while preparing, binding or reading is shown to the user, and the
                // method still goes on to format and filter.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            
            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }
        
        // format runs after the columns exist, and filter reapplies whatever text is already
        // typed.
        format();
        filter();
    }
    
    /**
     * Hook for subclasses to set renderers and widths on the loaded columns; it runs after every
     * load.
     */
    protected void format() {
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new ResultSetTable();
        brandCombo = new javax.swing.JComboBox<>();
        stockCardButton = new javax.swing.JButton();
        imageButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with an empty model; loadData supplies the real columns.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        brandCombo.setModel(new ItemTypeConverter().getModel());
        brandCombo.setName("brandCombo"); // NOI18N

        stockCardButton.setText("Stock Card");
        stockCardButton.setName("stockCardButton"); // NOI18N
        stockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stockCardButtonActionPerformed(evt);
            }
        });

        imageButton.setText("Image");
        imageButton.setName("imageButton"); // NOI18N
        imageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(brandCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(stockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(imageButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(brandCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stockCardButton)
                    .addComponent(imageButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void stockCardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stockCardButtonActionPerformed
        // Acts only when entityClass is set and a row is selected; column 0 of that row is passed
        // on as the item code.
        if (entityClass != null && (table.getSelectedRow() != -1)) {
            String itemCode = table.getValueAt(table.getSelectedRow(), 0).toString();
            
            StockCardDialog dialog = new StockCardDialog(null, site, itemCode, null, entityManager);
            dialog.setLocationRelativeTo(this);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_stockCardButtonActionPerformed

    private void imageButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_imageButtonActionPerformed
        // Column 0 of the selected row is taken as the Item's key, and the Image is looked up by
        // that item's code; nothing is shown when no Image exists.
        Item item = entityManager.find(Item.class, table.getValueAt(table.getSelectedRow(), 0).toString());
        Image image = entityManager.find(Image.class, item.getItemCode());
        
        if (image != null) {
            ImageDialog imageDialog = new ImageDialog(null, true);
            imageDialog.setImage(image.getImageIcon().getImage());
            imageDialog.setLocationRelativeTo(this);
            imageDialog.setVisible(true);
        }
    }//GEN-LAST:event_imageButtonActionPerformed
    
    /**
     * Stores the primaryKeyIndex value of each highlighted row, plus the secondaryKeyIndex value
     * when that index is above zero, then hides the dialog. In multiselect mode it also clears the
     * text and refilters so every row is visible, then adds the keys of rows whose check box is
     * ticked, skipping keys already listed. For example, highlighted row A with ticked rows A and
     * C gives [A, C].
     */
    public void returnValue() {
        primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
        primaryKeyList = new ArrayList();
        secondaryKeyList = new ArrayList();
        
        for (int i = 0; i < table.getSelectedRows().length; i++) {
            primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
            
            if (secondaryKeyIndex > 0) {
                secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], secondaryKeyIndex));
            }
        }
        
        if (bMultiselect) {
            textField.setText("");
            filter();
            
            // the last column holds the check box of each row
            int col = table.getColumnCount();
        
            for (int i = 0; i < table.getRowCount(); i++) {
                // Assumes the last column of every row holds a non-null Boolean.
                if ((boolean) table.getValueAt(i, col - 1)) {
                    if (!primaryKeyList.contains(table.getValueAt(i, primaryKeyIndex))) {
                        primaryKeyList.add(table.getValueAt(i, primaryKeyIndex));
                    
                        if (secondaryKeyIndex > 0) {
                            secondaryKeyList.add(table.getValueAt(i, secondaryKeyIndex));
                        }
                    }
                }
            }
            
            if (!primaryKeyList.contains(primaryKey)) {
                primaryKeyList.add(primaryKey);
            }
        }
        
        setVisible(false);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox brandCombo;
    private javax.swing.JButton imageButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton stockCardButton;
    /**
     * Protected so that subclasses can style its columns in format.
     */
    protected control.ResultSetTable table;
    private javax.swing.JTextField textField;
    // End of variables declaration//GEN-END:variables
}
