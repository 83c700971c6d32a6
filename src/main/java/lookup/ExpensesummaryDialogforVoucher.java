/*
 * Lists one supplier's receivings of type 'EXP', excluding one item code. Each row holds the
 * receiving number, receipt number, received date, a fixed 'Receiving' label, the linked PO number
 * and the summed line amount. Line amounts are totalled per receiving number by the GROUP BY.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ExpensesummaryDialogforVoucher extends LookupDialog {
    public ExpensesummaryDialogforVoucher(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
               
        /* Set the title */
        setTitle("Transaction List");
        
        /* Assign query */
        query.append("   SELECT receivingsummary.ReceivingNo 'Transaction #' ");
        query.append("         ,receivingsummary.ReceiptNo 'Doc. Ref' ");
        query.append("         ,ActualReceivedDate 'Doc. Date' ");
        query.append("         ,'Receiving' AS 'Details' ");
        query.append("         ,purchasingsummary.PurchasingNo AS 'PO #' ");
        query.append("         ,SUM(receiving.Amount) 'Amount' ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        // The LEFT JOINs keep receiving lines that have no item or purchase-order row; their PO #
        // is then NULL.
        query.append("     left JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        query.append("     left JOIN purchasing ");
        query.append("       ON purchasing.PurchasingID = receiving.PurchasingID  ");
        query.append("     left JOIN purchasingsummary ");
        query.append("       ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo  ");       
        // supplierCode must be non-null; its single quotes are doubled so they stay inside the
        // literal.
        query.append("    WHERE receivingsummary.SupplierCode = '").append(supplierCode.replaceAll("'","''")).append("' ");
        query.append("      AND receiving.ItemCode <> 'M-0001' ");
        query.append("      AND receivingsummary.TypeCode = 'EXP' ");        
        
        // filter must be non-null and sits between the WHERE conditions and GROUP BY, so it should
        // start with AND.
        if (!filter.isEmpty()) {
            query.append(filter);
        }
        query.append(" GROUP BY receiving.ReceivingNo ");
    }   
    
    
    @Override
    protected void format() {
        // Column 2 is the received date and column 5 the summed amount.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
