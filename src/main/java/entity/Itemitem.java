/*
 * Maps an itemitem row whose key the database generates and which links to one Item through the
 * Item1 column. Only the ID getter and the audit accessors are public; each audit setter saves the
 * old value, assigns, and reports the change through the inherited changeSupport. Identity and
 * hashing are built on the generated ID, and validation on the item1 reference.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemitem")
public class Itemitem extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation leaves this null until the row is inserted, and there is no setter, so
     * the database is its only source.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemitemID", nullable = false)
    private Long itemitemID;
    /**
     * Foreign key column Item1 refers to Item's ItemCode column; getSaveError requires this
     * reference to be present.
     */
    @JoinColumn(name = "Item1", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item item1;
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
     * New link rows run the inherited create() the same way the other entities do.
     */
    public Itemitem() {
        create();
    }

    public Long getItemitemID() {
        return itemitemID;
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
        // An unsaved instance hashes to 0, and its hash changes once the insert assigns an ID, so
        // a new instance added to a hash set before saving can no longer be found reliably
        // afterwards.
        hash += (itemitemID != null ? itemitemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemitem)) {
            return false;
        }
        Itemitem other = (Itemitem) object;
        // Two unsaved instances both have null IDs and so compare equal until the database numbers
        // them.
        if ((this.itemitemID == null && other.itemitemID != null) || (this.itemitemID != null && !this.itemitemID.equals(other.itemitemID))) {
            return false;
        }
        return true;
    }

    @Override
    public Object getPrimarykey() {
        // Null before the first insert, because the key comes from the database.
        return itemitemID;
    }

    @Override
    public String getSaveError() {
        // Passes only when item1 holds an Item; the fields of that Item are not inspected.
        if (item1 == null) {
            return msgValueRequired("Item");
        } else {
            return msgNoError();
        }
    }
}
