/*
 * Builds a lookup of active receiving summaries. Each row shows RR number, document reference,
 * date, supplier name and type, newest first.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog {

    public ReceivingsummaryDialog(Frame parent, String filter, String supplierCode, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Receiving List");

        query.append("SELECT receivingsummary.ReceivingNo 'RR #' ");
        query.append(",ReceiptNo 'Doc. Ref' ");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",SupplierName 'Supplier' ");
        query.append(",TypeCode 'Type' ");
        query.append("FROM receivingsummary ");
        // A LEFT JOIN keeps receipts whose supplier code has no supplier row; their Supplier cell
        // is NULL.
        query.append("LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // The filter is appended verbatim after the Status condition and must continue the WHERE
        // clause.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ActualReceivedDate DESC ");

        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        // Column 2 is the received date.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
    }
}
