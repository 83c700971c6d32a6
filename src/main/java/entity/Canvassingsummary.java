/*
 * JPA entity for the header of a canvass, stored in table canvassingsummary. It is keyed by a
 * CanvassNo string of up to 20 characters that the caller supplies, and it holds the date, status,
 * area, preparer, document number, remarks and audit fields. Its lines are the Canvassingdetail
 * rows whose canvassNo points back here, and canvassList is the inverse view of that link. The
 * constructor presets the status and date, and setters other than setCanvassList report changes
 * through changeSupport from BaseEntity. getSaveError checks the area before saving.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "canvassingsummary")
@NamedQueries({
    @NamedQuery(name = "Canvassingsummary.findAll", query = "SELECT r FROM Canvassingsummary r")})
public class Canvassingsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no generator, so setCanvassNo must be given a value before the entity is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "CanvassNo", nullable = false, length = 20)
    private String canvassNo;
    @Basic(optional = false)
    @Column(name = "CanvassDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date canvassDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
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
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Persist, merge and refresh reach the lines, but remove does not, so deleting a summary
    // leaves its lines to be handled separately. Because of mappedBy, changing this list alone
    // does not change which summary a line's CanvassNo column names.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "canvassNo")
    private List<Canvassingdetail> canvassList;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Column(name = "DocumentNo")
    private String documentNo;
    // A primitive char, so it can never be null in memory; the constructor starts it at 'A'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    // Presets a status of 'A' and today's date for a new header. For rows loaded by JPA, these
    // values are replaced by the stored ones.
    public Canvassingsummary() {
        create();
        status = 'A';
        canvassDate = new Date();
    }

    public String getCanvassNo() {
        return canvassNo;
    }

    public void setCanvassNo(String canvassNo) {
        String oldCanvassNo = this.canvassNo;
        this.canvassNo = canvassNo;
        changeSupport.firePropertyChange("canvassNo", oldCanvassNo, canvassNo);
    }

    public Date getCanvassDate() {
        return canvassDate;
    }

    public void setCanvassDate(Date canvassDate) {
        Date oldCanvassDate = this.canvassDate;
        this.canvassDate = canvassDate;
        changeSupport.firePropertyChange("canvassDate", oldCanvassDate, canvassDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }
    
    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }
    
    public List<Canvassingdetail> getCanvassList() {
        return canvassList;
    }

    // Unlike the other setters, this one fires no property change, so bound listeners are not told
    // when the list is replaced, and the lines' own canvassNo fields are left untouched.
    public void setCanvassList(List<Canvassingdetail> canvassList) {
        this.canvassList = canvassList;
    }

    // Hashes the key string alone, with a null key giving 0, which matches equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (canvassNo != null ? canvassNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Canvassingsummary)) {
            return false;
        }
        // Equality rests on canvassNo alone, so two new headers whose numbers are still null are
        // equal.
        Canvassingsummary other = (Canvassingsummary) object;
        if ((this.canvassNo == null && other.canvassNo != null) || (this.canvassNo != null && !this.canvassNo.equals(other.canvassNo))) {
            return false;
        }
        return true;
    }

    // Returns the key itself, which is null until setCanvassNo is called.
    @Override
    public String toString() {
        return canvassNo;
    }

    @Override
    public Object getPrimarykey() {
        return canvassNo;
    }

    // Only the area is checked here: a null areaCode yields msgValueRequired with the label
    // "Company", and any other state passes.
    @Override
    public String getSaveError() {
        if(areaCode==null) {
            return msgValueRequired("Company");
        }
        return msgNoError();
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }
    
}
