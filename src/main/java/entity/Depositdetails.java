/*
 * Maps one deposit in the depositdetails table, recording the bank, date and amount for a group of
 * payment details under a deposit number the caller supplies. Setters for the scalar and bank
 * fields report each change through the inherited changeSupport. getTotalAmount walks the linked
 * Paymentdetails, adds up the totals of their payments, writes the sum into amount and returns it.
 * As a result, amount matches the list only after that method has been called. getSaveError
 * accepts every state.
 */
package entity;

import java.io.Serializable;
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
@Table(name = "depositdetails")
@NamedQueries({
    @NamedQuery(name = "Depositdetails.findAll", query = "SELECT d FROM Depositdetails d")})
public class Depositdetails extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator is declared, so depositdetailsNo must be assigned before persisting; it is also
    // the key for equals, hashCode and toString.
    @Id
    @Basic(optional = false)
    @Column(name = "DepositdetailsNo", nullable = false)
    private String depositdetailsNo;
    // Defaults to the moment the object is built; TemporalType.DATE keeps only the date part when
    // the value is stored.
    @Basic(optional = false)
    @Column(name = "DepositDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date depositDate = new Date();
    // A primitive double, so amount reads 0.0 rather than null until it is set or recomputed by
    // getTotalAmount.
    @Column(name = "Amount")
    private double amount;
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
    // Joins on the bank's BankCode column with no cascade, so the Bank must be persisted on its
    // own.
    @JoinColumn(name = "CompanyBank", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank companyBank;
    // A plain id column, not a mapped relationship, kept separately from paymentdetailsList.
    @Column(name = "PaymentDetailsID")
    private Long paymentDetailsID;
    // Paymentdetails owns the link through its depositdetailsNo field, so each entry must
    // reference this deposit for the foreign key to be written. The PERSIST cascade saves new
    // entries when this deposit is persisted.
    @OneToMany(cascade = CascadeType.PERSIST, mappedBy = "depositdetailsNo")
    private List<Paymentdetails> paymentdetailsList;

    // Calls the inherited create() hook; by this point the field initializer has already set
    // depositDate.
    public Depositdetails() {
        create();
    }

    public String getDepositdetailsNo() {
        return depositdetailsNo;
    }

    public void setDepositdetailsNo(String depositdetailsNo) {
        String oldDepositdetailsNo = this.depositdetailsNo;
        this.depositdetailsNo = depositdetailsNo;
        changeSupport.firePropertyChange("depositdetailsNo", oldDepositdetailsNo, depositdetailsNo);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public double getAmount() {
        return amount;
    }

    // Fires the event with boxed Double values; getTotalAmount goes through this setter, so
    // listeners also see each recomputed total.
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Bank getCompanyBank() {
        return companyBank;
    }

    public void setCompanyBank(Bank companyBank) {
        Bank oldCompanyBank = this.companyBank;
        this.companyBank = companyBank;
        changeSupport.firePropertyChange("companyBank", oldCompanyBank, companyBank);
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

    public Long getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Long paymentDetailsID) {
        Long oldPaymentDetailsID = this.paymentDetailsID;
        this.paymentDetailsID = paymentDetailsID;
        changeSupport.firePropertyChange("paymentDetailsID", oldPaymentDetailsID, paymentDetailsID);
    }

    // An instance without a number hashes to 0 and is equal to any other Depositdetails that also
    // has no number.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (depositdetailsNo != null ? depositdetailsNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Depositdetails)) {
            return false;
        }
        Depositdetails other = (Depositdetails) object;
        if ((this.depositdetailsNo == null && other.depositdetailsNo != null) || (this.depositdetailsNo != null && !this.depositdetailsNo.equals(other.depositdetailsNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return depositdetailsNo;
    }

    @Override
    public Object getPrimarykey() {
        return depositdetailsNo;
    }

    // Always returns the no-error message, so no field is checked before saving.
    @Override
    public String getSaveError() {
        return msgNoError();
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }

    // Requires paymentdetailsList to be non-null, since its size is read with no null check.
    // Entries whose payment is null are skipped. For example, payments totalling 100.0 and 50.5
    // plus one entry with no payment give 150.5, which is stored through setAmount and then
    // returned.
    public Double getTotalAmount() {
        Double total = 0.0;

        // sums the payments linked to this deposit and stores the result as the amount
        for (int i = 0; i < getPaymentdetailsList().size(); i++) {
            if (getPaymentdetailsList().get(i).getPaymentNo() != null) {
                total = total + getPaymentdetailsList().get(i).getPaymentNo().getTotalAmount();
            }
        }
        setAmount(total);
        return total;
    }
}
