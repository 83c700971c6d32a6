/*
 * Maps the brand table to an entity keyed by a brand code, with a name, an optional tax code and
 * created/updated audit columns. Each setter stores the new value and then fires a property change
 * through the inherited changeSupport, which is what lets a listener from addUpdateListener
 * restamp the update fields. Only the no-argument constructor stamps the creator through create();
 * the others leave audit fields to the caller. Equality and hashing depend on the brand code
 * alone.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "brand")
@NamedQueries({
    // Named query returning every brand row, unfiltered and unordered.
    @NamedQuery(name = "Brand.findAll", query = "SELECT b FROM Brand b") })
public class Brand extends BaseEntity implements Serializable {
  private static final long serialVersionUID = 1L;
  // The brand code is the primary key and is required, up to 30 characters.
  @Id
  @Basic(optional = false)
  @Column(name = "BrandCode", nullable = false, length = 30)
  private String brandCode;
  @Basic(optional = false)
  @Column(name = "BrandName", nullable = false, length = 45)
  private String brandName;
  @Basic(optional = false)
  @Column(name = "CreatedID", nullable = false, length = 15)
  private String createdID;
  @Basic(optional = false)
  @Column(name = "CreatedDate", nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Date createdDate;
  // The update fields map to nullable columns, so a brand that was never changed can leave them
  // empty.
  @Column(name = "UpdatedID", length = 15)
  private String updatedID;
  @Column(name = "UpdatedDate")
  @Temporal(TemporalType.TIMESTAMP)
  private Date updatedDate;
  @Column(name = "TaxCode")
  private String taxCode;

  // create() fills the creator fields only when a user is logged in; otherwise they stay null
  // although their columns are not nullable.
  public Brand() {
    create();
  }

  // Sets only the key; the name and audit fields stay null and no audit stamp is made.
  public Brand(final String brandCode) {
    this.brandCode = brandCode;
  }

  public Brand(final String brandCode, final String brandName, final String createdID, final Date createdDate) {
    this.brandCode = brandCode;
    this.brandName = brandName;
    this.createdID = createdID;
    this.createdDate = createdDate;
  }

  public String getBrandCode() {
    return brandCode;
  }

  public void setBrandCode(final String brandCode) {
    final String oldBrandCode = this.brandCode;
    this.brandCode = brandCode;
    // PropertyChangeSupport skips the event when the old and new values are equal and non-null, so
    // re-setting the same code notifies nobody.
    changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
  }

  public String getBrandName() {
    return brandName;
  }

  public void setBrandName(final String brandName) {
    final String oldBrandName = this.brandName;
    this.brandName = brandName;
    changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
  }

  @Override
  public String getCreatedID() {
    return createdID;
  }

  @Override
  public void setCreatedID(final String createdID) {
    final String oldCreatedID = this.createdID;
    this.createdID = createdID;
    changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
  }

  @Override
  public Date getCreatedDate() {
    return createdDate;
  }

  @Override
  public void setCreatedDate(final Date createdDate) {
    final Date oldCreatedDate = this.createdDate;
    this.createdDate = createdDate;
    changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
  }

  @Override
  public String getUpdatedID() {
    return updatedID;
  }

  @Override
  public void setUpdatedID(final String updatedID) {
    final String oldUpdatedID = this.updatedID;
    this.updatedID = updatedID;
    changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
  }

  @Override
  public Date getUpdatedDate() {
    return updatedDate;
  }

  @Override
  public void setUpdatedDate(final Date updatedDate) {
    final Date oldUpdatedDate = this.updatedDate;
    this.updatedDate = updatedDate;
    changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
  }

  @Override
  public int hashCode() {
    int hash = 0;
    // A null code hashes to 0, consistent with equals treating two null codes as equal.
    hash += brandCode != null ? brandCode.hashCode() : 0;
    return hash;
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof Brand)) {
      return false;
    }
    final Brand other = (Brand) object;
    // Two brands match when both codes are null or the codes are equal; names and audit fields are
    // ignored, so "B1" named "X" equals "B1" named "Y".
    if ((this.brandCode == null && other.brandCode != null) || (this.brandCode != null && !this.brandCode.equals(other.brandCode))) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Returns the name, which is what lists and combo boxes display; it is null when no name is
    // set.
    return brandName;
  }

  @Override
  public Object getPrimarykey() {
    return brandCode;
  }

  // Checks the code before the name, so only the first missing value is reported; a value of only
  // spaces passes isEmpty.
  @Override
  public String getSaveError() {
    // The code and the name must both be non-empty.
    if (brandCode == null || brandCode.isEmpty()) {
      return msgValueRequired("Brand Code");
    } else if (brandName == null || brandName.isEmpty()) {
      return msgValueRequired("Brand Name");
    } else {
      return msgNoError();
    }
  }

  /**
   * @return the taxCode
   */
  public String getTaxCode() {
    return taxCode;
  }

  /**
   * @param taxCode the taxCode to set
   */
  public void setTaxCode(String taxCode) {
    // Fires "taxCode" like the other setters, so tax code edits also reach any update listener.
    final String oldTaxCode = this.taxCode;
    this.taxCode = taxCode;
    changeSupport.firePropertyChange("taxCode", oldTaxCode, taxCode);
  }

}
