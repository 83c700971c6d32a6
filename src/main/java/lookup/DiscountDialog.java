/*
 * Builds a lookup of customer discounts, one row per customer and item class, showing the
 * customer's name in place of its code.
 */
package lookup;

import entity.Customerdiscount;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class DiscountDialog extends LookupDialog {

    public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Discount List");

        query.append("SELECT CustomerDiscountID 'ID' ");
        query.append(",CustomerName 'Customer' ");
        // Columns are qualified with the customerdiscount table so the references stay unambiguous
        // across the join.
        query.append(",customerdiscount.ItemsubCode 'Item Class' ");
        query.append(",customerdiscount.Discount ");
        query.append("FROM customerdiscount ");
        // An inner join, so a discount whose customer code has no customer row is left out.
        query.append("JOIN customer ON customer.CustomerCode = customerdiscount.CustomerCode ");
        // 1 = 1 lets the filter fragment start with AND.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY CustomerName, customerdiscount.ItemsubCode ");

        entityClass = Customerdiscount.class;
    }
}
