/*
 * Configures the terms lookup: code and day count from every terms row, narrowed by the caller's
 * filter, sorted by days and mapped to Terms.
 */
package lookup;

import entity.Terms;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class TermsDialog extends LookupDialog {

    public TermsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Terms List");

        query.append("SELECT TermCode 'Code' ");
        query.append(",NumberOfDays 'Days' ");
        query.append("FROM terms ");
        // This condition is always true, so a filter that begins with AND still forms valid SQL.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY NumberOfDays ");

        entityClass = Terms.class;
    }
}
