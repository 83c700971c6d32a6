/*
 * Builds a lookup of transaction types, limited to RR, MRR and EXP, with their series codes.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ReceivingTypeDialog extends LookupDialog {

    public ReceivingTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Receiving Type List");

        query.append("SELECT TypeCode 'Code' ");
        query.append(",SeriesCode 'Series' ");
        query.append("FROM transactiontype ");
        // The fixed IN list is the base rule, and a caller's filter can only narrow it further,
        // since it follows with its own AND.
        query.append("WHERE TypeCode IN ('RR', 'MRR', 'EXP') ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY TypeCode ");

        entityClass = Transactiontype.class;
    }
}
