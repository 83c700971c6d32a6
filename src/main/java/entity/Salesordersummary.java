/*
 * Maps one row of the salesordersummary table: the header of a sales document that holds its site,
 * customer, currency, attached scan file and the line items (Salesorder) and payments that point
 * back to it. Most setters capture the old value, assign, and fire a property-change event through
 * the changeSupport inherited from BaseEntity, so bound listeners see every edit. Some setters
 * chain further setters: choosing a customer copies that customer's terms, payment, validity,
 * shipment and area, and choosing a currency sets the exchange rate, which also fires a
 * totalAmountByCurrency event. Totals, balance and item counts are not stored; each is recomputed
 * from the line and payment lists on every call. getSaveError checks the header and then the lines
 * before a save, and the constructor fills the user, site, date and status from the current login.
 */
package entity;

import common.LoginInfo;
import common.Variables;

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
@Table(name = "salesordersummary")
@NamedQueries({
    // findAll selects every summary row with no filter or ordering.
    @NamedQuery(name = "Salesordersummary.findAll", query = "SELECT s FROM Salesordersummary s")})
public class Salesordersummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is a caller-assigned string of at most 45 characters with no generated value.
    // equals, hashCode, toString and getPrimarykey all rely on it alone.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;
    // Required site; the constructor fills it from the logged-in site.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // The association is marked non-optional although the column itself has no nullable flag;
    // setCustomerCode normally fills it from the customer.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne(optional = false)
    private Area areaCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @Basic(optional = false)
    @Column(name = "OrderDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date orderDate;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "Remarks")
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // A primitive double, so it is 0.0 until set and can never be null.
    @Column(name = "QuoteDiscount", nullable = false)
    private double quoteDiscount;
    // The constructor starts every new summary at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // The line items. Salesorder.salesOrderNo owns the foreign key, and REMOVE is not cascaded, so
    // removing a summary through JPA does not remove its lines.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "salesOrderNo")
    private List<Salesorder> salesorderList;
    // Not initialised in the constructor, so it stays null until loaded or set; getTotalPayment
    // treats null as no payments.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy="salesorderNo")
    private List<Paymentdetails> paymentdetailsList;
    @Column(name = "PrintQT")
    private int printQT;
    @Column(name = "PrintSO")
    private int printSO;
    @Column(name = "Shipment")
    private String shipment;
    @Column(name = "Payment")
    private String payment;
    @Column(name = "Validity")
    private String validity;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    // Cascade ALL means persisting or removing the summary does the same to its Scanfile. Because
    // the constructor attaches a fresh Scanfile, persisting a new summary also inserts a scanfile
    // row.
    @JoinColumn(name = "FileID", referencedColumnName = "FileID")
    @ManyToOne(cascade = CascadeType.ALL)
    private Scanfile fileID;
    @JoinColumn(name = "CurrencyCode", referencedColumnName = "CurrencyCode")
    @ManyToOne
    private Currency currencyCode;
    // A nullable Double: null sends getTotalAmountByCurrency to the global rate, while any value,
    // including 0, is used as the divisor itself.
    @Column(name = "ExchangeRate")
    private Double exchangeRate;
    @Column(name = "DocumentNo")
    private String documentNo;
    // Points to another summary by its SalesOrderNo.
    @JoinColumn(name = "QuotationRef", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary quotationRef;
    @Column(name = "ProjectTitle")
    private String projectTitle;
    @Column(name = "Remarks2")
    private String remarks2;
    @Column(name = "Intercoms")
    private String intercoms;
    @Column(name = "ReferenceNo")
    private String referenceNo;
    @Column(name = "NoOfRevision")
    private String noOfRevision;
    
    // Fields are assigned directly rather than through setters, so construction fires no
    // property-change events. JPA providers create loaded entities through this constructor too,
    // so these defaults are built and then replaced by the stored values.
    public Salesordersummary() {
        create();
        preparedBy = LoginInfo.getUser();
        orderDate = new Date();
        status = 'N';
        siteCode = LoginInfo.getSite();
        printQT = 0;
        printSO = 0;
        fileID = new Scanfile();
        salesorderList = new ArrayList<>();
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        String oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        // Same pattern as most setters here: keep the old value, assign, then notify.
        // PropertyChangeSupport sends nothing when old and new are equal and non-null.
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public double getQuoteDiscount() {
        return quoteDiscount;
    }

    public void setQuoteDiscount(double quoteDiscount) {
        double oldQuoteDiscount = this.quoteDiscount;
        this.quoteDiscount = quoteDiscount;
        changeSupport.firePropertyChange("quoteDiscount", oldQuoteDiscount, quoteDiscount);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public int getPrintQT() {
        return printQT;
    }

    public void setPrintQT(int printQT) {
        int oldPrintQT = this.printQT;
        this.printQT = printQT;
        changeSupport.firePropertyChange("printQT", oldPrintQT, printQT);
    }

    public int getPrintSO() {
        return printSO;
    }

    public void setPrintSO(int printSO) {
        int oldPrintSO = this.printSO;
        this.printSO = printSO;
        changeSupport.firePropertyChange("printSO", oldPrintSO, printSO);
    }

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    public void setSalesorderList(List<Salesorder> salesorderList) {
        // No event is fired here, so listeners bound to the totals are not told that the list was
        // replaced.
        this.salesorderList = salesorderList;
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // The customer event fires first, and each copied default then fires its own event through
        // its setter.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        // copy the customer's defaults into this order
        if (customerCode != null) {
            setTermCode(customerCode.getTermCode());
            setPayment(customerCode.getPaymentDescription());
            setValidity(customerCode.getValidity());
            setShipment(customerCode.getShipment());
            setAreaCode(customerCode.getAreaCode());
        }
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        Date oldOrderDate = this.orderDate;
        this.orderDate = orderDate;
        changeSupport.firePropertyChange("orderDate", oldOrderDate, orderDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // The audit date setters fire no events, unlike the audit ID setters above.
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getShipment() {
        return shipment;
    }

    public void setShipment(String shipment) {
        String oldShipment = this.shipment;
        this.shipment = shipment;
        changeSupport.firePropertyChange("shipment", oldShipment, shipment);
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        String oldPayment = this.payment;
        this.payment = payment;
        changeSupport.firePropertyChange("payment", oldPayment, payment);
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        String oldValidity = this.validity;
        this.validity = validity;
        changeSupport.firePropertyChange("validity", oldValidity, validity);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Scanfile getFileID() {
        return fileID;
    }

    public void setFileID(Scanfile fileID) {
        // No event is fired for a new scan file.
        this.fileID = fileID;
    }

    public Currency getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Currency currencyCode) {
        Currency oldCurrencyCode = this.currencyCode;
        this.currencyCode = currencyCode;
        changeSupport.firePropertyChange("currencyCode", oldCurrencyCode, currencyCode);
        // A null currency, or one without a rate, stores 0 rather than null. After this setter
        // runs, the global-rate fallback in getTotalAmountByCurrency is therefore not taken.
        if (currencyCode != null && currencyCode.getExchangeRate() != null) {
            setExchangeRate(currencyCode.getExchangeRate());
        } else {
            setExchangeRate(0D);
        }
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        // The old total must be read before the rate is assigned because it depends on the rate.
        // Example: lines summing to 1000 with the rate moving from 50 to 40 fire
        // totalAmountByCurrency 20 -> 25. That derived property has no setter, so this is its only
        // notification.
        Double oldTotalAmountByCurrency = getTotalAmountByCurrency();
        Double oldExchangeRate = this.exchangeRate;
        this.exchangeRate = exchangeRate;
        changeSupport.firePropertyChange("exchangeRate", oldExchangeRate, exchangeRate);
        changeSupport.firePropertyChange("totalAmountByCurrency", oldTotalAmountByCurrency, getTotalAmountByCurrency());
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Salesordersummary getQuotationRef() {
        return quotationRef;
    }

    public void setQuotationRef(Salesordersummary quotationRef) {
        Salesordersummary oldQuotationRef = this.quotationRef;
        this.quotationRef = quotationRef;
        changeSupport.firePropertyChange("quotationRef", oldQuotationRef, quotationRef);
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        String oldProjectTitle = this.projectTitle;
        this.projectTitle = projectTitle;
        changeSupport.firePropertyChange("projectTitle", oldProjectTitle, projectTitle);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key takes part, so every summary without a number hashes to 0.
        hash += (salesOrderNo != null ? salesOrderNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        // Other fields are ignored, and two summaries whose keys are both null compare equal.
        if ((this.salesOrderNo == null && other.salesOrderNo != null) || (this.salesOrderNo != null && !this.salesOrderNo.equals(other.salesOrderNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the bare order number, which is null before one is assigned.
        return salesOrderNo;
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderNo;
    }

    // Checks run in a fixed order and only the first failure is reported. The order is site, then
    // customer, then date, then the lines. Stock entries and adjustments (ESI/ESO/EADJ) need no
    // customer and may have no lines, as their forms' canSave allows.
    @Override
    public String getSaveError() {
        // typeCode must be set before this runs, because the customer check and the final return
        // both read its code.
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (!(typeCode.getTypeCode().equals("ESI")||typeCode.getTypeCode().equals("ESO") || typeCode.getTypeCode().equals("EADJ"))) {
            if (customerCode == null) {
                return msgValueRequired("Customer");
            }
        }
        // The date is compared with the current instant, including the time of day. An order dated
        // one hour from now fails, while one dated earlier today passes.
        if (orderDate == null) {
            return msgValueRequired("Quotation Date");
        } else if (orderDate.after(new Date())) {
            return msgValueCannotBeLater("Order Date", "Today");
        }
        // The inherited line check is skipped only when the list is empty and the type fully
        // matches ESI, ESO or EADJ. Any other type with an empty list is still passed to
        // getSaveError(List).
        return salesorderList.isEmpty() && typeCode.getTypeCode().matches("ESI|ESO|EADJ") ? msgNoError() : getSaveError(salesorderList);
    }

    // Counts only lines that have an item code, so blank rows in the list are ignored. A null list
    // gives 0.
    public int getNumberOfItems() {
        int total = 0;
        if (salesorderList != null) {
            for (Salesorder s : salesorderList) {
                if (s.getItemCode() != null) {
                    total++;
                }
            }
        }
        return total;
    }

    // Sums the non-null line amounts, then applies the customer's chained discounts when a
    // customer is set. If applying the discount throws, the undiscounted sum is returned. A null
    // line list gives 0.
    public Double getTotalAmount() {
        Double totalAmount = 0D;
        
        if (salesorderList != null) {
            for (Salesorder salesorder : salesorderList) {
                if (salesorder.getAmount() != null) {
                    totalAmount += salesorder.getAmount();                    
                }
            }
            try {
                 if(customerCode != null){
                    totalAmount = recomputeTotalAmount(totalAmount);
                 }
            } catch (Exception e) {
            }
            if(Variables.getExchangeRate() != null){
                
            }
        }
        return totalAmount;
    }
    
    // Adds every payment amount. A null payment list gives 0.
    public Double getTotalPayment(){
        Double totalAmount = 0D;        
        if (paymentdetailsList != null) {
            for (Paymentdetails paymentdetails : paymentdetailsList) {
                
                    totalAmount += paymentdetails.getAmount();                    
                
            }            
        }
        return totalAmount;
    }
    
    // Never negative: total 1000 with payments 400 gives 600, but payments of 1200 give 0. Each
    // call recomputes both totals, including the customer discount.
    public Double getTotalBalance(){
        Double totalAmount = 0D;        
        if (getTotalAmount() > getTotalPayment()) {
            totalAmount = getTotalAmount() - getTotalPayment();                 
                
            }            
        
        return totalAmount;
    }

    /*
     * Return the sum of total amount of sales order in this currency.
     */
    public Double getTotalAmountByCurrency() {
        Double totalAmount = 0D;
        
        if (exchangeRate != null && salesorderList != null) {
            for (Salesorder salesorder : salesorderList) {
                if (salesorder.getAmount() != null) {
                    totalAmount += salesorder.getAmount();
                }
            }
            totalAmount = totalAmount/exchangeRate;
        } else if (exchangeRate == null && salesorderList != null) { // no own rate: use the global exchange rate
            for (Salesorder salesorder : salesorderList) {
                if (salesorder.getAmount() != null) {
                    totalAmount += salesorder.getAmount();
                }
            }
            totalAmount = totalAmount/(Variables.getExchangeRate() == null ? 0 : Variables.getExchangeRate());
        }
        return totalAmount;
    }
    
    // Requires customerCode to be non-null. The discount text is split on single spaces, and every
    // dash is removed from each part before it is parsed as a percentage. Each percentage then
    // scales the running amount in turn: "10 5" turns 1000 into 900 and then 855. This is lower
    // than a flat 15% off, which would give 850.
    public Double recomputeTotalAmount(Double totalAmount) {
        Double computedAmount = totalAmount;
        if (customerCode.getDiscount() != null) {
            String[] discount = customerCode.getOriginalDiscount().split(" ");
            for (int i = 0; i < discount.length; i++) {
                float num = Float.parseFloat(discount[i].replace("-", "")) / 100f;
                computedAmount *= (1f - num);
            }
        }
        return computedAmount;
    }

    // Also registers each line so that edits to lines are tracked. It runs only over the lines
    // present at call time, so lines added later are not registered by this call.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (salesorderList != null) {
            for (int i = 0; i < salesorderList.size(); i++) {
                salesorderList.get(i).addUpdateListener();
            }
        }
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        // No event is fired when the payment list is replaced.
        this.paymentdetailsList = paymentdetailsList;
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        // This also fires when setCustomerCode copies the customer's area.
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getRemarks2() {
        return remarks2;
    }

    public void setRemarks2(String remarks2) {
        String oldRemarks2 = this.remarks2;
        this.remarks2 = remarks2;
        changeSupport.firePropertyChange("remarks2", oldRemarks2, remarks2);
    }

    public String getIntercoms() {
        return intercoms;
    }

    public void setIntercoms(String intercoms) {
        String oldIntercoms= this.intercoms;
        this.intercoms = intercoms;
        changeSupport.firePropertyChange("intercoms", oldIntercoms, intercoms);
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        String oldReferenceNo= this.referenceNo;
        this.referenceNo = referenceNo;
        changeSupport.firePropertyChange("referenceNo", oldReferenceNo, referenceNo);
    }

    public String getNoOfRevision() {
        return noOfRevision;
    }

    public void setNoOfRevision(String noOfRevision) {
        String oldNoOfRevision= this.noOfRevision;
        this.noOfRevision = noOfRevision;
        changeSupport.firePropertyChange("noOfRevision", oldNoOfRevision, noOfRevision);
    }

}
