/*
 * Configures the withdrawal type lookup: code and series of the transaction types whose code is in
 * a fixed list of six, narrowed by the caller's filter, sorted by code and mapped to
 * Transactiontype.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class WithdrawalTypeDialog extends LookupDialog {

    public WithdrawalTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Withdrawal Type List");

        query.append("SELECT TypeCode 'Code' ");
        query.append(",SeriesCode 'Series' ");
        query.append("FROM transactiontype ");
        query.append("WHERE TypeCode IN ('DR', 'DRT', 'IV', 'MN', 'SI', 'ADJ') ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY TypeCode ");

        entityClass = Transactiontype.class;
    }
}
