/*
 * Maps one row of the "currency" table, keyed by currencyCode, with a required description, audit
 * columns and an optional exchange rate. Every setter, audit fields included, fires a property
 * change event through the inherited changeSupport, and identity rests on currencyCode alone.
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
@Table(name = "currency")
@NamedQueries({
    // Returns every currency row with no filter or ordering.
    @NamedQuery(name = "Currency.findAll", query = "SELECT c FROM Currency c")})
public class Currency extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    // Primary key of up to 30 characters, and the only field used by equals, hashCode, toString
    // and getPrimarykey.
    @Basic(optional = false)
    @Id
    @Column(name = "CurrencyCode", nullable = false, length = 30)    
    private String currencyCode;
    
    @Basic(optional = false)
    @Column(name = "CurrencyDesc", nullable = false, length = 45)
    private String currencyDesc;
    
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
        
    // A boxed Double, so a missing rate stays null instead of becoming 0.
    @Column(name = "ExchangeRate")
    private Double exchangeRate;

    // Only this constructor calls create(); the other two set just the fields they are given.
    public Currency() {
        create();
    }

    // Builds an instance with only its key set, which is enough to compare it with equals against
    // a loaded currency.
    public Currency(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    // Fills the four columns that are declared non-nullable.
    public Currency(String currencyCode, String currencyDesc, String createdID, Date createdDate) {
        this.currencyCode = currencyCode;
        this.currencyDesc = currencyDesc;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        String oldCurrencyCode = this.currencyCode;
        this.currencyCode = currencyCode;
        changeSupport.firePropertyChange("currencyCode", oldCurrencyCode, currencyCode);       
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        String oldItemSubDesc = this.currencyDesc;
        this.currencyDesc = currencyDesc;
        changeSupport.firePropertyChange("currencyDesc", oldItemSubDesc, currencyDesc);
    }  

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        // Unlike the audit setters in Counter, these fire change events.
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
        hash += (currencyCode != null ? currencyCode.hashCode() : 0);       
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Currency)) {
            return false;
        }
        Currency other = (Currency) object;
        // Two currencies with null codes compare equal, and both hash to 0.
        if ((this.currencyCode == null && other.currencyCode != null) || (this.currencyCode != null && !this.currencyCode.equals(other.currencyCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when no code has been set.
        return this.currencyCode;
    }

    @Override
    public Object getPrimarykey() {
        return this.currencyCode;
    }

    // Validation messages refer to brand code and name, but they check the currency code and
    // description. A null or empty description is reported as missing.
    @Override
    public String getSaveError() {
        if (this.currencyCode == null || this.currencyCode.isEmpty()) {
            return msgValueRequired("Brand Code");
        }
        if ((this.currencyCode != null) && (this.currencyDesc == null || this.currencyDesc.isEmpty())) {
            return msgValueRequired("Brand Name");
        }

        return msgNoError();
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        Double oldExchangeRate = this.exchangeRate;
        this.exchangeRate = exchangeRate;
        // Null is accepted, matching the nullable ExchangeRate column.
        changeSupport.firePropertyChange("exchangeRate", oldExchangeRate, exchangeRate);
    }
            
    
}
