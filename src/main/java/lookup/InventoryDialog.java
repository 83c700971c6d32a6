/*
 * Builds a per-site stock list for one item. Each active site gets a row whose balance is computed
 * in SQL from five correlated subqueries over receipts, withdrawals, returns and transfers. Only
 * active documents count.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class InventoryDialog extends LookupDialog {

    /**
     * Read-only list of the item's balance at every active site: received - withdrawn (except DR)
     * + returned - transferred out + transferred in, as in ItemDialog.
     */
    public InventoryDialog(Frame parent, String itemCode, String itemDesc, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Total Stocks - " + itemDesc);

        query.append("SELECT site.SiteCode 'Site' ");
        query.append(",site.SiteName 'Warehouse' ");
        // IFNULL turns the NULL that SUM gives for no rows into 0, so a site with no receipts or
        // no transfers still gets a number instead of a NULL balance.
        query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary rs ON rs.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = ? AND rs.Status = 'A' AND receiving.ReceivingSite = site.SiteCode), 0) ");
        // Withdrawals of type DR are excluded from the deduction.
        query.append(" - IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ws ON ws.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawal.ItemCode = ? AND ws.TypeCode <> 'DR' AND ws.Status = 'A' AND ws.SiteCode = site.SiteCode), 0) ");
        query.append(" + IFNULL((SELECT SUM(withdrawalreturndetail.Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE withdrawal.ItemCode = ? AND withdrawalreturn.Status = 'A' AND withdrawalreturn.SiteCode = site.SiteCode), 0) ");
        // SiteCode1 is matched for the outgoing subtraction and SiteCode2 for the incoming
        // addition. For example, received 100, withdrawn 30, returned 5, sent out 10 and received
        // by transfer 20 gives 100 - 30 + 5 - 10 + 20 = 85.
        query.append(" - IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfer.ItemCode = ? AND transfersummary.Status = 'A' AND transfersummary.SiteCode1 = site.SiteCode), 0) ");
        query.append(" + IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfer.ItemCode = ? AND transfersummary.Status = 'A' AND transfersummary.SiteCode2 = site.SiteCode), 0) 'Balance' ");
        query.append("FROM site ");
        query.append("WHERE site.Status = 'A' ");
        query.append("ORDER BY site.SiteCode ");
        // One parameter per ? placeholder in the five subqueries, all bound to the same item code
        // in order.
        for (int i = 0; i < 5; i++) {
            queryParameters.add(itemCode);
        }
    }

    @Override
    protected void format() {
        // Column 2 is the computed Balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
    }
}
