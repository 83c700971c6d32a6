/*
 * Maps the customeruser table, where each row is a login name tied to one Customer, with a
 * password, a status char and the audit columns. Setters store their value and then fire a change
 * notification. Identity rests on userName, and getSaveError checks name, customer and password in
 * that order before reporting no error.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "customeruser")
public class Customeruser extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Caller-assigned primary key of up to 45 characters. It alone drives equals, hashCode,
     * toString and getPrimarykey.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserName", nullable = false, length = 45)
    private String userName;
    /**
     * Many users may point at one Customer, whose code is written to this table's CustomerCode
     * column.
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    /**
     * Holds whatever value setPassword receives. getSaveError only requires it to be non-null and
     * non-empty.
     */
    @Column(name = "Password")
    private String password;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Runs the inherited create(), then defaults the status to 'A'.
     */
    public Customeruser() {
        create();
        status = 'A';
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Changing the key of a managed entity is not allowed by JPA, and it moves the object's hash
     * while it sits in any hashed collection.
     */
    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        changeSupport.firePropertyChange("userName", oldUserName, userName);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userName != null ? userName.hashCode() : 0);
        return hash;
    }

    /**
     * Two users are equal when their names match, and two users with null names also compare
     * equal. A null or non-Customeruser argument returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customeruser)) {
            return false;
        }
        Customeruser other = (Customeruser) object;
        if ((this.userName == null && other.userName != null) || (this.userName != null && !this.userName.equals(other.userName))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the user name, which is null until it is set.
     */
    @Override
    public String toString() {
        return userName;
    }

    @Override
    public Object getPrimarykey() {
        return userName;
    }

    /**
     * Returns the message for the first failure only, so a user with no name and no password
     * reports just "User Name". Unlike the customer-code check in Customer, an empty name or
     * password fails here.
     */
    @Override
    public String getSaveError() {
        if (userName == null || userName.isEmpty()) {
            return msgValueRequired("User Name");
        } else if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (password == null || password.isEmpty()) {
            return msgValueRequired("Password");
        } else {
            return msgNoError();
        }
    }
}
