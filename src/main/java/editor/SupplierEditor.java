/*
 * Edits a table cell that holds a Supplier, using an editable combo box whose list narrows as the
 * user types. The constructor loads the active suppliers once into dataList; each key release in
 * the editor text field filters that list by case-insensitive name substring into data, which the
 * inner model shows in the popup. setSelectedItem records the chosen or typed text in inputString,
 * and stopCellEditing accepts the edit only when that text is empty or matches a supplier name
 * ignoring case. isPress, set in isCellEditable, tells getTableCellEditorComponent whether editing
 * began from a key press.
 */
package editor;

import entity.Supplier;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class SupplierEditor extends DefaultCellEditor {
  /**
   * Supplier being edited; set when editing starts and replaced by the matching supplier in
   * stopCellEditing.
   */
  private Supplier value;
  /**
   * Last text typed or picked; it is both the filter text and the name stopCellEditing must match.
   */
  private String inputString;
  private boolean isPress = false;
  private ComboBoxEditor comboBoxEditor;
  private JComboBox comboBox;
  /**
   * Caret position saved before filtering so it can be restored afterwards.
   */
  private int currPos = 0;
  /**
   * Filtered subset of dataList that the popup shows.
   */
  private ArrayList<Supplier> data = new ArrayList<Supplier>();
  private List<Supplier> dataList = new ArrayList<Supplier>();
  /**
   * What the model reports as selected.
   */
  private Supplier selection;

  public SupplierEditor(EntityManager entityManager) {
    super(new JComboBox());

    ((JComponent) getComponent()).setName("Table.editor");
    comboBox = (JComboBox) getComponent();
    comboBoxEditor = ((JComboBox) getComponent()).getEditor();
    comboBox.setEditable(true);
    // ComboModel's constructor registers itself on comboBoxEditor, so it must be built after
    // comboBoxEditor is assigned above.
    comboBox.setModel(new ComboModel());

    // active suppliers used for filtering and lookup
    // Loaded once per editor; suppliers added or activated later are not seen until a new editor
    // is built.
    dataList = entityManager.createQuery(" SELECT s FROM Supplier s WHERE s.status = 'A' ").getResultList();
  }

  public class ComboModel extends AbstractListModel implements ComboBoxModel, KeyListener {

    public ComboModel() {
      comboBoxEditor.getEditorComponent().addKeyListener(this);
    }

    /**
     * "ALL" keeps every loaded supplier; other text keeps names containing it, so "ac" matches
     * "Acme".
     */
    public void filterModel(String in) {
      data.clear();

      if ("ALL".equals(in)) {
        data.addAll(dataList);
      } else {
        for (Supplier s : dataList) {
          if (s.getSupplierName().toUpperCase().contains(in.toUpperCase())) {
            data.add(s);
          }
        }
      }

      try {
        super.fireContentsChanged(this, 0, data.size());
        // Reopens the popup so it displays the refreshed list.
        comboBox.hidePopup();
        comboBox.showPopup();
      } catch (Exception e) {
        // do nothin'
      }
    }

    @Override
    public int getSize() {
      return data.size();
    }

    @Override
    public Object getElementAt(int index) {
      return data.get(index);
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
      // The text is read before filtering so it can be put back into the editor afterwards, with
      // the caret where it was.
      String inputedString = comboBoxEditor.getItem().toString();
      JTextField textField = (JTextField) comboBoxEditor.getEditorComponent();
      currPos = textField.getCaretPosition();
      // Ignored keys or function keys
      if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_UP)
          || (e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_RIGHT)
          || (e.getKeyCode() == KeyEvent.VK_ESCAPE)) {

      } else {

        // Down arrow refills the list from the last input only when it is empty, so arrowing
        // through results does not refilter them.
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
          if (data.isEmpty()) {
            filterModel(inputString);
          }
        } else {

          inputString = comboBoxEditor.getItem().toString();
          filterModel(inputString);
          comboBoxEditor.setItem(inputedString);
          textField.setCaretPosition(currPos);

        }
      }
    }

    /**
     * A Supplier arrives when one is picked from the list; a String arrives from typed text and is
     * matched by name ignoring case, and with no match the previous selection stays.
     */
    @Override
    public void setSelectedItem(Object anItem) {

      if (anItem == null) {
        selection = null;
      } else if (anItem instanceof Supplier) {
        selection = (Supplier) anItem;
        if (selection.getSupplierName() != null) {

          inputString = selection.getSupplierName();
          (((JComponent) getComponent())).setBorder(new LineBorder(Color.black));
        }

      } else {
        inputString = (String) anItem;
        // Search all list for corresponding value
        for (Supplier supplier : dataList) {
          if (inputString.toUpperCase().equals(supplier.getSupplierName().toUpperCase())) {
            selection = supplier;
            break;
          }
        }
      }
    }

    @Override
    public Object getSelectedItem() {
      return selection;
    }
  }

  /**
   * Returning false keeps the cell in edit mode; on a match value is replaced by the found
   * supplier before editing stops.
   */
  @Override
  public boolean stopCellEditing() {
    try {
      comboBox.requestFocusInWindow();

      boolean isFind = false;
      if (!inputString.equals("")) {
        for (Supplier supplier : dataList) {
          if (inputString.toUpperCase().equals(supplier.getSupplierName().toUpperCase())) {
            value = supplier;
            isFind = true;
            break;
          }
        }
      }

      // Empty text is accepted without any lookup.
      if (inputString.equals("") || isFind == true) {
        return super.stopCellEditing();
      } else {
        (((JComponent) getComponent())).setBorder(new LineBorder(Color.red));
        return false;
      }

    } catch (Exception ex) {
      return super.stopCellEditing();
    }
  }

  /**
   * A double click or any key press starts editing; isPress records which one did.
   */
  @Override
  public boolean isCellEditable(EventObject anEvent) {
    if (anEvent instanceof MouseEvent) {
      MouseEvent e = (MouseEvent) anEvent;
      int clickCount = e.getClickCount();
      if (clickCount == 2) {
        isPress = false;
        return true;
      }
    }
    if (anEvent instanceof KeyEvent) {
      KeyEvent e = (KeyEvent) anEvent;

      if (e.getID() == KeyEvent.KEY_PRESSED) {
        isPress = true;
        return true;
      }
    }
    return false;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
      int column) {
    this.value = (Supplier) value;
    if (this.value == null || this.value.getSupplierName() == null) {
      comboBoxEditor.setItem("");
      inputString = "";
    } else {
      comboBoxEditor.setItem(this.value.getSupplierName());
    }

    // When editing began from a key press the text starts empty, so the typed key begins a fresh
    // search.
    if (isPress == true) {
      comboBoxEditor.setItem("");
    }
    (((JComponent) getComponent())).setBorder(new LineBorder(Color.black));

    // Runs after the editor is shown, so the existing text is selected and typing replaces it.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        comboBoxEditor.selectAll();
      }
    });

    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
}
