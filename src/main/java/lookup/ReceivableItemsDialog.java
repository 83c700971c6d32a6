/*
 * Lists a customer's open items from three sources joined with UNION ALL: withdrawals summed per
 * withdrawal number, memos and counters, each tagged 'WD', 'ME' or 'CR' in the Type column. Column
 * names come from the first SELECT, and ORDER BY Date sorts the whole union. Setting the secondary
 * key to column 5 makes returnValue collect that tag next to each number from column 0, while
 * format hides the column.
 */
package lookup;

import javax.persistence.EntityManager;

import renderer.AmountFiveDecRenderer;
import renderer.DateRenderer;

public class ReceivableItemsDialog extends LookupDialog {
    public ReceivableItemsDialog(java.awt.Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        setTitle("Transaction List");
        
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Invoice #' ");
        query.append("         ,withdrawalsummary.PoNo 'Client Document #' ");
        query.append("         ,DeliveryDate AS 'Date' ");
        query.append("         ,SUM(withdrawal.Amount - withdrawal.PaidAmount) 'Balance' ");
        query.append("         ,'WD' AS 'Type' ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     left JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE withdrawalsummary.CustomerCode = ? ");
        // The code is bound three times, once per branch, matching the order of the three
        // placeholders.
        queryParameters.add(customerCode);
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append("      AND ISNULL(withdrawalsummary.CounterNo) ");
        query.append("      AND withdrawalsummary.TypeCode IN ('DRT', 'MN', 'SI') ");
        // Lines are dropped before summing, so unpaid lines of 5.00 and 0.005 give a balance of
        // 5.00.
        query.append("      AND withdrawal.Amount - withdrawal.PaidAmount > 0.01 ");
        query.append("       AND withdrawalsummary.Status = 'A' ");
        if (!filter.isEmpty()) {
            // filter is expected to be a parenthesised list of numbers already taken; the same
            // text excludes them in all three branches.
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }
        query.append(" GROUP BY withdrawal.WithdrawalNo ");
        
        query.append("UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,'' ");
        query.append("         ,'' ");
        query.append("         ,MemoDate ");
        query.append("         ,Amount - Paid ");
        query.append("         ,'ME' ");
        query.append("     FROM memo ");
        query.append("    WHERE CustomerCode = ? ");
        queryParameters.add(customerCode);
        if (!filter.isEmpty()) {
            query.append("      AND MemoNo NOT IN ").append(filter);
        }
        query.append("      AND Amount - Paid > 0.01 ");
        
        query.append("UNION ALL ");
        query.append("   SELECT counter.CounterNo ");
        query.append("         ,DocumentNo ");
        query.append("         ,'' ");
        query.append("         ,CounterDate ");
        query.append("         ,Amount - PaidAmount ");
        query.append("         ,'CR' ");
        query.append("     FROM counter ");
        query.append("    WHERE CustomerCode = ? ");
        queryParameters.add(customerCode);
        if (!filter.isEmpty()) {
            query.append("      AND CounterNo NOT IN ").append(filter);
        }
        query.append("      AND Amount - PaidAmount > 0.01 ");
        
        query.append(" ORDER BY Date ");
        
        setSecondaryKeyIndex(5);
    }
    
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountFiveDecRenderer());
        // A maximum width of zero hides the Type column, while returnValue can still read it.
        table.getColumnModel().getColumn(5).setMaxWidth(0);
    }
}
