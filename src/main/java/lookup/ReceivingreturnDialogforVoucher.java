/*
 * Lists a supplier's receiving returns with their amounts negated, in no stated order; the filter
 * text is appended straight after the supplier condition, so it must begin with its own AND.
 */
package lookup;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingreturnDialogforVoucher extends LookupDialog {
    public ReceivingreturnDialogforVoucher(java.awt.Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Transaction List");
        
        query.append("   SELECT receivingreturn.ReturnNo 'Transaction #' ");
        query.append("         ,'' AS 'Document #' ");
        query.append("         ,ReturnDate 'Date' "); 
        query.append("         ,'RETURN' AS 'Details' ");
        query.append("         ,receivingreturn.Amount * -1 'Amount' ");
        query.append("     FROM receivingreturn ");
        query.append("    WHERE receivingreturn.SupplierCode = ? ");
        queryParameters.add(supplierCode);
        if (!filter.isEmpty()) {
            query.append(filter);
        }
    }
    
    protected void format() {
        // Column 2 holds the return date and column 4 the negated amount.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
