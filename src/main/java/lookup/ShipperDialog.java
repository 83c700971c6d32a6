/*
 * Builds a lookup of active shippers showing code, name, start date and end date, ordered by name.
 */
package lookup;

import entity.Shipper;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Shipper List");

        query.append("SELECT ShipperCode 'Code' ");
        query.append(",ShipperName 'Name' ");
        query.append(",StartDate 'Start' ");
        query.append(",EndDate 'End' ");
        query.append("FROM shipper ");
        query.append("WHERE Status = 'A' ");
        // The filter is appended verbatim after the Status condition and must continue the WHERE
        // clause.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ShipperName ");

        entityClass = Shipper.class;
    }

    @Override
    protected void format() {
        // Columns 2 and 3 are the start and end dates.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
    }
}
