/*
 * Builds a lookup of employees by code and name, ordered by last name and then first name.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Employee List");

        query.append("SELECT EmployeeCode 'Code' ");
        query.append(",LastName 'Last Name' ");
        query.append(",FirstName 'First Name' ");
        query.append("FROM employee ");
        // 1 = 1 gives an always-true base, so a filter starting with AND still forms valid SQL.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY LastName, FirstName ");

        entityClass = Employee.class;
    }
}
