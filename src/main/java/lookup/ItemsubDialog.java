/*
 * Builds a lookup of active item classes by code and description, ordered by code.
 */
package lookup;

import entity.Itemsub;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemsubDialog extends LookupDialog {

    public ItemsubDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Item Class List");

        query.append("SELECT itemsub.ItemsubCode 'Code' ");
        query.append(",itemsub.ItemSubDesc 'Description' ");
        query.append("FROM itemsub ");
        // The LEFT JOIN lets the filter test item columns while keeping classes that have no
        // items.
        query.append("LEFT JOIN item ON item.ItemsubCode = itemsub.ItemsubCode ");
        query.append("WHERE itemsub.Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // Collapses the one row per joined item back to one row per class.
        query.append(" GROUP BY itemsub.ItemsubCode ");
        query.append(" ORDER BY itemsub.ItemsubCode ");

        entityClass = Itemsub.class;
    }
}
