package lookup;

import entity.Area;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {
    
    public AreaDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        
        /* Set the title */
        setTitle("Company List");
        
        /* Assign query */
        query.append("SELECT AreaCode 'Code' ");
        query.append(",AreaName 'Name' ");
        query.append("FROM area ");
        query.append("WHERE Status = 'A' ");
       
       
        // The filter is appended directly after the Status condition, so it must start with its
        // own connector, such as AND.
        if (filter != null) {
            query.append(filter);            
        }
        query.append(" ORDER BY AreaName ");
        
        /* Assign the data type of a row for later use */
        entityClass = Area.class;
    }     
}
