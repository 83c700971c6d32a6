/*
 * Holds a withdrawal header keyed by its WithdrawalNo string, with customer, site, type, dates,
 * approval and audit data, plus the lists of its Withdrawal lines and Payment records. A new
 * header is prefilled with the logged-in user and site from LoginInfo, the current date and time,
 * status 'N', a zero discount and empty lists. Setters fire change events, and choosing a customer
 * also copies that customer's terms, salesman and area. getTotalAmount sums the line amounts,
 * which Withdrawal.recomputeAmount refires on this header, and reassignPayments pushes the
 * payments and discount back down onto the lines as paid amounts. getSaveError checks the header
 * fields before handing the lines to the inherited list check.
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
@Table(name = "withdrawalsummary")
@NamedQueries({
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned rather than generated, so it is null on a new header. Equality, hashing, toString
    // and the primary-key hook all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 20)
    private String withdrawalNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Defaults to the moment of construction, and getSaveError requires it.
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "PONo", length = 45)
    private String poNo;
    @Column(name = "Instruction")
    private String instruction;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "Reason")
    private String reason;
    @Column(name = "SalesPrint")
    private int salesPrint;
    @Column(name = "Sent")
    private boolean sent;
    // Filled from LoginInfo.getUser() at construction. No setter is declared here.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @JoinColumn(name = "DeletedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User deletedBy;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @JoinColumn(name = "SalesmanCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    // Invoice-level discount amount; Counter counts it as paid when it spreads payments.
    @Column(name = "CustomerDiscount")
    private Double customerDiscount;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;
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
    // This is the inverse side: each Withdrawal's withdrawalNo field owns the link, so a line
    // added here is stored against this header only if that field is also set. Persist, merge and
    // refresh cascade to the lines, but removal does not.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    // Payments are mapped the same way through their own withdrawalNo field. reassignPayments sums
    // them.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Payment> paymentList;

    // create() runs first, and then the defaults are filled in. Both lists start empty so
    // getTotalAmount, getNumberOfItems and reassignPayments can loop over a new header without
    // null checks.
    public Withdrawalsummary() {
        create();
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        deliveryDate = new Date();
        status = 'N';
        customerDiscount = 0d;
        withdrawalList = new ArrayList<Withdrawal>();
        paymentList = new ArrayList<Payment>();
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    // A chosen customer brings its terms, salesman and company along, as in Salesordersummary.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        // A null customer leaves the previous terms, salesman and area in place. A non-null
        // customer overwrites all three through their setters, each firing its own event, even
        // when the customer's own value is null.
        if (customerCode != null) {
            setTermCode(customerCode.getTermCode());
            setSalesManCode(customerCode.getSalesManCode());
            setAreaCode(customerCode.getAreaCode());
        }
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getPoNo() {
        return poNo;
    }

    public void setPoNo(String poNo) {
        String oldPoNo = this.poNo;
        this.poNo = poNo;
        changeSupport.firePropertyChange("poNo", oldPoNo, poNo);
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        String oldInstruction = this.instruction;
        this.instruction = instruction;
        changeSupport.firePropertyChange("instruction", oldInstruction, instruction);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        String oldReason = this.reason;
        this.reason = reason;
        changeSupport.firePropertyChange("reason", oldReason, reason);
    }

    public int getSalesPrint() {
        return salesPrint;
    }

    public void setSalesPrint(int salesPrint) {
        int oldSalesPrint = this.salesPrint;
        this.salesPrint = salesPrint;
        changeSupport.firePropertyChange("salesPrint", oldSalesPrint, salesPrint);
    }

    public void setSent(boolean sent) {
        boolean oldSent = this.sent;
        this.sent = sent;
        changeSupport.firePropertyChange("sent", oldSent, sent);
    }

    // Returns the preparer's toString text, or null when no preparer is set.
    public String getPreparedByCustom() {
        return preparedBy == null ? null : preparedBy.toString();
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public User getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(User deletedBy) {
        User oldDeletedBy = this.deletedBy;
        this.deletedBy = deletedBy;
        changeSupport.firePropertyChange("deletedBy", oldDeletedBy, deletedBy);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Double getCustomerDiscount() {
        return customerDiscount;
    }

    // Can store null. getDiscount reads null as 0.
    public void setCustomerDiscount(Double customerDiscount) {
        Double oldCustomerDiscount = this.customerDiscount;
        this.customerDiscount = customerDiscount;
        changeSupport.firePropertyChange("customerDiscount", oldCustomerDiscount, customerDiscount);
    }

    public double getDiscount() {
        return customerDiscount == null ? 0 : customerDiscount;
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    // Returns the field itself, so adding or removing lines directly changes what getTotalAmount,
    // getNumberOfItems and reassignPayments see.
    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Returns the field itself. reassignPayments reads each payment's paid amount from it.
    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public double getTotalAmount() {
        // Adds each line's amount in list order, and an empty list gives 0. For example, lines of
        // 175 and 40 give 215.
        double totalAmount = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            totalAmount += withdrawal.getAmount();
        }
        return totalAmount;
    }

    // Counts only lines that have an item, as Salesordersummary does.
    public int getNumberOfItems() {
        int total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            // Lines without an item are skipped. For example, three lines where one has no item
            // count as 2.
            if (withdrawal.getItemCode() != null) {
                total++;
            }
        }
        return total;
    }

    /**
     * Spreads the payments plus the discount over the lines in list order, as
     * Counter.reassignPayments does: e.g. 150 over lines of 100 and 80 pays 100 and 50.
     */
    public void reassignPayments() {
        // The pool starts from the invoice discount, and each payment's paid amount is added to
        // it. For example, a discount of 20 and payments of 100 and 30 give 150 to spread.
        double amount = getDiscount();
        for (Payment payment : paymentList) {
            amount += payment.getPaidAmount();
        }
        for (Withdrawal withdrawal : withdrawalList) {
            // Each line takes the smaller of what is left and its own amount, never below 0. Once
            // the pool is used up, every later line gets 0, and whatever remains after the last
            // line is discarded.
            double paid = Math.max(Math.min(amount, withdrawal.getAmount()), 0);
            withdrawal.setPaidAmount(paid);
            amount -= paid;
        }
    }

    // The audit setters here assign their fields without firing change events.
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
        // A null number hashes to 0, so all unsaved headers share one hash value.
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        // Two headers without a number compare equal. Otherwise the numbers must match.
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    // SalesEntry binds this text as the withdrawalNo query parameter.
    @Override
    public String toString() {
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    // The header checks run in this order and return the first failure. For example, a header with
    // neither a customer nor a type reports the customer. The lines are handed to the inherited
    // list overload only after every header field passes.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (typeCode == null) {
            return msgValueRequired("Type");
        } else if (deliveryDate == null) {
            return msgValueRequired("Delivery Date");
        }
        return getSaveError(withdrawalList);
    }
}
