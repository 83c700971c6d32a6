/*
 * Configures a lookup over withdrawal summaries whose status is not 'C'. It shows system number,
 * document number, PO number, customer name and date, with the highest number first, and maps rows
 * to Withdrawalsummary. format() then renders the date column.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {

    public WithdrawalsummaryDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Sales Order List");

        query.append("SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        query.append(",withdrawalsummary.DocumentNo 'Invoice #' ");
        query.append(",withdrawalsummary.PONo 'Ref. #' ");
        query.append(",CustomerName 'Customer' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append("FROM withdrawalsummary ");
        // The LEFT JOIN keeps summaries whose customer code has no customer row; for those rows
        // the Customer cell is null.
        query.append("LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("WHERE withdrawalsummary.Status <> 'C' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY withdrawalsummary.WithdrawalNo DESC ");

        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        // Index 4 is the fifth selected column, 'Date', which this renderer centres as MM/dd/yyyy.
        table.getColumnModel().getColumn(4).setCellRenderer(new DateRenderer());
    }
}
