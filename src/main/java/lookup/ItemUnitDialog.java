/*
 * Builds a multi-select lookup of an item's units with conversion and price, smallest conversion
 * first. Callers marked special also get the discount and net of each unit. The site passed in is
 * stored on the dialog.
 */
package lookup;

import entity.Itemunit;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemUnitDialog extends LookupDialog {

    public ItemUnitDialog(Frame parent, String filter, EntityManager entityManager) {
        // Convenience form with no site and no discount or net columns.
        this(parent, null, filter, false, entityManager);
    }

    /**
     * Lists the units and prices of the item(s) matched by filter. Special users also see the
     * discount and net of each unit.
     */
    public ItemUnitDialog(Frame parent, String site, String filter, boolean special, EntityManager entityManager) {
        super(parent, entityManager);

        this.site = site;
        // Lets the user pick several units at once.
        bMultiselect = true;

        setTitle("Item Units / Prices");

        query.append("SELECT itemunit.ItemunitID ");
        query.append(",unitofmeasure.UnitOfMeasureDesc 'Unit' ");
        query.append(",itemunit.Conversion 'Conversion' ");
        query.append(",itemunit.Price 'Price' ");
        // This changes the result from four columns (ID, Unit, Conversion, Price) to six.
        if (special) {
            query.append(",itemunit.Discount 'Discount' ");
            query.append(",itemunit.Net 'Net' ");
        }
        query.append("FROM itemunit ");
        query.append("JOIN item ON item.ItemCode = itemunit.ItemCode ");
        // A LEFT JOIN keeps units whose unit-of-measure code has no match; their Unit cell is then
        // NULL.
        query.append("LEFT JOIN unitofmeasure ON unitofmeasure.UnitOfMeasureCode = itemunit.UnitOfMeasureCode ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY itemunit.Conversion ");

        entityClass = Itemunit.class;
    }

    @Override
    protected void format() {
        // The ID column is shrunk to zero width, so it stays in the model but is not seen.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        // Column 3 is Price.
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
        if (table.getColumnModel().getColumnCount() > 6) {
            table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        }
    }
}
