/*
 * Maps one row of the suppliergroup table to a bean whose setters raise a property change carrying
 * the old and new value of the field. Identity rests on the code alone: hashCode, equals and
 * getPrimarykey all read supplierGroupCode, while toString shows the description instead.
 * getSaveError checks the code and then the description in a fixed order and returns the message
 * for the first one missing, otherwise the no-error message, so a caller sees one problem at a
 * time.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "suppliergroup")
public class Suppliergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key assigned by the caller, not generated; the column holds up to 30 characters, but
     * getSaveError only rejects null or empty, so length is left to the database.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierGroupCode", nullable = false, length = 30)
    private String supplierGroupCode;
    @Column(name = "SupplierGroupDesc")
    private String supplierGroupDesc;
    /**
     * Primitive char, so it can never be null; the constructor gives it 'A' and any other
     * character is stored exactly as set.
     */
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
     * create() runs first and status is assigned after it, so 'A' is the value in place when the
     * constructor returns, whatever create() did before.
     */
    public Suppliergroup() {
        create();
        status = 'A';
    }

    public String getSupplierGroupCode() {
        return supplierGroupCode;
    }

    public void setSupplierGroupCode(String supplierGroupCode) {
        // The old value is kept before the assignment because the event needs both values, and
        // after the next line the previous one would be gone; every setter in this class follows
        // the same order.
        String oldSupplierGroupCode = this.supplierGroupCode;
        this.supplierGroupCode = supplierGroupCode;
        changeSupport.firePropertyChange("supplierGroupCode", oldSupplierGroupCode, supplierGroupCode);
    }

    public String getSupplierGroupDesc() {
        return supplierGroupDesc;
    }

    public void setSupplierGroupDesc(String supplierGroupDesc) {
        String oldSupplierGroupDesc = this.supplierGroupDesc;
        this.supplierGroupDesc = supplierGroupDesc;
        changeSupport.firePropertyChange("supplierGroupDesc", oldSupplierGroupDesc, supplierGroupDesc);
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
        // Key-only hash: a group whose code is still null hashes to 0, which stays consistent with
        // equals treating two null codes as equal.
        hash += (supplierGroupCode != null ? supplierGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(object instanceof Suppliergroup)) {
            return false;
        }
        Suppliergroup other = (Suppliergroup) object;
        if ((this.supplierGroupCode == null && other.supplierGroupCode != null) || (this.supplierGroupCode != null && !this.supplierGroupCode.equals(other.supplierGroupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description rather than the key, so a fresh instance prints as null until
        // setSupplierGroupDesc is called.
        return supplierGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return supplierGroupCode;
    }

    @Override
    public String getSaveError() {
        // Example: code "G1" with description "" passes the first test, fails the second and
        // returns the description message; because the code is tested first, a record missing both
        // reports only the code.
        if (supplierGroupCode == null || supplierGroupCode.isEmpty()) {
            return msgValueRequired("Supplier Group Code");
        } else if (supplierGroupDesc == null || supplierGroupDesc.isEmpty()) {
            return msgValueRequired("Supplier Group Description");
        } else {
            return msgNoError();
        }
    }
}
