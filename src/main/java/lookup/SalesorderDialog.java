/*
 * Builds a multi-select lookup of sales order lines that still have quantity to deliver. It covers
 * active orders of one customer at one site and leaves out the listed type codes. The customer and
 * site are bound as query parameters, and the hidden ID column leads each row.
 */
package lookup;

import entity.Salesorder;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class SalesorderDialog extends LookupDialog {

    /**
     * Open lines (ordered more than delivered) of the customer's posted local orders at the site.
     */
    public SalesorderDialog(Frame parent, String customerCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        bMultiselect = true;

        setTitle("Sales Quotation List");

        query.append("SELECT salesorder.SalesOrderID ");
        query.append(",salesorder.SalesOrderNo 'SQ #' ");
        query.append(",salesordersummary.OrderDate 'Date' ");
        query.append(",item.ItemSpecs 'Item' ");
        query.append(",salesorder.OrderQuantity 'Ordered Qty' ");
        // IFNULL counts a NULL delivered quantity as 0.
        query.append(",IFNULL(salesorder.ReceivedQuantity, 0) 'Delivered Qty' ");
        // For example, ordered 10 and delivered 4 gives a balance of 6.
        query.append(",salesorder.OrderQuantity - IFNULL(salesorder.ReceivedQuantity, 0) 'Balance' ");
        query.append(",salesorder.Discount 'Discount' ");
        query.append("FROM salesordersummary ");
        query.append("JOIN salesorder ON salesorder.SalesOrderNo = salesordersummary.SalesOrderNo ");
        query.append("JOIN item ON item.ItemCode = salesorder.ItemCode ");
        query.append("WHERE salesordersummary.Status = 'A' ");
        // The two ? placeholders are bound in order by the customer and site values added to
        // queryParameters.
        query.append("AND salesordersummary.CustomerCode = ? ");
        query.append("AND salesordersummary.SiteCode = ? ");
        // IFNULL maps a NULL type to '', so orders without a type stay in the list. A bare NULL
        // NOT IN (...) is never true, so those orders would drop out.
        query.append("AND IFNULL(salesordersummary.TypeCode, '') NOT IN ('IQT', 'ISO', 'IDR', 'ESI', 'ESO', 'EADJ') ");
        // Lines already fully delivered, where the balance is 0 or less, are left out.
        query.append("AND salesorder.OrderQuantity - IFNULL(salesorder.ReceivedQuantity, 0) > 0 ");
        queryParameters.add(customerCode);
        queryParameters.add(siteCode);
        if (filter != null) {
            query.append(filter);
        }
        // Newest orders come first, and lines keep their order number and sequence within a date.
        query.append(" ORDER BY salesordersummary.OrderDate DESC, salesorder.SalesOrderNo, salesorder.Seq ");

        entityClass = Salesorder.class;
    }

    @Override
    protected void format() {
        // Hides the ID column while keeping it in the model.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        // Columns 4 to 6 are the ordered, delivered and balance quantities, and they share one
        // renderer.
        for (int i = 4; i <= 6; i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
    }
}
