/*
 * Lists active receipts that still have an unpaid balance, oldest first. Each balance is the total
 * of the receipt's line amounts less the total paid against its receiving number.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogForPayment extends LookupDialog {

    public ReceivingsummaryDialogForPayment(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Unpaid Receiving List");

        query.append("SELECT receivingsummary.ReceivingNo 'Transaction #' ");
        query.append(",ReceiptNo 'Doc. Ref' ");
        query.append(",ActualReceivedDate 'Doc. Date' ");
        // Example: lines of 600 and 400 with payments of 950 give 1000 - 950 = 50. A receipt with
        // no payments keeps its full total through IFNULL.
        query.append(",SUM(receiving.Amount) - IFNULL((SELECT SUM(payment.PaidAmount) FROM payment WHERE payment.ReceivingNo = receivingsummary.ReceivingNo), 0) 'Balance' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // Grouping by receiving number turns the joined lines into one row per receipt, which the
        // SUM needs.
        query.append(" GROUP BY receivingsummary.ReceivingNo ");
        // Only balances above 0.01 remain, so fully paid receipts and remainders such as 0.005 are
        // dropped.
        query.append(" HAVING Balance > 0.01 ");
        query.append(" ORDER BY ActualReceivedDate ");

        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        // Column 2 is the date and column 3 the Balance.
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
