/*
 * Maps one row of the itemsub table, keyed by a short code, with a description, a status, an
 * include flag and audit stamps. Every setter stores the new value and then reports the old and
 * new value through the inherited changeSupport, so listeners see each edit. Identity for equals
 * and hashCode rests only on the code, which getPrimarykey also hands to shared base-class logic.
 * getSaveError returns the first missing required value before a save.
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
@Table(name = "itemsub")
public class Itemsub extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the user, not generated, so it must be set before saving; at most 30 characters
     * fit the column.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ItemsubCode", nullable = false, length = 30)
    private String itemSubCode;
    @Column(name = "ItemSubDesc")
    private String itemSubDesc;
    /**
     * Single-character status; a new instance starts as 'A', and any other character is stored as
     * given.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "Include", nullable = false)
    private boolean include;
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
     * Calls the inherited create() before setting status to 'A', so that default holds whatever
     * create() leaves in status.
     */
    public Itemsub() {
        create();
        status = 'A';
    }

    public String getItemSubCode() {
        return itemSubCode;
    }

    /**
     * The code drives hashCode, so an instance already held in a hash-based set or map should not
     * be re-keyed in place.
     */
    public void setItemSubCode(String itemSubCode) {
        String oldItemSubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;
        changeSupport.firePropertyChange("itemSubCode", oldItemSubCode, itemSubCode);
    }

    public String getItemSubDesc() {
        return itemSubDesc;
    }

    public void setItemSubDesc(String itemSubDesc) {
        String oldItemSubDesc = this.itemSubDesc;
        this.itemSubDesc = itemSubDesc;
        changeSupport.firePropertyChange("itemSubDesc", oldItemSubDesc, itemSubDesc);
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
    public boolean isInclude() {
        return include;
    }

    @Override
    public void setInclude(boolean include) {
        boolean oldInclude = this.include;
        this.include = include;
        changeSupport.firePropertyChange("include", oldInclude, include);
    }

    /**
     * Hash of the code alone, 0 when it is null, which keeps equal codes at equal hashes as equals
     * requires.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemSubCode != null ? itemSubCode.hashCode() : 0);
        return hash;
    }

    /**
     * Equal when both codes are null or both hold the same string; description, status and audit
     * fields play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsub)) {
            return false;
        }
        Itemsub other = (Itemsub) object;
        if ((this.itemSubCode == null && other.itemSubCode != null) || (this.itemSubCode != null && !this.itemSubCode.equals(other.itemSubCode))) {
            return false;
        }
        return true;
    }

    /**
     * Text form is the description, not the code, and it is null while no description is set.
     */
    @Override
    public String toString() {
        return itemSubDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemSubCode;
    }

    /**
     * Checks the code first, then the description, and reports only the first missing one; an
     * empty string counts as missing, while a string of spaces passes.
     */
    @Override
    public String getSaveError() {
        if (itemSubCode == null || itemSubCode.isEmpty()) {
            return msgValueRequired("Class Code");
        } else if (itemSubDesc == null || itemSubDesc.isEmpty()) {
            return msgValueRequired("Class Description");
        } else {
            return msgNoError();
        }
    }
}
