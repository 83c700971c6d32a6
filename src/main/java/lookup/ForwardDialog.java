/*
 * Builds a lookup of approved DRT delivery transactions that have no forward number yet, each with
 * its summed amount, optionally limited to one customer and excluding given withdrawal numbers.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountFiveDecRenderer;
import renderer.DateRenderer;

public class ForwardDialog extends LookupDialog {
    
    public ForwardDialog(Frame parent, Customer customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");
        
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        query.append("         ,DeliveryDate 'Date' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        query.append("     FROM withdrawal "); 
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("      JOIN item "); 
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        // These conditions sit in the inner join's ON clause, so they filter rows just as a WHERE
        // clause would; one fixed item code is left out of the totals.
        query.append("      AND withdrawal.ItemCode <> 'M-0001' "); 
        query.append("     AND withdrawalsummary.TypeCode = 'DRT' ");
        query.append("       AND withdrawalsummary.Status = 'A' ");
        query.append("       AND isnull(withdrawalsummary.ForwardNo) ");
            // filter must not be null, because isEmpty is called on it; when it is non-empty it
            // must be a parenthesized list such as ('W1','W2').
            if(!filter.isEmpty())query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter); //excludes the given withdrawal numbers
            // The Customer's code is turned into a string and its single quotes are doubled; a
            // null customer leaves all customers in.
            if(customerCode != null) query.append("      AND withdrawalsummary.CustomerCode ='").append(String.valueOf(customerCode.getCustomerCode()).replace("'","''")).append("'");
        query.append(" GROUP BY withdrawal.WithdrawalNo ");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        // Column 4 is the summed Amount.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountFiveDecRenderer());
    }
}
