/*
 * Builds a lookup of purchase order lines showing line ID, PO number and item specs, newest PO
 * number first.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Purchase Order List");

        query.append("SELECT purchasing.PurchasingID 'ID' ");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",ItemSpecs 'Item' ");
        query.append("FROM purchasing ");
        // Inner joins drop lines whose summary or item row is missing.
        query.append("JOIN purchasingsummary ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN item ON item.ItemCode = purchasing.ItemCode ");
        // 1 = 1 gives the filter fragment, which must start with AND or similar, a condition to
        // follow.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY purchasing.PurchasingNo DESC ");

        entityClass = Purchasing.class;
    }
}
