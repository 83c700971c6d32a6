/*
 * Builds a lookup of receiving lines from active receiving summaries. Each row shows the line ID,
 * RR number, received date, item specs, quantity and amount, newest first.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class ReceivingDialog extends LookupDialog {

    public ReceivingDialog(Frame parent, String supplierCode, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Receiving List");

        query.append("SELECT receiving.ReceivingID 'ID' ");
        query.append(",receiving.ReceivingNo 'RR #' ");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",ItemSpecs 'Item' ");
        query.append(",ReceivedQuantity 'Qty' ");
        query.append(",receiving.Amount 'Amount' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN item ON item.ItemCode = receiving.ItemCode ");
        // Only lines whose summary is active are listed. The filter is appended after this
        // condition.
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // The date comes from the summary, so lines of one receipt share it.
        query.append(" ORDER BY ActualReceivedDate DESC ");

        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        // Columns 2, 4 and 5 are Date, Qty and Amount, each formatted by its matching renderer.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
