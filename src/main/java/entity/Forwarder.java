/*
 * Persists a forwarder row keyed by a caller-chosen code, holding a name, a one-character status
 * and audit columns. A new instance calls the inherited create() and then starts with status 'A';
 * loading a row from JPA replaces that default with the stored value. Each setter keeps the prior
 * value, assigns, and fires a property change through the inherited changeSupport. equals and
 * hashCode use only the code, and getSaveError names the first required field that is missing.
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
@Table(name = "forwarder")
public class Forwarder extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Caller-assigned key with a declared length of 30; getSaveError treats null and empty alike
     * as missing.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ForwarderCode", nullable = false, length = 30)
    private String forwarderCode;
    @Column(name = "ForwarderName")
    private String forwarderName;
    /**
     * A primitive char, so it can never hold null and always fills the non-null column; its
     * starting value comes from the constructor, not from the database.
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

    public Forwarder() {
        create();
        status = 'A';
    }

    public String getForwarderCode() {
        return forwarderCode;
    }

    public void setForwarderCode(String forwarderCode) {
        // Reading the field first lets the event report what was replaced; listeners get the old
        // and new values in that order.
        String oldForwarderCode = this.forwarderCode;
        this.forwarderCode = forwarderCode;
        changeSupport.firePropertyChange("forwarderCode", oldForwarderCode, forwarderCode);
    }

    public String getForwarderName() {
        return forwarderName;
    }

    public void setForwarderName(String forwarderName) {
        String oldForwarderName = this.forwarderName;
        this.forwarderName = forwarderName;
        changeSupport.firePropertyChange("forwarderName", oldForwarderName, forwarderName);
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
        // Depends only on forwarderCode, matching equals; a forwarder without a code hashes to 0.
        hash += (forwarderCode != null ? forwarderCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Forwarder)) {
            return false;
        }
        Forwarder other = (Forwarder) object;
        // False when exactly one code is null or the two codes differ; two forwarders that both
        // lack a code compare equal, whatever their names or statuses.
        if ((this.forwarderCode == null && other.forwarderCode != null) || (this.forwarderCode != null && !this.forwarderCode.equals(other.forwarderCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name alone, so the text is null when no name has been set, and two
        // forwarders with the same name show the same text.
        return forwarderName;
    }

    @Override
    public Object getPrimarykey() {
        return forwarderCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name, so only the first missing value is reported; status
        // is not validated here.
        if (forwarderCode == null || forwarderCode.isEmpty()) {
            return msgValueRequired("Forwarder Code");
        } else if (forwarderName == null || forwarderName.isEmpty()) {
            return msgValueRequired("Forwarder Name");
        } else {
            return msgNoError();
        }
    }
}
