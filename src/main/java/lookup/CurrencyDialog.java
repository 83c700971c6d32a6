package lookup;

import entity.Currency;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CurrencyDialog extends LookupDialog {
    
    public CurrencyDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        /* Set the title */
        setTitle("Currency List");
        
        /* Assign query */
        query.append("SELECT  CurrencyCode 'Code' ");
        query.append("       ,CurrencyDesc 'Description' ");
        query.append("  FROM currency ");
        // "1 = 1" lets any filter start with AND without checking whether other conditions exist.
        query.append(" WHERE 1 = 1 ");
        
        // There is no ORDER BY, so rows come back in the database's own order.
        if (filter != null) {
            query.append(filter);            
        }
        
        /* Assign the data type of a row for later use */
        entityClass = Currency.class;
    }   
}
