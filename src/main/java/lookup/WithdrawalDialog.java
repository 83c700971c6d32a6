/*
 * Lists approved withdrawal lines of document type DRT with their delivered quantity and amount,
 * newest delivery date first. The list can be narrowed by customer, by site and by caller-supplied
 * SQL. In payment mode it keeps only lines with an unpaid amount; otherwise it drops
 * DISCOUNT-group items.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountFiveDecRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class WithdrawalDialog extends LookupDialog {

    boolean isPayment;

    public WithdrawalDialog(Frame parent, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        this.isPayment = isPayment;
        setTitle("Delivery Receipt List");
        siteCode = escape(siteCode);
        customerCode = escape(customerCode);

        query.append("SELECT withdrawal.WithdrawalID 'S.O ID' ");
        query.append(",withdrawal.WithdrawalNo 'DR #' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append(",ItemSpecs 'Item Name' ");
        query.append(",withdrawal.ReleasedQuantity 'Delivered Qty' ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");

        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        query.append("WHERE 1 = 1 ");
        // Only DRT documents appear. There is no undelivered-balance condition, so fully delivered
        // lines are listed too.
        query.append("AND withdrawalsummary.TypeCode IN ('DRT') ");
        query.append("AND withdrawalsummary.Status = 'A' ");
        if (customerCode != null) {
            query.append("AND withdrawalsummary.CustomerCode = '" + customerCode + "' ");
        }
        // Payment mode keeps lines where Amount differs from PaidAmount. Non-payment mode drops
        // DISCOUNT-group items instead.
        if (isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");
        } else {
            query.append("AND ItemGroupCode <> 'DISCOUNT' ");
        }
        if (siteCode != null) {
            query.append("AND SiteCodeDetail = '" + siteCode + "' ");
        }
        // filter is inserted as is at the end of the WHERE clause, so it must start with a
        // connective such as AND.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY withdrawalsummary.DeliveryDate DESC, ItemDesc, ItemSpecs ");
        entityClass = Withdrawal.class;
        System.out.print(query);
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The ID column shrinks to 5 pixels. The date, quantity and amount columns get renderers, with
     * the amount shown through the five-decimal renderer.
     */
    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountFiveDecRenderer());

    }

}
