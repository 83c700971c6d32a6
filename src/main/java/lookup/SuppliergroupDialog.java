/*
 * Configures a lookup over active supplier groups: the query returns code and description for rows
 * with Status 'A', narrowed by the caller's filter, sorted by description, and its rows map to
 * Suppliergroup.
 */
package lookup;

import entity.Suppliergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SuppliergroupDialog extends LookupDialog {

    public SuppliergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Supplier Group List");

        query.append("SELECT SupplierGroupCode 'Code' ");
        query.append(",SupplierGroupDesc 'Description' ");
        query.append("FROM suppliergroup ");
        query.append("WHERE Status = 'A' ");
        // The filter is raw SQL that continues the WHERE clause.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY SupplierGroupDesc ");

        entityClass = Suppliergroup.class;
    }
}
