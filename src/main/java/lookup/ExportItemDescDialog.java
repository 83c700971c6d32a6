/*
 * Builds a lookup of the descriptions of active items, with one row for each distinct description,
 * sorted alphabetically; the SQL is assembled in the constructor, and format changes no columns.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ExportItemDescDialog extends LookupDialog{
    
    public ExportItemDescDialog(BaseForm parent, String filter, EntityManager entityManager) {
        this(parent,null,filter,entityManager);
    }
    
    public ExportItemDescDialog(BaseForm parent, String site, String filter, EntityManager entityManager) {
        super(parent,entityManager);
        
        this.site = site;
        
        bCache = true;
        
        setTitle("Item List");
        
        query.append("       SELECT ItemSpecs 'Description' ");
      
        query.append("        FROM item ");
        query.append("   LEFT JOIN itemgroup ");
        query.append("          ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("       WHERE item.Status = 'A' ");   
        
        // The filter is raw SQL placed after the status condition and before GROUP BY, so it must
        // begin with AND or OR, for example " AND itemgroup.ItemGroupCode = 'X' ".
        if (filter!=null) query.append(filter);
        
        // Grouping by ItemSpecs collapses items that share a description into a single row.
        query.append("GROUP BY  Item.ItemSpecs  ");
       
        query.append("ORDER BY  Item.ItemSpecs ");
        
        entityClass = Item.class;
        System.out.print(query);
    }
    
    @Override
    protected void format() {
    }
}
