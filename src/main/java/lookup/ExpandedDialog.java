/*
 * Lists counters of type 'VR', optionally for one supplier, ordered by date. Each row carries a
 * net amount of Amount less TaxAmount less InputTax, with nulls taken as zero, so 1000, 120 and
 * null give 880. Rows map to Counter.
 */
package lookup;

import entity.Counter;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ExpandedDialog extends LookupDialog {
    public ExpandedDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
               
        /* Set the title */
        setTitle("EWT List");
        
         /* Assign query */
        query.append("  SELECT counter.CounterNo 'Transaction #' ");
        query.append("        ,counter.DocumentNo 'Doc. Ref' ");
        query.append("        ,counter.CounterDate 'Doc. Date' ");
        query.append("        ,'EWT' AS 'Details' ");
        query.append("        ,'' AS 'PO #' ");
        query.append("        ,(IFNULL(Amount, 0) - IFNULL(TaxAmount, 0) - IFNULL(InputTax, 0)) 'Amount'  ");
        query.append("    FROM counter ");
        query.append("  LEFT  JOIN supplier ON supplier.SupplierCode = counter.SupplierCode ");
        query.append(" WHERE counter.Type = 'VR' ");
         
        // A null supplier code lists all suppliers; otherwise the code's quotes are doubled inside
        // the literal.
        if (supplierCode != null) {
            query.append(" AND counter.SupplierCode = '").append(supplierCode.replaceAll("'","''")).append("'");            
        }    
        
        // filter must be non-null and follows the WHERE conditions, so it should start with AND.
        if (!filter.isEmpty()) {
            query.append(filter);
        }
        query.append(" ORDER BY CounterDate ");
        /* Assign the data type of a row for later use */
        entityClass = Counter.class;
        
        /* Set the secondary key index */
        setSecondaryKeyIndex(5);
    }   
    
    
    @Override
    protected void format() {
        // Column 2 holds the counter date and column 5 the net amount, which is also the column
        // named as secondary key.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
