/*
 * Lists voucher counters of type 'VC' with their unpaid amount, oldest first. The list can be
 * limited to one supplier and can exclude counter numbers the caller passes as a list.
 */
package lookup;

import entity.Counter;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class VoucherDialog extends LookupDialog {

    public VoucherDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Voucher List");
        supplierCode = escape(supplierCode);
        query.append("  SELECT counter.CounterNo 'System #' ");
        query.append("        ,counter.DocumentNo 'Sub series' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,CounterDate 'Date' ");
        // Amount shown is what is still unpaid; for example, 1000 with 400 paid shows 600.
        query.append("        ,Amount - PaidAmount 'Amount' ");
        query.append("        ,counter.Type '' ");
        query.append("    FROM counter ");
        query.append("  LEFT  JOIN supplier ON supplier.SupplierCode = counter.SupplierCode ");
        query.append(" WHERE counter.Type = 'VC' ");
        query.append(supplierCode == null ? "" : "      AND counter.SupplierCode = '" + supplierCode + "'");
        // filter must not be null, since isEmpty() is called on it. It is inserted as is after NOT
        // IN, so it must already be a parenthesised list or subquery.
        query.append(filter.isEmpty() ? "" : "      AND counter.CounterNo NOT IN " + filter);
        query.append("ORDER BY CounterDate ");
        entityClass = Counter.class;
        // Column 5 holds counter.Type and is given as the secondary key index. format() shrinks it
        // to zero width, so it stays in the model but is not visible.
        setSecondaryKeyIndex(5);
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(5).setMaxWidth(0);
    }
}
