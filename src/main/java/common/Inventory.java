/*
 * Computes the stock on hand of one item at one site with a single native SQL query, run on the
 * JDBC connection behind a JPA EntityManager. The query adds every approved stock movement with a
 * sign and converts each one to the item's base unit. It then truncates the total toward zero and
 * returns the smallest matching quantity. The EntityManager is the only shared input: the method
 * opens a transaction only when none is active, and always rolls back any transaction it opened.
 */
package common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.persistence.EntityManager;

public class Inventory {
    
    /**
     * itemCode is compared with the item group description, the item code and the item specs, so a
     * group name can match several items. The first row after ORDER BY 1 is returned, which is the
     * lowest quantity among them. Any exception during the query or the read makes the method
     * return 0.0.
     */
    public static Double getAvailableQuantity(String itemCode,String site,EntityManager entityManager){
        StringBuilder sb = new StringBuilder();
        // The total is truncated toward zero: 12.7 becomes 12 and -3.4 becomes -3, so a partial
        // base unit is not counted as stock.
        sb.append("         SELECT CASE WHEN inventory.Quantity > 0 THEN FLOOR(inventory.Quantity) ELSE CEIL(inventory.Quantity) END 'Quantity' ");
        sb.append("              FROM ( ");
        sb.append("             SELECT temp.Item ");
        sb.append("                   ,temp.Unit ");
        sb.append("                   ,temp.Site ");
        // Each movement is divided by the conversion factor of the unit it was recorded in, and
        // the factor is 1 when the item has no row for that unit. For example, 24 received in a
        // unit with Conversion 12 adds 2.
        sb.append("		      ,SUM(temp.Quantity ");
        sb.append("           /IFNULL((SELECT DISTINCT Conversion ");
        sb.append("                     FROM itemunit ");
        sb.append("                    WHERE ItemCode = temp.Item AND UnitOfMeasureCode = temp.Unit LIMIT 1),1)) AS 'Quantity' ");
        sb.append("              FROM ( ");
        // Receipts add stock, counted only when their summary has status A. When the item has an
        // itemitem row with Item1 equal to it, the quantity is multiplied by itemitem.Quantity and
        // credited to Item2: receiving 3 with itemitem.Quantity 5 adds 15 to Item2.
        sb.append("		 SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) AS ' Quantity' ");
        sb.append("                   ,IFNULL(Item2,ItemCode) AS 'Item' ");
        sb.append("                   ,ReceivingUnit AS 'Unit' ");
        sb.append("                   ,ReceivingSite AS 'Site' ");
        sb.append("                FROM receiving  ");
        sb.append("           LEFT JOIN itemitem ");
        sb.append("                  ON Item1 = ItemCode ");
        sb.append("           LEFT JOIN receivingsummary ");
        sb.append("                  ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("                  WHERE receivingsummary.Status = 'A' ");
        sb.append("            GROUP BY ReceivingSite, Item, ReceivingUnit ");
        sb.append("          UNION ALL ");
        // Approved receiving returns subtract, using the unit and site of the original receipt,
        // which is reached through ReceivingID.
        sb.append("		 SELECT SUM(receivingreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) * -1 ");
        sb.append("                   ,IFNULL(Item2,ItemCode) AS 'Item' ");
        sb.append("                   ,ReceivingUnit ");
        sb.append("                   ,ReceivingSite ");
        sb.append("                FROM receivingreturndetail  ");
        sb.append("                JOIN receiving  ");
        sb.append("                  ON receiving.ReceivingID = receivingreturndetail.ReceivingID  ");
        sb.append("                JOIN receivingreturn ");
        sb.append("                  ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
        sb.append("           LEFT JOIN itemitem ");
        sb.append("                  ON Item1 = ItemCode ");
        sb.append("                WHERE receivingreturn.Status = 'A' ");
        sb.append("            GROUP BY ReceivingSite, Item, ReceivingUnit ");
        sb.append("          UNION ALL ");
        // Approved withdrawals subtract, except those of type DR.
        sb.append("		 SELECT SUM(ReleasedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) * -1 ");
        sb.append("                   ,IFNULL(Item2,ItemCode) AS 'Item'  ");
        sb.append("                   ,Unit  ");
        sb.append("                   ,SiteCode  ");
        sb.append("		       FROM withdrawal  ");
        sb.append("		       JOIN withdrawalsummary ");
        sb.append("        	         ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("           LEFT JOIN itemitem ");
        sb.append("                  ON Item1 = ItemCode ");
        sb.append("		         WHERE TypeCode <> 'DR' AND withdrawalsummary.Status = 'A' ");
        sb.append("            GROUP BY SiteCode, Item, Unit ");
        sb.append("         UNION ALL ");
        // Approved withdrawal returns add stock back at SiteCodeDetail.
        sb.append("		 SELECT SUM(withdrawalreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) ");
        sb.append("                   ,IFNULL(Item2,ItemCode) AS 'Item'  ");
        sb.append("                   ,Unit ");
        sb.append("                   ,SiteCodeDetail ");
        sb.append("		       FROM withdrawalreturndetail  ");
        sb.append("               JOIN withdrawal  ");
        sb.append("		         ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID  ");
        sb.append("               JOIN withdrawalreturn ");
        sb.append("                 ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        sb.append("           LEFT JOIN itemitem ");
        sb.append("                  ON Item1 = ItemCode ");
        sb.append("                WHERE withdrawalreturn.Status = 'A' ");
        sb.append("            GROUP BY SiteCodeDetail, Item, Unit ");
        sb.append("         UNION ALL ");
        // A transfer counts twice: negative at SiteCode1 here and positive at SiteCode2 in the
        // next branch, so its total across sites is zero.
        sb.append("		 SELECT SUM(transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) * -1 ");
        sb.append("                   ,IFNULL(Item2,ItemCode) AS 'Item'  ");
        sb.append("		           ,TransferUnit ");
        sb.append("		           ,SiteCode1 ");
        sb.append("		        FROM transfer  ");
        sb.append("		        JOIN transfersummary  ");
        sb.append("                   ON transfersummary.TransferNo = transfer.TransferNo  ");
        sb.append("           LEFT JOIN itemitem ");
        sb.append("                  ON Item1 = ItemCode ");
        sb.append("                WHERE transfersummary.Status = 'A'");
        sb.append("            GROUP BY SiteCode1, Item, TransferUnit ");
        sb.append("         UNION ALL ");
        sb.append("		 SELECT SUM(transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END) ");
        sb.append("                   ,IFNULL(Item2,ItemCode) AS 'Item'  ");
        sb.append("                   ,TransferUnit ");
        sb.append("                   ,SiteCode2 ");
        sb.append("		       FROM transfer  ");
        sb.append("		       JOIN transfersummary  ");
        sb.append("		         ON transfersummary.TransferNo = transfer.TransferNo  ");
        sb.append("           LEFT JOIN itemitem ");
        sb.append("                  ON Item1 = ItemCode ");
        sb.append("                WHERE  transfersummary.Status = 'A'");                   
        sb.append("            GROUP BY SiteCode2, Item, TransferUnit ");
        sb.append("         UNION ALL ");
        // Sales orders of type ESI, or any order with StockIn = 1, add stock, while other ESO and
        // EADJ orders subtract. Unit is NULL, so the conversion lookup finds no row, the factor
        // falls back to 1 and these quantities stay in base units.
        sb.append("          SELECT SUM(OrderQuantity * CASE WHEN TypeCode = 'ESI' OR StockIn = 1 THEN 1 ELSE -1 END), ItemCode, NULL, SiteCode ");
        sb.append("            FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
        sb.append("           WHERE TypeCode IN ('ESI', 'ESO', 'EADJ') AND salesordersummary.Status = 'A' ");
        sb.append("        GROUP BY SiteCode, ItemCode ");
        sb.append("                    ) AS temp ");
        // Converted movements are summed per site and item, across all units.
        sb.append("             GROUP BY temp.Site,temp.Item ");
        sb.append("                    ) AS inventory ");
        sb.append("             JOIN item AS main ");
        sb.append("               ON main.ItemCode = inventory.Item ");
        sb.append("             JOIN itemgroup ");
        sb.append("               ON itemgroup.ItemGroupCode = main.ItemGroupCode ");
        // Inner joins drop items that lack an item group or a matching buy unit. The extra units
        // from itemunit, together with the grouping by item and fraction unit, give one row per
        // item and extra unit, and each of these rows carries the same quantity.
        sb.append("             JOIN unitofmeasure as whole ");
        sb.append("               ON whole.UnitOfMeasureCode = BuyUnit ");
        sb.append("        LEFT JOIN itemunit ");
        sb.append("               ON itemunit.ItemCode = inventory.Item ");
        sb.append("              AND itemunit.UnitOfMeasureCode <> whole.UnitOfMeasureCode ");
        sb.append("        LEFT JOIN unitofmeasure as fraction ");
        sb.append("               ON fraction.UnitOfMeasureCode = itemunit.UnitOfMeasureCode ");
        sb.append("  	      WHERE main.Status = 'A' ");
        // Parameters are bound in this order: site first, then the same itemCode three times.
        sb.append("            AND inventory.Site = ? ");
        sb.append("             AND (ItemGroupDesc = ? ");
        sb.append("              OR main.ItemCode = ? ");        
        sb.append("		          OR ItemSpecs = ?) ");  	      
        sb.append("              GROUP BY main.ItemCode, fraction.UnitOfMeasureCode ");
        sb.append("           ORDER BY 1 ");
        // A caller's active transaction is reused and left open. Otherwise one is started here and
        // rolled back in finally, which discards nothing because the query only reads.
        boolean close = !entityManager.getTransaction().isActive();
        if (close) entityManager.getTransaction().begin();
        Connection conn = entityManager.unwrap(Connection.class);
         try (PreparedStatement stmt = conn.prepareStatement(sb.toString(),ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY)) {
            stmt.setString(1, site);
            stmt.setString(2, itemCode);
            stmt.setString(3, itemCode);
            stmt.setString(4, itemCode);
            ResultSet rs = stmt.executeQuery();   
            rs.next();
            return rs.getDouble("Quantity");
        } catch (Exception ex) {
            // The message is printed and control falls through to return 0.0, the same value that
            // zero stock gives.
            System.out.println(ex.getMessage());
         } finally {
            if (close) entityManager.getTransaction().rollback();
         }
        
        return 0.0;
    }
    
    public static void main(String[] args) {
        // Runs the lookup with literal item code and site values and discards the result.
        getAvailableQuantity("00000821","02",null);
    }
}
