/*
 * Maps a row of the site table to a JPA entity keyed by site code, holding a name, a one-character
 * status, and the created and updated columns. The constructor runs the inherited create() and
 * sets the status to 'A'. Each setter assigns its field and then notifies the inherited
 * changeSupport with the old and new values, so bound listeners can follow edits. The code alone
 * drives equals, hashCode and getPrimarykey, and getSaveError requires a non-empty code and name.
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
@Table(name = "site")
public class Site extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The mapping declares up to 30 characters for the key column, but the setter does not trim
     * the code or check its length.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 30)
    private String siteCode;
    @Column(name = "SiteName")
    private String siteName;
    /**
     * A primitive char never holds null, which matches the non-null Status column. New sites get
     * 'A'.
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

    public Site() {
        create();
        status = 'A';
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        // Captured first so the event reports the status as it was before the change, for example
        // 'A' followed by the value passed in.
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
        // The hash depends only on the code, which keeps it consistent with equals. A site whose
        // code changes gets a new hash.
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // With siteCode "MAIN" on both sides the result is true, whatever siteName holds. If this
        // code is null, the other code must be null too.
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns siteName, so an unnamed site prints as null.
        return siteName;
    }

    @Override
    public Object getPrimarykey() {
        return siteCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked first, then the name. An empty string fails the same way as null.
        if (siteCode == null || siteCode.isEmpty()) {
            return msgValueRequired("Site Code");
        } else if (siteName == null || siteName.isEmpty()) {
            return msgValueRequired("Site Name");
        } else {
            return msgNoError();
        }
    }
}
