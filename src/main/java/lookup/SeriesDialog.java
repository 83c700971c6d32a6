/*
 * Builds a lookup of the series table showing each code, its length and its last issued number,
 * ordered by code.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Series List");

        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesLength 'Length' ");
        query.append(",LastSeries 'Last #' ");
        query.append("FROM series ");
        // 1 = 1 gives an always-true base, so a filter starting with AND still forms valid SQL.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY SeriesCode ");

        entityClass = Series.class;
    }
}
