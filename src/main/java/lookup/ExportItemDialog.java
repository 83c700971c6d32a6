/*
 * Builds a multi-select lookup of active items showing code, optional description, twine, knot,
 * mesh, length and weight, plus a computed stock balance at a site when one is given. The two
 * shorter constructors pass a null site, so only the five-argument constructor can add the balance
 * column. The SQL is assembled in the constructor, and format only widens one column.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ExportItemDialog extends LookupDialog{
    
    public ExportItemDialog(BaseForm parent, String filter, boolean withDesc, EntityManager entityManager) {
        this(parent,null,filter,withDesc, entityManager);
    }
    
    public ExportItemDialog(BaseForm parent, String filter, EntityManager entityManager) {
        this(parent,null,filter,false, entityManager);
    }
    
    public ExportItemDialog(BaseForm parent, String site, String filter, boolean withDesc, EntityManager entityManager) {
        super(parent,entityManager);
        
        this.site = site;
        
        bCache = true;
        bMultiselect = true;
        
        setTitle("Item List");
        
        query.append("SELECT item.ItemCode 'Code' ");
        
        // With withDesc the column list shifts by one, so Description becomes column 1 and Twine
        // becomes column 2.
        if (withDesc) query.append(",ItemSpecs 'Description' ");

        query.append(",ItemDesc 'Twine' ");
        query.append(",Knot  ");
        query.append(",Mesh  ");
        query.append(",Length ");
        query.append(",Weight ");
        
        if (site!=null){
            // Single quotes in the site are doubled so the value stays inside its SQL string
            // literal; a site A'B becomes A''B.
            String escapedSite = site.replace("'", "''");
            // stock balance at the site: received - withdrawn + returned - transferred out + transferred in
            query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary rs ON rs.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.itemCode AND rs.Status = 'A' ");
                // Each of the five terms is wrapped in IFNULL(...,0), so an item with no movements
                // shows 0 rather than NULL; received 100, withdrawn 30, returned 5, sent out 20
                // and brought in 10 gives 100-30+5-20+10 = 65.
                query.append("      AND ReceivingSite = '").append(escapedSite).append("'),0) ");
                // Withdrawals of type DR are not subtracted from the balance.
                query.append(" - IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ws ON ws.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawal.ItemCode = item.itemCode AND TypeCode <> 'DR' AND ws.Status = 'A' ");
                query.append("      AND ws.SiteCode = '").append(escapedSite).append("' ),0)");
                query.append(" +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND withdrawalreturn.Status = 'A' ");
                query.append("      AND withdrawalreturn.SiteCode = '").append(escapedSite).append("' ),0)");
                query.append("  -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status = 'A' ");
                query.append("      AND SiteCode1 = '").append(escapedSite).append("' ),0)");
                query.append("  +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status = 'A' ");
                query.append("      AND SiteCode2 = '").append(escapedSite).append("' ),0) AS 'Balance' ");
        }
        
        query.append("FROM item ");
        query.append(" LEFT JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("WHERE item.Status = 'A' ");
        
        // The filter is raw SQL appended after the status condition, so it must begin with AND or
        // OR.
        if (filter!=null) query.append(filter);
        
        if (site!=null) query.append("GROUP BY item.ItemCode ");
        // Rows sort by item class and then by description, even though ItemsubCode is not in the
        // select list.
        query.append("ORDER BY ItemsubCode, ItemSpecs ");
        
        entityClass = Item.class;
        System.out.print(query);
    }
    
    @Override
    protected void format() {
        // Column 1 is Description when withDesc is true and Twine otherwise; in both cases it is
        // widened to 300 pixels.
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
    }
   
}
