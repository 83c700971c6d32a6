/*
 * Builds one of two lookups over sales documents, chosen by isDR: sales-order lines that still
 * have quantity left to deliver, or quotations that have received payments. Both queries share the
 * same joins and the optional customer and filter conditions, but they differ in columns, grouping
 * and entityClass. format then hides the first column, which holds the key, and applies date and
 * amount renderers by column position.
 */
package lookup;

import entity.Salesorder;
import entity.Salesordersummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ExportQuotationDialog extends LookupDialog {
    
    public ExportQuotationDialog(Frame parent, String customerCode, String filter, EntityManager entityManager, boolean isDR) {
        super(parent,entityManager);
        if(isDR){
            setTitle("SO List");
            query.append("  SELECT salesorder.SalesOrderID ");
            query.append("        ,salesorder.SalesOrderNo AS 'SO #' ");
            query.append("        ,OrderDate AS 'Date' ");
            query.append("        ,ItemSpecs 'Description' ");        
            query.append("        ,ItemDesc 'Twine' " );
            query.append("        ,Knot ");
            query.append("        ,Mesh ");
            query.append("        ,Length ");
            query.append("        ,OrderQuantity 'Ordered Qty' ");
            query.append("        ,ReceivedQuantity 'Delivered Qty' ");
            query.append("        ,(OrderQuantity - ReceivedQuantity) 'Balanced' ");
            query.append("    FROM salesordersummary ");
            query.append("    JOIN customer ");
            query.append("      ON salesordersummary.CustomerCode = customer.CustomerCode ");
            query.append("    JOIN salesorder ");
            query.append("      ON salesorder.SalesOrderNo = salesordersummary.SalesOrderNo ");
            query.append("    JOIN item ");
            query.append("      ON item.itemCode = salesorder.itemCode ");
            // WHERE 1 =1 lets every condition that follows, including the optional ones, begin
            // with AND.
            query.append("   WHERE 1 =1 ");
            query.append("     AND salesordersummary.Status = 'A' ");
            // Only lines with quantity still owed pass: ordered 10 and delivered 7 gives Balanced
            // 3 and is listed, while ordered 10 and delivered 10 gives 0 and is dropped.
            query.append("     AND (OrderQuantity - ReceivedQuantity) > 0 ");
            query.append("     AND salesordersummary.TypeCode = 'ISO' ");
            // The customer code has its single quotes doubled before it goes into the literal; a
            // null code skips the customer condition.
            if (customerCode != null) query.append("  AND salesordersummary.CustomerCode = '").append(customerCode.replace("'","''")).append("' ");
            if (filter!=null) query.append(filter);
            // Grouping by SalesOrderID gives one row per order line, which matches entityClass
            // Salesorder below.
            query.append("GROUP BY salesorder.salesorderID ");
            entityClass = Salesorder.class;
        }else{
            setTitle("Quotation List");
            query.append("  SELECT salesorder.SalesOrderNo ");
            query.append("        ,salesorder.SalesOrderNo AS 'Quotation #' ");
            query.append("        ,OrderDate AS 'Date' ");
            // SUM(Amount) totals all lines of a quotation because rows are grouped by SalesOrderNo
            // below.
            query.append("        ,SUM(Amount) AS 'Amount' ");
            query.append("    FROM salesordersummary ");
            query.append("    JOIN customer ");
            query.append("      ON salesordersummary.CustomerCode = customer.CustomerCode ");
            query.append("    JOIN salesorder ");
            query.append("      ON salesorder.SalesOrderNo = salesordersummary.SalesOrderNo ");
            query.append("   WHERE 1 = 1 ");
            query.append("     AND salesordersummary.Status = 'A' ");
            query.append("     AND salesordersummary.TypeCode = 'IQT' ");
            // IFNULL turns a quotation with no payments into 0, so unpaid quotations and those
            // whose payments total 0.01 or less are excluded.
            query.append("     AND IFNULL((SELECT SUM(paymentdetails.Amount) FROM paymentdetails WHERE paymentdetails.SalesOrderNo = salesordersummary.SalesOrderNo),0) > 0.01 ");
            if(customerCode != null) query.append("  AND salesordersummary.CustomerCode = '").append(customerCode.replace("'","''")).append("' ");
            if(filter!=null) query.append(filter);
            query.append("GROUP BY salesorder.SalesOrderNo ");
            entityClass = Salesordersummary.class;
        }
    }
    
    @Override
    protected void format() {
        // A zero minimum and maximum width hides the key column while keeping its value in the
        // table model.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        // Column 3 holds the summed Amount in the quotation list.
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    } 
}
