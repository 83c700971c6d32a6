package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table filled from a JDBC result set: the model is a DefaultTableModel whose column names are the
 * SQL column labels and whose cells hold the raw JDBC values.
 */
public class ResultSetTable extends JTable {

  public void loadResultSet(ResultSet rs) {
    loadResultSet(rs, false, false);
  }

  /**
   * The result set is read from its current position and left open. With multiselect a Boolean
   * check column named "EXCLUDE" (blank header, left out of lookup filtering) is appended; it is
   * the only editable column unless editable is true.
   */
  public void loadResultSet(ResultSet rs, final boolean editable, final boolean multiselect) {
    Vector<String> names = new Vector<String>();
    Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
    try {
      if (rs != null) {
        ResultSetMetaData metaData = rs.getMetaData();
        int count = metaData.getColumnCount();
        for (int i = 1; i <= count; i++) {
          names.add(metaData.getColumnLabel(i));
        }
        while (rs.next()) {
          Vector<Object> row = new Vector<Object>();
          for (int i = 1; i <= count; i++) {
            row.add(rs.getObject(i));
          }
          if (multiselect) {
            row.add(Boolean.FALSE);
          }
          rows.add(row);
        }
      }
    } catch (SQLException ex) {
      Logger.getLogger(ResultSetTable.class.getName()).log(Level.SEVERE, null, ex);
    }
    if (multiselect) {
      names.add("EXCLUDE");
    }

    // column class = class of the first non-null value, so the row sorter compares numbers and dates
    final Class[] types = new Class[names.size()];
    for (int c = 0; c < types.length; c++) {
      types[c] = Object.class;
      for (Vector<Object> row : rows) {
        if (row.get(c) != null) {
          types[c] = row.get(c).getClass();
          break;
        }
      }
    }
    if (multiselect) {
      types[types.length - 1] = Boolean.class;
    }

    setModel(new DefaultTableModel(rows, names) {
      @Override
      public Class<?> getColumnClass(int column) {
        return types[column];
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return editable || (multiselect && column == types.length - 1);
      }
    });

    if (multiselect) {
      TableColumn check = getColumnModel().getColumn(types.length - 1);
      check.setIdentifier("EXCLUDE");
      check.setHeaderValue("");
    }
  }

  /** The rows now shown (filter and sort applied), with all model columns. */
  public TableModel getFilteredModel() {
    TableModel model = getModel();
    Vector<String> names = new Vector<String>();
    for (int c = 0; c < model.getColumnCount(); c++) {
      names.add(model.getColumnName(c));
    }
    DefaultTableModel filtered = new DefaultTableModel(names, 0);
    for (int r = 0; r < getRowCount(); r++) {
      Vector<Object> row = new Vector<Object>();
      for (int c = 0; c < model.getColumnCount(); c++) {
        row.add(model.getValueAt(convertRowIndexToModel(r), c));
      }
      filtered.addRow(row);
    }
    return filtered;
  }
}
