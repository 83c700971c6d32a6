/*
 * Builds a lookup of active forwarders by code and name, ordered by name.
 */
package lookup;

import entity.Forwarder;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ForwarderDialog extends LookupDialog {

    public ForwarderDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Forwarder List");

        query.append("SELECT ForwarderCode 'Code' ");
        query.append(",ForwarderName 'Name' ");
        query.append("FROM forwarder ");
        query.append("WHERE Status = 'A' ");
        // The filter is appended verbatim after the Status condition and must continue the WHERE
        // clause; null adds nothing.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ForwarderName ");

        entityClass = Forwarder.class;
    }
}
