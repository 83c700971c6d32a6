/*
 * Maps a memo row keyed by its memo number, holding a date, an amount, the running total paid
 * against it, a counter number and a customer link. Number, date and amount have getters only, so
 * this class changes only the paid total, the counter number and the customer.
 * Payment.setPaidAmount moves the paid total by each change in a payment line. Equality, hashing,
 * text form and primary key all use the memo number.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "memo")
@NamedQueries({
    @NamedQuery(name = "Memo.findAll", query = "SELECT m FROM Memo m")})
public class Memo extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 20)
    private String memoNo;
    @Column(name = "MemoDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date memoDate;
    // Primitive, so it is never null in memory and reads 0 until loaded.
    @Column(name = "Amount", nullable = false)
    private double amount;
    // Running total of payment lines against this memo. Payment.getBal shows the balance as amount
    // minus this.
    @Column(name = "Paid", nullable = false)
    private double paid;
    // A plain counter number, not a Counter relation; voucher entry links and unlinks it.
    @Column(name = "CounterNo", length = 20)
    private String counterNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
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

    // Only the inherited create() runs; amount and paid start at 0.
    public Memo() {
        create();
    }

    public String getMemoNo() {
        return memoNo;
    }

    public Date getMemoDate() {
        return memoDate;
    }

    public double getAmount() {
        return amount;
    }

    public double getPaid() {
        return paid;
    }

    // Payment.setPaidAmount passes the old total plus the line's change: with 500 paid and a line
    // going from 200 to 300, the new total is 600.
    public void setPaid(double paid) {
        double oldPaid = this.paid;
        this.paid = paid;
        changeSupport.firePropertyChange("paid", oldPaid, paid);
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    // Unlike the field setters above, the four audit setters assign without firing a property
    // change.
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
        hash += (memoNo != null ? memoNo.hashCode() : 0);
        return hash;
    }

    // Memo numbers decide equality, so two memos with no number yet count as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        if ((this.memoNo == null && other.memoNo != null) || (this.memoNo != null && !this.memoNo.equals(other.memoNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return memoNo;
    }

    @Override
    public Object getPrimarykey() {
        return memoNo;
    }

    // Requires only a non-null number; an empty string passes, and amount, date and customer are
    // not checked.
    @Override
    public String getSaveError() {
        if (memoNo == null) {
            return msgValueRequired("Memo No.");
        }
        return msgNoError();
    }
}
