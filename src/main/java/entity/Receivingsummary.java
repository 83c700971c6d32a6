/*
 * Maps the header of a goods receipt, keyed by a caller-assigned receiving number, with its
 * supplier, transaction type, dates, receipt number and counter number. It holds two inverse
 * one-to-many lists: the Receiving lines and the Payment rows that point back at it through their
 * receivingNo fields. getTotalAmount sums the line amounts, getBalance subtracts every payment
 * from that total, and reassignPayments announces the recomputed balance to listeners. Setters
 * report each change through the base class changeSupport, and saving requires a supplier.
 */
package entity;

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
@Table(name = "receivingsummary")
@NamedQueries({
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the caller, not generated; getSaveError does not check it, so it must be set
    // before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 20)
    private String receivingNo;
    // Receipt number is free text of up to 45 characters, separate from the key.
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // Required in practice: getSaveError rejects a header without a supplier.
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    // A plain counter number, not a Counter relation; voucher entry links and unlinks it.
    @Column(name = "CounterNo", length = 20)
    private String counterNo;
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
    // Inverse side: adding a Receiving here does not set its foreign key, because the line's own
    // receivingNo field must point to this header. Persist, merge and refresh cascade to the
    // lines, but remove does not.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    // Payments follow the same inverse mapping and cascade rules as the receiving lines.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Payment> paymentList;

    // Both lists start empty rather than null, so the total and balance work on a header that has
    // never been loaded from the database.
    public Receivingsummary() {
        create();
        receivingList = new ArrayList<Receiving>();
        paymentList = new ArrayList<Payment>();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    // Returns the mapped list itself, so changes made through it feed straight into getBalance.
    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // Sum of the line amounts, as SUM(receiving.Amount) in the voucher lookups.
    public double getTotalAmount() {
        double totalAmount = 0;
        for (Receiving receiving : receivingList) {
            // A line whose amount is null adds nothing; amounts of 100, null and 50 give a total
            // of 150.
            totalAmount += receiving.getAmount() == null ? 0 : receiving.getAmount();
        }
        return totalAmount;
    }

    // Unpaid remainder: total less every payment's paid amount.
    public double getBalance() {
        double balance = getTotalAmount();
        for (Payment payment : paymentList) {
            // With a total of 150 and payments of 100 and 20 the balance is 30; with no payments
            // it equals the total, and overpayment makes it negative.
            balance -= payment.getPaidAmount();
        }
        return balance;
    }

    // Receiving lines keep no paid amount of their own, so only the balance is refreshed.
    public void reassignPayments() {
        // The old value is passed as null, so the event does not depend on any stored balance; the
        // new value is computed fresh from both lists.
        changeSupport.firePropertyChange("balance", null, getBalance());
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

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
        // Identity rests on receivingNo alone, matching the primary key.
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the receiving number itself, which is null until one is assigned.
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    @Override
    public String getSaveError() {
        // Only the supplier is checked; the dates, type and receipt number may all be empty.
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return msgNoError();
    }
}
