/*
 * Lists approved withdrawal lines that still have undelivered quantity, newest delivery date
 * first. The list can be narrowed by customer, by site and by caller-supplied SQL. In payment mode
 * it keeps only lines with an unpaid amount; otherwise it drops DISCOUNT-group items. When a site
 * is given, an extra Stock column shows the item's on-hand quantity at that site.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class WithdrawalAddDialog extends LookupDialog {

    boolean isPayment;

    public WithdrawalAddDialog(Frame parent, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        this.isPayment = isPayment;
        setTitle("Sales Order List");
        siteCode = escape(siteCode);
        // escape keeps null as null, so the null checks below still decide which clauses are
        // added.
        customerCode = escape(customerCode);

        query.append("SELECT withdrawal.WithdrawalID 'S.O ID' ");
        query.append(",withdrawal.WithdrawalNo 'S.O #' ");
        query.append(",withdrawalsummary.PONo 'SO Reference' ");
        query.append(",withdrawalsummary.Instruction 'SO Instruction' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append(",ItemSpecs 'Item Name' ");
        query.append(",withdrawal.ReleasedQuantity 'Ordered Qty' ");
        query.append(",withdrawal.DeliveredQuantity 'Delivered Qty' ");
        query.append(",(withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity) 'Balanced' ");
        // Stock is received minus withdrawn (excluding type DR), plus returned, minus transferred
        // out, plus transferred in, all at this site and approved, using raw quantities with no
        // unit conversion. Each IFNULL turns a missing sum into 0. For example, 100 received, 30
        // withdrawn, 5 returned, 10 out and 20 in gives 85.
        if (siteCode != null) {
            query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary rs ON rs.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.itemCode AND rs.Status = 'A' ");
            query.append("      AND ReceivingSite = '" + siteCode + "'),0) ");

            query.append(" - IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ws ON ws.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawal.ItemCode = item.itemCode AND TypeCode <> 'DR' AND ws.Status = 'A' ");
            query.append("      AND ws.SiteCode = '" + siteCode + "' ),0)");

            query.append(" +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND withdrawalreturn.Status = 'A' ");
            query.append("      AND withdrawalreturn.SiteCode = '" + siteCode + "' ),0)");

            query.append("  -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status = 'A' ");
            query.append("      AND SiteCode1 = '" + siteCode + "' ),0)");

            query.append("  +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status = 'A' ");
            query.append("      AND SiteCode2 = '" + siteCode + "' ),0) AS 'Stock' ");
        }

        query.append("FROM withdrawal ");

        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        // Only lines with Balanced above zero, meaning ordered more than delivered, are listed.
        query.append("WHERE 1 = 1 AND (withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity) > 0 ");
        query.append("AND withdrawalsummary.Status = 'A' ");
        if (customerCode != null) {
            query.append("AND withdrawalsummary.CustomerCode = '" + customerCode + "' ");
        }
        // Payment mode keeps lines whose amount differs from the paid amount. Non-payment mode
        // drops DISCOUNT-group items instead.
        if (isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");
        } else {
            query.append("AND ItemGroupCode <> 'DISCOUNT' ");
        }
        if (siteCode != null) {
            query.append("AND SiteCodeDetail = '" + siteCode + "' ");
        }
        // filter is inserted as is, just before ORDER BY. It must continue the WHERE clause, for
        // example starting with AND, and end with a space.
        if (filter != null) {
            query.append(filter);
        }
        query.append("ORDER BY withdrawalsummary.DeliveryDate DESC, ItemDesc, ItemSpecs ");
        entityClass = Withdrawal.class;
        System.out.print(query);
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Stock, when present, is the last column, so columns 0 to 8 keep the same positions whether
     * or not a site was given. Stock itself gets no renderer.
     */
    @Override
    protected void format() {
        // The ID column is kept nearly hidden at 5 pixels.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(5).setPreferredWidth(300);

        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new QuantityRenderer());
    }

}
