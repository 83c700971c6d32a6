/*
 * Configures the user lookup: user code and a "Last, First" name, narrowed by the caller's filter,
 * sorted by last name and then first name, and mapped to User.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("User List");

        query.append("SELECT UserCode 'User' ");
        query.append(",CONCAT(LastName, ', ', FirstName) 'Name' ");
        // Backticks quote the table name because USER is a reserved word in SQL.
        query.append("FROM `user` ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY LastName, FirstName ");

        entityClass = User.class;
    }
}
