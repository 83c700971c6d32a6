/*
 * Maps the customergroup table, keyed by a code the caller supplies rather than one the database
 * generates. Setters for the stored columns report changes through the inherited changeSupport so
 * bound views stay in step. The customer list is the inverse side of a relationship owned by
 * Customer, and it is replaced without an event. getSaveError checks the code and then the
 * description before a save, and both equals and hashCode rely on the code alone.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 *
 * Entity Class for Customer Group
 */
@Entity
@Table(name = "customergroup")
@NamedQueries({
    @NamedQuery(name = "Customergroup.findAll", query = "SELECT c FROM Customergroup c")})
public class Customergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator is declared, so customerGroupCode must be set before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerGroupCode", nullable = false, length = 30)
    private String customerGroupCode;
    @Basic(optional = false)
    @Column(name = "CustomerGroupDesc", nullable = false, length = 45)
    private String customerGroupDesc;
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
    // A primitive char, so it is never null; it holds the zero char unless the no-argument
    // constructor or setStatus sets it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // mappedBy makes Customer's customerGroupCode field the owning side, so adding to this list
    // alone writes nothing; each Customer must point at this group. REFRESH cascades reloading to
    // the listed customers.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerGroupCode")
    private List<Customer> customerList;

    // Only this constructor runs create() and sets status to 'A'; the other two skip create() and
    // leave status at the zero char.
    public Customergroup() {
        create();
        status='A';
    }

    public Customergroup(String customerGroupCode) {
        this.customerGroupCode = customerGroupCode;
    }

    // Sets four of the five non-null columns; status, also required, stays at the zero char.
    public Customergroup(String customerGroupCode, String customerGroupDesc, String createdID, Date createdDate) {

        this.customerGroupCode = customerGroupCode;
        this.customerGroupDesc = customerGroupDesc;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getCustomerGroupCode() {
        return customerGroupCode;
    }

    public void setCustomerGroupCode(String customerGroupCode) {
        String oldCustomerGroupCode = this.customerGroupCode;
        this.customerGroupCode = customerGroupCode;
        changeSupport.firePropertyChange("customerGroupCode", oldCustomerGroupCode, customerGroupCode);
    }

    public String getCustomerGroupDesc() {
        return customerGroupDesc;
    }

    public void setCustomerGroupDesc(String customerGroupDesc) {
        String oldItemSubDesc = this.customerGroupDesc;
        this.customerGroupDesc = customerGroupDesc;
        changeSupport.firePropertyChange("customerGroupDesc", oldItemSubDesc, customerGroupDesc);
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

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public char getStatus() {
        return status;
    }

    // The char values are boxed to Character for the change event.
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // The hash depends only on the code, matching equals; an instance with no code hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerGroupCode != null ? customerGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customergroup)) {
            return false;
        }
        Customergroup other = (Customergroup) object;
        if ((this.customerGroupCode == null && other.customerGroupCode != null) || (this.customerGroupCode != null && !this.customerGroupCode.equals(other.customerGroupCode))) {
            return false;
        }
        return true;
    }

    // Returns the description for display, or null if none is set.
    @Override
    public String toString() {
        return customerGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return customerGroupCode;
    }

    // Checks run in order. A null or empty code gives the Brand Code message; otherwise a
    // non-empty description passes; otherwise the result is the Brand Name message. For example,
    // code G1 with an empty description yields the Brand Name message.
    @Override
    public String getSaveError() {
        if (customerGroupCode == null || customerGroupCode.isEmpty()) {
            return msgValueRequired("Brand Code");
        } else if (customerGroupCode != null && customerGroupDesc != null && !customerGroupDesc.isEmpty()) {
            return msgNoError();
        } else {
            return msgValueRequired("Brand Name");
        }
    }
}
