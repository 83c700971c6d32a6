/*
 * Lists active customers sorted by name, with their salesman and a flag that is 1 when the
 * customer code is also an active supplier code; the chosen row maps to Customer.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.ColorRenderer;

public class CustomerDialog extends LookupDialog {
    
    public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = true;
        
        /* Set the title */
        setTitle("Customer List");
        
        /* Assign query */
        query.append("SELECT CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append(",SalesManName 'Salesman' ");
        query.append(",CASE WHEN CustomerCode IN (SELECT SupplierCode FROM supplier WHERE supplier.Status = 'A') THEN 1 ELSE 0 END AS 'Supplier' ");
        query.append("FROM customer ");
        query.append("LEFT JOIN salesman ");
        query.append("ON salesman.SalesManCode = customer.SalesManCode ");
        query.append("WHERE customer.Status = 'A' ");
        
        // The filter follows the Status condition, so it should start with AND; ORDER BY is joined
        // to it with no leading space.
        if (filter != null) {
            query.append(filter);            
        }
        query.append("ORDER BY CustomerName ");
        
        /* Assign the data type of a row for later use */
        entityClass = Customer.class;
    }   
    
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        // A maximum width of 0 hides the Supplier flag column from view while its values stay in
        // the table model.
        table.getColumnModel().getColumn(3).setMaxWidth(0);
        
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(new ColorRenderer());
        }
    }
}
