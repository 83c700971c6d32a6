/*
 * Lists memo numbers, dates and amounts ordered by date, optionally only those where the given
 * code is the customer or the supplier; format gives the date and amount columns their renderers.
 */
package lookup;

import entity.Memo;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class MemoDialog extends LookupDialog {
    public MemoDialog(java.awt.Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Memo List");
        
        query.append("  SELECT MemoNo 'Transaction No.' ");
        query.append("        ,MemoDate 'Date' ");
        query.append("        ,Amount ");
        query.append("    FROM memo ");
        // The code fills both placeholders. Without a code the filter text comes directly after
        // FROM, so it must then begin with its own WHERE; filter itself must not be null.
        if(customerCode != null){
        query.append("     WHERE (memo.CustomerCode = ? ");
        query.append("      OR memo.SupplierCode = ?) ");
        queryParameters.add(customerCode);
        queryParameters.add(customerCode);
        }
        if (!filter.isEmpty()) {
            query.append("      ").append(filter);
        }
        query.append("ORDER BY MemoDate ");
        
        entityClass = Memo.class;
    }
    
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}
