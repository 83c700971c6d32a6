/*
 * Maps a row of the supplier table to a JPA entity keyed by supplier code. It holds a name, a
 * status, address and contact fields, four phone numbers, cell, email and fax, several
 * identification and account strings, remarks, and the created and updated columns. Two
 * many-to-one links tie each supplier to a Terms row and a Bank row through join columns. The
 * constructor calls the inherited create() and sets the status to 'A'. Each setter assigns its
 * field and then passes the old and new values to the inherited changeSupport, and identity rests
 * on the code alone.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "supplier")
public class Supplier extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Annotations on fields mean JPA field access. The provider fills these fields directly when
     * loading, so the setters and their events run only when application code calls them.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 30)
    private String supplierCode;
    @Column(name = "SupplierName")
    private String supplierName;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * These contact and account columns are plain nullable strings, and this class applies no
     * format or length checks to them.
     */
    @Column(name = "Address")
    private String address;
    @Column(name = "ContactPerson")
    private String contactPerson;
    @Column(name = "PhoneNo1")
    private String phoneNo1;
    @Column(name = "PhoneNo2")
    private String phoneNo2;
    @Column(name = "PhoneNo3")
    private String phoneNo3;
    @Column(name = "PhoneNo4")
    private String phoneNo4;
    @Column(name = "CellNo")
    private String cellNo;
    @Column(name = "Email")
    private String email;
    @Column(name = "FaxNo")
    private String faxNo;
    @Column(name = "BusinessCode")
    private String businessCode;
    @Column(name = "Tin")
    private String tin;
    /**
     * Tin and VatNo are strings, so leading zeros and punctuation are kept exactly as entered.
     */
    @Column(name = "VatNo")
    private String vatNo;
    @Column(name = "AccountNo")
    private String accountNo;
    /**
     * AccountNo, AccountName and Branch are independent of the Bank link; nothing here checks that
     * they match the chosen bank.
     */
    @Column(name = "AccountName")
    private String accountName;
    @Column(name = "Branch")
    private String branch;
    @Column(name = "SupplierRemarks")
    private String supplierRemarks;
    /**
     * Holds a Terms entity, not a code string; the TermCode column stores the TermCode of the
     * referenced row. With the default many-to-one settings the link may be null.
     */
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    /**
     * Follows the same pattern for Bank: the BankCode join column points at the Bank's BankCode,
     * and a supplier may have no bank set.
     */
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    /**
     * CreatedID and CreatedDate are non-null columns, so both must be set before the supplier is
     * first saved. UpdatedID and UpdatedDate may stay null.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Supplier() {
        create();
        // Set after create(), so every new supplier starts with status 'A'.
        status = 'A';
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        // Read before the assignment so the event carries the prior code. Changing the key of a
        // persisted supplier changes its identity and hash, which JPA does not support for managed
        // entities.
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        String oldPhoneNo1 = this.phoneNo1;
        this.phoneNo1 = phoneNo1;
        changeSupport.firePropertyChange("phoneNo1", oldPhoneNo1, phoneNo1);
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        String oldPhoneNo2 = this.phoneNo2;
        this.phoneNo2 = phoneNo2;
        changeSupport.firePropertyChange("phoneNo2", oldPhoneNo2, phoneNo2);
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        String oldPhoneNo3 = this.phoneNo3;
        this.phoneNo3 = phoneNo3;
        changeSupport.firePropertyChange("phoneNo3", oldPhoneNo3, phoneNo3);
    }

    public String getPhoneNo4() {
        return phoneNo4;
    }

    public void setPhoneNo4(String phoneNo4) {
        String oldPhoneNo4 = this.phoneNo4;
        this.phoneNo4 = phoneNo4;
        changeSupport.firePropertyChange("phoneNo4", oldPhoneNo4, phoneNo4);
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        String oldCellNo = this.cellNo;
        this.cellNo = cellNo;
        changeSupport.firePropertyChange("cellNo", oldCellNo, cellNo);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        String oldBusinessCode = this.businessCode;
        this.businessCode = businessCode;
        changeSupport.firePropertyChange("businessCode", oldBusinessCode, businessCode);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        String oldAccountNo = this.accountNo;
        this.accountNo = accountNo;
        changeSupport.firePropertyChange("accountNo", oldAccountNo, accountNo);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
    }

    public String getSupplierRemarks() {
        return supplierRemarks;
    }

    public void setSupplierRemarks(String supplierRemarks) {
        String oldSupplierRemarks = this.supplierRemarks;
        this.supplierRemarks = supplierRemarks;
        changeSupport.firePropertyChange("supplierRemarks", oldSupplierRemarks, supplierRemarks);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        // The event passes whole Terms objects as the old and new values, so listeners receive
        // entities rather than code strings.
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        // Like setTermCode, this passes Bank entities to listeners. A null argument is accepted
        // and clears the link.
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    /**
     * These created and updated accessors override declarations in a supertype, so code written
     * against that type can read and write them on a Supplier.
     */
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
        // Only supplierCode contributes to the hash; the name, status, links and contact data do
        // not.
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and non-Supplier objects. A subclass instance with the same code
        // counts as equal.
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        // Two suppliers with code "SUP1" are equal even if their names or banks differ. When this
        // code is null, the other code must also be null.
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the supplier name, so a list of suppliers shows names; the result is null until
        // a name is set.
        return supplierName;
    }

    /**
     * The code is returned typed as Object, so callers that need a String must cast it.
     */
    @Override
    public Object getPrimarykey() {
        return supplierCode;
    }

    @Override
    public String getSaveError() {
        // Only the code and the name are required; every other column, including the Terms and
        // Bank links, may be empty. The code check runs first, so when both are missing the
        // message names the code.
        if (supplierCode == null || supplierCode.isEmpty()) {
            return msgValueRequired("Supplier Code");
        } else if (supplierName == null || supplierName.isEmpty()) {
            return msgValueRequired("Supplier Name");
        } else {
            return msgNoError();
        }
    }
}
