/*
 * Maps one row of the scanfile table, which holds a stored file's raw bytes and its extension
 * under a key the database generates on insert. Salesordersummary owns the link through its FileID
 * join column, and the summary list here is only the inverse view of that link. The audit ID and
 * date setters fire property-change events, while the file, key and extension setters do not.
 * getSaveError always reports no error, so nothing is validated before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "scanfile")
public class Scanfile extends BaseEntity implements Serializable {

    /**
     * Large-object column holding the raw file bytes exactly as they were set.
     */
    @Lob
    @Column(name = "File")
    private byte[] file;
    /**
     * The inverse side: adding to this list does not change any FileID column, because only
     * Salesordersummary.fileID is written.
     */
    @OneToMany(mappedBy = "fileID")
    private List<Salesordersummary> salesordersummaryList;
    /**
     * With IDENTITY the value stays null until the insert is flushed. Because hashCode and equals
     * use it, both change once the key is assigned.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "FileID", nullable = false)
    private Integer fileID;
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    /**
     * Unlike on Salesordersummary, the updated audit columns are non-null here, so they must hold
     * values by insert time.
     */
    @Basic(optional = false)
    @Column(name = "UpdatedID", nullable = false, length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "UpdatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "Extension")
    private String extension;

    /**
     * Only create() runs; every mapped field starts null.
     */
    public Scanfile() {
        create();
    }

    @Override
    public Object getPrimarykey() {
        return fileID;
    }

    @Override
    public String getSaveError() {
        // Always returns msgNoError, so any file content or extension is accepted.
        return msgNoError();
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

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        // The file, key and extension setters fire no property-change events, so bound listeners
        // are not told about these changes.
        this.file = file;
    }

    public Integer getFileID() {
        return fileID;
    }

    public void setFileID(Integer fileID) {
        this.fileID = fileID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (fileID != null ? fileID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Scanfile)) {
            return false;
        }
        Scanfile other = (Scanfile) object;
        // Equality uses the key alone, so two unsaved instances with null keys compare equal.
        if ((this.fileID == null && other.fileID != null) || (this.fileID != null && !this.fileID.equals(other.fileID))) {
            return false;
        }
        return true;
    }

    /**
     * fileID is null before insert, so an unsaved record is shown as "null".
     */
    @Override
    public String toString() {
        return String.valueOf(fileID);
    }

    public List<Salesordersummary> getSalesordersummaryList() {
        return salesordersummaryList;
    }

    public void setSalesordersummaryList(List<Salesordersummary> salesordersummaryList) {
        this.salesordersummaryList = salesordersummaryList;
    }
    

}
