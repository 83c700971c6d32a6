/*
 * Builds a lookup of active customer groups by code and description, ordered by description.
 */
package lookup;

import entity.Customergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomergroupDialog extends LookupDialog {

    public CustomergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Customer Group List");

        query.append("SELECT CustomerGroupCode 'Code' ");
        query.append(",CustomerGroupDesc 'Description' ");
        query.append("FROM customergroup ");
        query.append("WHERE Status = 'A' ");
        // The filter is appended verbatim after the Status condition, so it must continue the
        // WHERE clause (for example AND ...); null adds nothing.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY CustomerGroupDesc ");

        entityClass = Customergroup.class;
    }
}
