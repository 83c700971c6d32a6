/*
 * Builds a stock-card ledger for one item at one site and shows it with a running balance. The
 * constructor writes one UNION ALL query with seven branches: receipts, receipt returns,
 * withdrawals, withdrawal returns, transfers out, transfers in and sales orders. Each branch maps
 * its movement onto the same nine columns and puts the quantity in either In or Out. Every branch
 * keeps only status 'A' rows and, when a date is given, rows on or before that day. After the rows
 * are loaded, format() walks them in query order and fills the Balance column.
 */
package lookup;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

public class StockCardDialog extends LookupDialog {

    /**
     * Only appends to the inherited query buffer and parameter list. A null dateField drops every
     * date condition, so the card then covers all history.
     */
    public StockCardDialog(Frame parent, String siteCode, String itemCode, Date dateField, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Stock Card");
        // The raw itemCode and siteCode, and later the formatted date, fill the only three ?
        // placeholders, all in the sales-order branch, in this order. Adding a placeholder to an
        // earlier branch would shift every binding. Bound values need no quoting, so they are
        // added before escaping.
        queryParameters.add(itemCode);
        queryParameters.add(siteCode);
        // From here on the escaped copies are used, since the other six branches put the codes
        // straight into quoted literals.
        itemCode = escape(itemCode);
        siteCode = escape(siteCode);
        // A date-only pattern, compared against DATE(...), keeps every movement made during the
        // cutoff day itself.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Aliases in this first branch name the columns of the whole union, and later branches
        // fill them by position: 0 number, 1 date, 2 party, 3 document, 4 In, 5 Out, 6 Balance, 7
        // user, 8 status. format() depends on positions 1, 4, 5, 6 and 8.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        // Quantity is scaled by the linked itemitem Quantity when the row joins one as Item1, then
        // divided by the unit's conversion. For example, 24 received in a unit with conversion 12
        // and no link gives 2; with a link quantity of 6 it gives 24*6/12 = 12.
        query.append("         ,ReceivedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        // IFNULL falls back to 1 when the unit has no itemunit row, so the quantity is left
        // undivided. LIMIT 1 keeps the subquery scalar.
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1) 'In' ");
        query.append("         ,NULL 'Out' ");
        // Balance is only a placeholder here; format() computes it.
        query.append("         ,NULL 'Balance' ");
        query.append("         ,PreparedBy 'User' ");
        query.append("         ,receivingsummary.Status ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("LEFT JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("     JOIN system ");
        query.append("       ON 1 = 1 ");
        // Also matches rows whose itemitem link has the requested item as Item2, so movements of
        // linked items count toward this card.
        query.append("    WHERE (ItemCode = '" + itemCode + "' ");
        query.append("       OR Item2 = '" + itemCode + "') ");
        query.append("      AND ReceivingSite = '").append(siteCode).append("' ");
        query.append("        AND receivingsummary.Status = 'A' ");
        // Receipts are cut off by their actual received date.
        query.append((dateField == null) ? "" : "      AND DATE(receivingsummary.ActualReceivedDate) <= '" + sdf.format(dateField) + "' ");
        query.append("    UNION ALL ");
        // Receipt returns reduce stock, so their quantity sits in the Out position and In is NULL.
        query.append("   SELECT receivingreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,SupplierName ");
        query.append("         ,receivingreturn.Remarks ");
        query.append("         ,NULL ");
        query.append("         ,receivingreturndetail.Quantity * 1 * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("         /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                    FROM itemunit ");
        query.append("                   WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,receivingreturn.Status ");
        query.append("     FROM receivingreturndetail ");
        query.append("     JOIN receivingreturn ");
        query.append("       ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
        query.append("     JOIN receiving ");
        query.append("       ON receivingreturndetail.ReceivingID = receiving.ReceivingID ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        // Unlike the receipt branch, this is an inner join, so a return whose supplier code has no
        // supplier row is left out.
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingreturn.SupplierCode ");
        query.append("    WHERE (ItemCode = '" + itemCode + "' ");
        query.append("       OR Item2 = '" + itemCode + "') ");
        query.append("      AND ReceivingSite = '").append(siteCode).append("' ");
        query.append("      AND receivingreturn.Status = 'A' ");
        query.append((dateField == null) ? "" : "      AND DATE(ReturnDate) <= '" + sdf.format(dateField) + "' ");
        query.append("    UNION ALL ");
        // Withdrawals are Out. The shown date is ApprovedDate for type ADJ and DocumentDate
        // otherwise, but the cutoff always uses ApprovedDate.
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,CASE WHEN TypeCode = 'ADJ' THEN ApprovedDate ELSE DocumentDate END ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,ReleasedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalsummary.Status ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE (ItemCode = '" + itemCode + "' ");
        query.append("       OR Item2 = '" + itemCode + "') ");
        query.append("      AND SiteCode = '").append(siteCode).append("' ");
        // Type DR withdrawals are excluded from the card.
        query.append("      AND TypeCode <> 'DR' ");
        query.append("      AND withdrawalsummary.Status = 'A' ");
        query.append((dateField == null) ? "" : "      AND DATE(withdrawalsummary.ApprovedDate) <= '" + sdf.format(dateField) + "' ");
        query.append("    UNION ALL ");
        // Withdrawal returns add stock back, so they fill In. The site is matched on
        // SiteCodeDetail rather than a summary site column.
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,CustomerName ");
        query.append("         ,withdrawalreturn.Remarks ");
        query.append("         ,withdrawalreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalreturn.Status ");
        query.append("     FROM withdrawalreturndetail ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("    WHERE (ItemCode = '" + itemCode + "' ");
        query.append("       OR Item2 = '" + itemCode + "') ");
        query.append("      AND SiteCodeDetail = '").append(siteCode).append("' ");
        query.append("      AND withdrawalreturn.Status = 'A' ");
        query.append((dateField == null) ? "" : "      AND DATE(ReturnDate) <= '" + sdf.format(dateField) + "' ");
        query.append("    UNION ALL  ");
        // Transfers leaving the site, where it is SiteCode1, are Out.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,NULL ");
        query.append("         ,transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfer ");
        query.append("     JOIN transfersummary ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("    WHERE (ItemCode = '" + itemCode + "' ");
        query.append("       OR Item2 = '" + itemCode + "') ");
        query.append("      AND SiteCode1 = '").append(siteCode).append("' ");
        query.append("      AND transfersummary.Status = 'A' ");
        query.append((dateField == null) ? "" : "      AND DATE(transfersummary.ApprovedDate) <= '" + sdf.format(dateField) + "' ");
        query.append("    UNION ALL  ");
        // Transfers arriving at the site, where it is SiteCode2, are In. A transfer between two
        // different sites therefore gives one row on each site's card.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfer ");
        query.append("     JOIN transfersummary ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode2 ");
        query.append("    WHERE (ItemCode = '" + itemCode + "' ");
        query.append("       OR Item2 = '" + itemCode + "') ");
        query.append("      AND SiteCode2 = '").append(siteCode).append("' ");
        query.append("      AND transfersummary.Status = 'A' ");
        query.append((dateField == null) ? "" : "      AND DATE(transfersummary.ApprovedDate) <= '" + sdf.format(dateField) + "' ");
        query.append("    UNION ALL  ");
        // Sales orders of types ESI, ESO and EADJ use OrderQuantity with no unit conversion.
        query.append("   SELECT salesordersummary.SalesOrderNo ");
        query.append("         ,OrderDate ");
        query.append("         ,CustomerName ");
        query.append("         ,salesordersummary.Remarks ");
        // Exactly one of In or Out is set. ESI, or StockIn = 1, puts the quantity in In; anything
        // else puts it in Out.
        query.append("         ,CASE WHEN TypeCode = 'ESI' OR StockIn = 1 THEN OrderQuantity END ");
        query.append("         ,CASE WHEN TypeCode = 'ESI' OR StockIn = 1 THEN NULL ELSE OrderQuantity END ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,salesordersummary.Status ");
        query.append("     FROM salesorder ");
        query.append("     JOIN salesordersummary ");
        query.append("       ON salesorder.SalesOrderNo = salesordersummary.SalesOrderNo ");
        query.append("LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = salesordersummary.CustomerCode ");
        query.append("    WHERE salesorder.ItemCode = ? ");
        query.append("      AND salesordersummary.SiteCode = ? ");
        query.append("      AND TypeCode IN ('ESI', 'ESO', 'EADJ') ");
        query.append("      AND salesordersummary.Status = 'A' ");
        // The placeholder and its parameter are added together, so the ? count always matches the
        // parameter list.
        if (dateField != null) {
            query.append("      AND DATE(salesordersummary.ApprovedDate) <= ? ");
            queryParameters.add(sdf.format(dateField));
        }
        // Sorting by date and then document number gives the chronological order that the running
        // balance in format() follows.
        query.append(" ORDER BY 2, 1 ");
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
     * literal; for example, A'B becomes A''B. Null passes through as null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Sets renderers on the date, quantity and status columns, then fills Balance.
     */
    @Override
    protected void format() {
        // One renderer instance is shared by In, Out and Balance.
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(new TransactionStatusRenderer());

        // The balance starts at 0 at the first row shown. For example, rows In 10, Out 3, In 5
        // give balances 10, 7, 12. With a cutoff date, the last row holds the stock as of that
        // day.
        double running = 0;
        for (int i = 0; i < table.getRowCount(); i++) {
            // Each row has at most one of In and Out set, so null cells are skipped. Values are
            // parsed through their string form.
            if (table.getValueAt(i, 4) != null) {
                running += Double.valueOf(table.getValueAt(i, 4).toString());
            }
            if (table.getValueAt(i, 5) != null) {
                running -= Double.valueOf(table.getValueAt(i, 5).toString());
            }
            // The Balance cell is written for every row, including rows that changed nothing.
            table.setValueAt(running, i, 6);
        }
    }
}
