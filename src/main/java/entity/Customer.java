/*
 * Maps one row of the customer table to a JPA entity keyed by a caller-assigned customer code of
 * up to 30 characters. The row holds contact, tax, banking and sales-term columns, six many-to-one
 * links to other tables, and seven inverse one-to-many lists. Every setter writes its field and
 * then fires a change notification through the inherited changeSupport with the old and new
 * values, so bound listeners follow each edit. Identity, hashing, the generic primary key and the
 * first check of getSaveError all rest on customerCode.
 */
package entity;

import converter.SupplierTypeConverter;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Mapped to the table named "customer". BaseEntity supplies the create(), changeSupport,
 * msgValueRequired and msgNoError used below, and it declares the four audit accessors that this
 * class overrides.
 */
@Entity
@Table(name = "customer")
public class Customer extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The primary key has no generator, so the caller must set it before persisting. It is
     * non-null in the database, at most 30 characters long, and it is the only input to equals and
     * hashCode.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 30)
    private String customerCode;
    @Column(name = "CustomerName")
    private String customerName;
    /**
     * Primitive char, so it is never null. The constructor sets it to 'L', and getTypeWord turns
     * it into text.
     */
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    /**
     * Non-null char that the constructor defaults to 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "Address")
    private String address;
    @Column(name = "ContactPerson")
    private String contactPerson;
    @Column(name = "Position")
    private String position;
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
    @Column(name = "VatNo")
    private String vatNo;
    @Column(name = "PrintName")
    private String printName;
    @Column(name = "AccountNo")
    private String accountNo;
    @Column(name = "AccountName")
    private String accountName;
    @Column(name = "Branch")
    private String branch;
    @Column(name = "CustomerRemarks")
    private String customerRemarks;
    @Column(name = "AccountManager")
    private String accountManager;
    @Column(name = "PaymentDescription")
    private String paymentDescription;
    @Column(name = "Validity")
    private String validity;
    @Column(name = "Shipment")
    private String shipment;
    /**
     * Held as text rather than as a number. getDiscount and getOriginalDiscount both return it
     * exactly as stored.
     */
    @Column(name = "Discount")
    private String discount;
    /**
     * creditLimit and creditLimitAmount are boxed Doubles, so a NULL column loads as null. Any
     * caller that unboxes them must check for null first.
     */
    @Column(name = "CreditLimit")
    private Double creditLimit;
    @Column(name = "CreditLimitAmount")
    private Double creditLimitAmount;
    @Column(name = "PriceLevel")
    private String priceLevel;
    /**
     * vatable and special are primitive booleans backed by non-null columns. A newly constructed
     * Customer starts with both false.
     */
    @Basic(optional = false)
    @Column(name = "Vatable", nullable = false)
    private boolean vatable;
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private boolean special;
    /**
     * Each of the six many-to-one links stores the referenced row's key in the named join column
     * of this table. Leaving a link null stores NULL in that column.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "ForwarderCode", referencedColumnName = "ForwarderCode")
    @ManyToOne
    private Forwarder forwarderCode;
    @JoinColumn(name = "CustomerGroupCode", referencedColumnName = "CustomerGroupCode")
    @ManyToOne
    private Customergroup customerGroupCode;
    /**
     * Inverse side of a link owned by Customerdiscount.customerCode, so the foreign key is written
     * from each discount's own customerCode field. Adding a discount here without setting that
     * field on it leaves the row unlinked. Persist and merge on a Customer cascade to the
     * discounts held in this list.
     */
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "customerCode")
    private List<Customerdiscount> customerDiscountList;
    /**
     * This list and the five after it are inverse views owned by the child rows' customerCode
     * field. Only refresh cascades to them, and they have no setters. On a Customer built with new
     * they stay null until the provider loads them.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Salesordersummary> salesordersummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalreturn> withdrawalreturnList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Counter> counterList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Memo> memoList;
    /**
     * CreatedID (up to 15 characters) and CreatedDate are non-null columns, so both need values
     * before an insert. UpdatedID and UpdatedDate may stay null, and all dates are stored as full
     * timestamps.
     */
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
     * Runs the inherited create() first, then sets the status and type defaults. It also gives the
     * discount list an empty, mutable ArrayList, so callers can add discounts at once without a
     * null check.
     */
    public Customer() {
        create();
        status = 'A';
        type = 'L';
        customerDiscountList = new ArrayList<>();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * The JPA standard does not allow changing the key of an entity it already manages. Because
     * hashCode comes from this value, changing it while the object sits in a HashSet or as a
     * HashMap key also leaves it in the wrong bucket.
     */
    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // The field is written before the event fires, so a listener that reads the bean sees the
        // new value. Every setter below keeps this store-then-fire order.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public char getType() {
        return type;
    }

    /**
     * This also changes what getTypeWord returns, but only a "type" event is fired.
     */
    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        changeSupport.firePropertyChange("position", oldPosition, position);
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

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        String oldPrintName = this.printName;
        this.printName = printName;
        changeSupport.firePropertyChange("printName", oldPrintName, printName);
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

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        String oldCustomerRemarks = this.customerRemarks;
        this.customerRemarks = customerRemarks;
        changeSupport.firePropertyChange("customerRemarks", oldCustomerRemarks, customerRemarks);
    }

    public String getAccountManager() {
        return accountManager;
    }

    public void setAccountManager(String accountManager) {
        String oldAccountManager = this.accountManager;
        this.accountManager = accountManager;
        changeSupport.firePropertyChange("accountManager", oldAccountManager, accountManager);
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        String oldPaymentDescription = this.paymentDescription;
        this.paymentDescription = paymentDescription;
        changeSupport.firePropertyChange("paymentDescription", oldPaymentDescription, paymentDescription);
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        String oldValidity = this.validity;
        this.validity = validity;
        changeSupport.firePropertyChange("validity", oldValidity, validity);
    }

    public String getShipment() {
        return shipment;
    }

    public void setShipment(String shipment) {
        String oldShipment = this.shipment;
        this.shipment = shipment;
        changeSupport.firePropertyChange("shipment", oldShipment, shipment);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    /**
     * Accepts null, which is stored as a NULL credit limit.
     */
    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    public Double getCreditLimitAmount() {
        return creditLimitAmount;
    }

    public void setCreditLimitAmount(Double creditLimitAmount) {
        Double oldCreditLimitAmount = this.creditLimitAmount;
        this.creditLimitAmount = creditLimitAmount;
        changeSupport.firePropertyChange("creditLimitAmount", oldCreditLimitAmount, creditLimitAmount);
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(String priceLevel) {
        String oldPriceLevel = this.priceLevel;
        this.priceLevel = priceLevel;
        changeSupport.firePropertyChange("priceLevel", oldPriceLevel, priceLevel);
    }

    public boolean isVatable() {
        return vatable;
    }

    public void setVatable(boolean vatable) {
        boolean oldVatable = this.vatable;
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Forwarder getForwarderCode() {
        return forwarderCode;
    }

    public void setForwarderCode(Forwarder forwarderCode) {
        Forwarder oldForwarderCode = this.forwarderCode;
        this.forwarderCode = forwarderCode;
        changeSupport.firePropertyChange("forwarderCode", oldForwarderCode, forwarderCode);
    }

    public Customergroup getCustomerGroupCode() {
        return customerGroupCode;
    }

    public void setCustomerGroupCode(Customergroup customerGroupCode) {
        Customergroup oldCustomerGroupCode = this.customerGroupCode;
        this.customerGroupCode = customerGroupCode;
        changeSupport.firePropertyChange("customerGroupCode", oldCustomerGroupCode, customerGroupCode);
    }

    public List<Customerdiscount> getCustomerDiscountList() {
        return customerDiscountList;
    }

    /**
     * Replaces the list reference rather than its contents, and a null argument is stored as is.
     * The persist and merge cascades act on whatever list is present when they run.
     */
    public void setCustomerDiscountList(List<Customerdiscount> customerDiscountList) {
        List<Customerdiscount> oldCustomerDiscountList = this.customerDiscountList;
        this.customerDiscountList = customerDiscountList;
        changeSupport.firePropertyChange("customerDiscountList", oldCustomerDiscountList, customerDiscountList);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes act directly on this
     * entity's collection.
     */
    public List<Salesordersummary> getSalesordersummaryList() {
        return salesordersummaryList;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public List<Withdrawalreturn> getWithdrawalreturnList() {
        return withdrawalreturnList;
    }

    public List<Counter> getCounterList() {
        return counterList;
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    public List<Memo> getMemoList() {
        return memoList;
    }

    /**
     * Implements the audit accessors declared by BaseEntity, with setters that fire events like
     * all the others.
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

    /**
     * Builds a new SupplierTypeConverter on each call and passes it the type char, boxed as a
     * Character. The result is cast to String, so any other result type would throw
     * ClassCastException.
     */
    public String getTypeWord() {
        return (String) new SupplierTypeConverter().convertForward(type);
    }

    /**
     * Returns the raw stored discount text, the same value that getDiscount returns.
     */
    public String getOriginalDiscount() {
        return discount;
    }

    /**
     * Returns the key's hash, or 0 when customerCode is null; for example, the code "C1" gives
     * "C1".hashCode(). It stays consistent with equals because both read only customerCode.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    /**
     * Two customers are equal when their codes match, and all other fields are ignored. Two
     * customers with null codes also compare equal, because neither false branch is taken. A null
     * or non-Customer argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the customer name, which may be null; string concatenation then shows "null".
     */
    @Override
    public String toString() {
        return customerName;
    }

    /**
     * Exposes customerCode as the untyped key that BaseEntity callers use.
     */
    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    /**
     * Checks in a fixed order and returns the message for the first failure: first a null code,
     * then a null or empty name. An empty code passes the first check, and a customer missing both
     * code and name reports only "Customer Code".
     */
    @Override
    public String getSaveError() {
        if (customerCode == null) {
            return msgValueRequired("Customer Code");
        } else if (customerName == null || customerName.isEmpty()) {
            return msgValueRequired("Customer Name");
        } else {
            return msgNoError();
        }
    }
}
