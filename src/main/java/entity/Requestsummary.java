/*
 * JPA entity for the requestsummary table: a request header keyed by a request number, holding
 * dates, audit fields, links to site, customer, preparing user, area and item group, and the
 * Request lines that point back to it. Each setter except setRequestList assigns the field and
 * then fires a property change through the changeSupport inherited from BaseEntity, so bound views
 * see edits. The constructor fills defaults from LoginInfo, and getSaveError checks the required
 * links before a save. Equality and hashing use only requestNo.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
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
@Table(name = "requestsummary")
@NamedQueries({
    // Returns every row with no filter or ordering.
    @NamedQuery(name = "Requestsummary.findAll", query = "SELECT r FROM Requestsummary r")})
public class Requestsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key of up to 20 characters; with no generator annotation, it has to be assigned
    // before the entity is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "RequestNo", nullable = false, length = 20)
    private String requestNo;
    // TemporalType.DATE keeps only the calendar date, so any time of day set here is dropped when
    // stored.
    @Basic(optional = false)
    @Column(name = "RequestDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date requestDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    // createdID and createdDate are mandatory columns, so a row cannot be inserted until they are
    // filled.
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
    // Site, customer and preparing user are non-optional joins, so a row cannot be stored while
    // any of them is null.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Inverse side of the relation, owned by Request.requestNo, so adding a line to this list
    // alone writes no foreign key; the Request must also point back. REMOVE is not among the
    // cascades, so deleting a summary does not delete its lines through JPA.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "requestNo")
    private List<Request> requestList = new ArrayList<Request>();
    // Optional in the mapping, but getSaveError still requires it and reports it as "Company".
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Column(name = "Department")
    private String department;
    @Column(name = "Purpose")
    private String purpose;
    @JoinColumn(name = "ItemGroup", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroup;
    @Column(name = "DocumentNo")
    private String documentNo;
    // Constructor sets 'A' here; the setter stores any other character unchecked.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    // create() from BaseEntity runs before the defaults are set. If no user is logged in,
    // preparedBy and siteCode stay null; getSaveError reports the missing site but not the missing
    // user.
    public Requestsummary() {
        create();
        status='A';
        requestDate=new Date();
        if (LoginInfo.getUser() != null) {
            preparedBy = LoginInfo.getUser();
            siteCode = LoginInfo.getSite();
        }
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        String oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        // Firing after the assignment means listeners read the new value from the bean.
        // PropertyChangeSupport skips the event when old and new values are equal and non-null.
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        Date oldRequestDate = this.requestDate;
        this.requestDate = requestDate;
        changeSupport.firePropertyChange("requestDate", oldRequestDate, requestDate);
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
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

    public List<Request> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<Request> requestList) {
        // Swaps the list reference directly, with no change event.
        this.requestList = requestList;
    }

    @Override
    public int hashCode() {
        // Hash depends only on the key, so every instance whose requestNo is still null hashes to
        // 0, and changing requestNo changes the hash.
        int hash = 0;
        hash += (requestNo != null ? requestNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Requestsummary)) {
            return false;
        }
        Requestsummary other = (Requestsummary) object;
        // A null key matches only another null key, so two new summaries without numbers compare
        // equal, while "R1" never equals a null-keyed one.
        if ((this.requestNo == null && other.requestNo != null) || (this.requestNo != null && !this.requestNo.equals(other.requestNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the request number, which is null until one is set.
        return requestNo;
    }

    @Override
    public Object getPrimarykey() {
        // Exposes requestNo as the generic key BaseEntity callers use.
        return requestNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in order site, area, item group, and only the first failure is returned: with
        // a site but no area or item group, the result is the "Company" message. Customer and
        // preparing user are not checked here.
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        if (areaCode==null)
        {
            return msgValueRequired("Company");
        }
        if (itemGroup==null)
        {
            return msgValueRequired("Item Group");
        }
        return msgNoError();
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        String oldDepartment = this.department;
        this.department = department;
        changeSupport.firePropertyChange("department", oldDepartment, department);
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        String oldPurpose = this.purpose;
        this.purpose = purpose;
        changeSupport.firePropertyChange("purpose", oldPurpose, purpose);
    }

    public Itemgroup getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(Itemgroup itemGroup) {
        Itemgroup oldItemGroup = this.itemGroup;
        this.itemGroup = itemGroup;
        changeSupport.firePropertyChange("itemGroup", oldItemGroup, itemGroup);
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
        // The char is boxed to Character for the event, so setting the same status twice fires
        // nothing.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }
    
}
