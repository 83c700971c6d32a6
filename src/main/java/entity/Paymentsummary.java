/*
 * Maps a payment header keyed by its payment number. It owns two child lists: voucher lines
 * (Payment) that apply money to documents, and detail rows (Paymentdetails) that record the money
 * itself. Totals are computed from those lists on each call. The exception is the advance, which
 * reallocatePayments stores as what the details leave after paying the voucher lines oldest first.
 * getSaveError checks the header, then defers to the base-class check over the details.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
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
@Table(name = "paymentsummary")
@NamedQueries({
    @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p")})
public class Paymentsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 20)
    private String paymentNo;
    // 'R' receivable, 'P' payable.
    @Column(name = "Type")
    private char type;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    // Customer for receivables, supplier for payables; getSaveError requires the one that matches
    // type and ignores the other.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    // Joined on UserCode and filled from LoginInfo when the summary is constructed.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    // Primitive. reallocatePayments writes it as the unspent remainder rounded to two places, and
    // never as a negative value.
    @Column(name = "Advance", nullable = false)
    private double advance;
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
    // Both lists are owned by the child's paymentNo field, so a child added here is linked in the
    // database only once its own paymentNo is set. Cascades cover persist, merge and refresh, but
    // not remove.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentdetailsList;

    // Takes the preparer and site from LoginInfo at construction and dates the payment now. Both
    // lists start empty so the totals loops work on a new summary without null checks.
    public Paymentsummary() {
        create();
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        paymentDate = new Date();
        // Payments have no draft: the form's status filter drops "Draft".
        status = 'A';
        paymentList = new ArrayList<Payment>();
        paymentdetailsList = new ArrayList<Paymentdetails>();
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    // The number is the key for equals and hashCode, and reallocatePayments compares it with
    // voucher transaction numbers, so changing it affects both.
    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public char getType() {
        return type;
    }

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

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public double getAdvance() {
        return advance;
    }

    public void setAdvance(double advance) {
        double oldAdvance = this.advance;
        this.advance = advance;
        changeSupport.firePropertyChange("advance", oldAdvance, advance);
    }

    // Returns the field itself, so callers that add or remove lines change this entity directly.
    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    // Total still due on the vouchers before this payment: each voucher's paid amount plus its
    // remaining balance.
    public Double getTotalAmount() {
        double total = 0;
        for (Payment payment : paymentList) {
            // A memo of 500 with 300 paid, 120 of it by this line, adds 120 + 200 = 320.
            total += payment.getPaidAmount() + payment.getBal();
        }
        return total;
    }

    // Everything the details settle: amounts, withholding taxes included, plus adjustments.
    public Double getTotalPayment() {
        double total = 0;
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            total += paymentdetails.getAmount() + paymentdetails.getAdjustment();
        }
        return total;
    }

    // Amounts of the details without adjustments.
    public Double getActualPaid() {
        double total = 0;
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            total += paymentdetails.getAmount();
        }
        return total;
    }

    // Sums every voucher line's amount, with no line skipped, unlike reallocatePayments.
    public Double getInvoicePaid() {
        double total = 0;
        for (Payment payment : paymentList) {
            total += payment.getPaidAmount();
        }
        return total;
    }

    /**
     * Spreads the total payment over the vouchers, oldest first, each up to what it still owes:
     * e.g. 150 over dues of 100 and 80 pays 100 and 50. What is left is the advance; the advance
     * line customSave keeps under this payment's own number is not a voucher.
     */
    public void reallocatePayments() {
        // Captured first so the event at the end can report the change.
        Double oldInvoicePaid = getInvoicePaid();
        double amount = getTotalPayment();
        // Sorts a copy, so paymentList keeps its own order while allocation runs by date.
        List<Payment> payments = new ArrayList<Payment>(paymentList);
        Collections.sort(payments);
        for (Payment payment : payments) {
            if (paymentNo != null && paymentNo.equals(payment.getTransactionNo())) {
                continue;
            }
            // Each line takes at most what remains, and never less than 0: with 30 left and a line
            // owing 100, that line gets 30 and every later line gets 0.
            double paid = Math.max(Math.min(amount, payment.getPaidAmount() + payment.getBal()), 0);
            // Each call also pushes the change into the linked document and fires that line's
            // events, as Payment.setPaidAmount does.
            payment.setPaidAmount(paid);
            amount -= paid;
        }
        // The max matters only when the total payment is itself negative: a total of -20 sets
        // every line to 0 and the advance to 0.
        setAdvance(round2(Math.max(amount, 0)));
        changeSupport.firePropertyChange("invoicePaid", oldInvoicePaid, getInvoicePaid());
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    // The audit setters assign without a property change event, unlike the field setters.
    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // Checks the site first, then the party that matches type, then the date; a type other
        // than 'R' or 'P' requires no party.
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (type == 'R' && customerCode == null) {
            return msgValueRequired("Customer");
        } else if (type == 'P' && supplierCode == null) {
            return msgValueRequired("Supplier");
        } else if (paymentDate == null) {
            return msgValueRequired("Payment Date");
        }
        // The base-class check over the details list runs only when the header passes, and its
        // result is returned as is.
        return getSaveError(paymentdetailsList);
    }
}
