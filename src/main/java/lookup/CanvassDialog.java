/*
 * Lists canvass numbers, each with the total requested quantity summed through its detail lines
 * and sorted by canvass number; the chosen row maps to Canvassingsummary.
 */
package lookup;

import entity.Canvassingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class CanvassDialog extends LookupDialog {
    public CanvassDialog(Frame parent, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
               
        /* Set the title */
        setTitle("Canvass List");
        
        /* Assign query */
        query.append("  SELECT canvassingsummary.CanvassNo 'Canvass No.' ");
        query.append("        ,SUM(request.Quantity) AS 'Quantity' ");
        query.append("    FROM canvassingsummary ");
        // The LEFT JOINs keep canvasses that have no detail or request rows; their Quantity is
        // NULL.
        query.append("    LEFT JOIN canvassingdetail  ON canvassingdetail.CanvassNo = canvassingsummary.CanvassNo  ");
        query.append("    LEFT JOIN request ON request.requestID = canvassingdetail.requestID  ");

        // The filter is appended right after the joins and before GROUP BY, and the query has no
        // WHERE of its own, so any condition has to bring its own WHERE.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" GROUP BY canvassingsummary.CanvassNo ");
        query.append(" ORDER BY 1 ");
        /* Assign the data type of a row for later use */
        entityClass = Canvassingsummary.class;
    }   
    
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new QuantityRenderer());        
    }
}
