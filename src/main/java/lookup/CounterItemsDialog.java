/*
 * Lists one customer's open items that are not yet on a counter: active delivery withdrawals with
 * an unpaid balance, returns and memos. These are joined by UNION ALL into six columns: number,
 * item class, document, date, details and amount. The customer code is quoted inline with its
 * single quotes doubled, and a non-empty filter excludes numbers already chosen from all three
 * parts.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountFiveDecRenderer;
import renderer.DateRenderer;

public class CounterItemsDialog extends LookupDialog {
    public CounterItemsDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
               
        /* Set the title */
        setTitle("Transaction List");
        
        /* Assign query */
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,item.ItemsubCode 'Item Class' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        query.append("         ,DeliveryDate 'Date' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        // customerCode must be non-null; doubling quotes turns AB'C into AB''C, so the literal
        // stays one string.
        query.append("    WHERE withdrawalsummary.CustomerCode = '").append(customerCode.replaceAll("'","''")).append("' ");
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        query.append("      AND withdrawalsummary.TypeCode = 'DRT' ");
        query.append("       AND withdrawalsummary.Status = 'A' ");
        // Keeps only lines with more than one cent unpaid; for example, Amount 100.00 with
        // PaidAmount 99.995 leaves 0.005, so that line is dropped.
        query.append("      AND withdrawal.Amount - withdrawal.PaidAmount > 0.01 ");
        
        // filter must be non-null and, since it follows NOT IN, must be a parenthesised list such
        // as ('W1','W2'); the same list is applied to returns and memos.
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }
        // Grouping by withdrawal number sums its lines into one Amount; the other two branches
        // list one row per record.
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,'' ");
        query.append("         ,withdrawalreturn.DocumentNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,'RETURN' ");
        // Returns are negated so they reduce totals; a return of 150 shows as -150.
        query.append("         ,withdrawalreturn.Amount * -1 'Amount' ");
        query.append("     FROM withdrawalreturn ");        
        query.append("    WHERE withdrawalreturn.CustomerCode = '").append(customerCode.replaceAll("'","''")).append("' ");
        query.append("      AND withdrawalreturn.CounterNo IS NULL ");
        
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalreturn.ReturnNo NOT IN ").append(filter);
        }
        query.append("UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,'' ");
        query.append("         ,memo.MemoNo ");
        query.append("         ,MemoDate ");
        query.append("         ,memo.Type ");
        query.append("         ,Amount ");
        query.append("     FROM memo ");        
        query.append("    WHERE memo.CustomerCode = '").append(customerCode.replaceAll("'","''")).append("' ");
        query.append("      AND memo.CounterNo IS NULL ");
        
        if (!filter.isEmpty()) {
            query.append("      AND memo.MemoNo NOT IN ").append(filter);
        }
    }   
    
    
    @Override
    protected void format() {
        // Columns 3 and 5 hold the date and the amount, and the amount is shown with five
        // decimals.
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountFiveDecRenderer());
    }
}
