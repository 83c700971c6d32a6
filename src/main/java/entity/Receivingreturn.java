/*
 * Maps one return document keyed by a caller-assigned return number, carrying its date, total
 * amount, paid amount and an optional counter number. The paid amount and counter number are the
 * only fields with setters here, and each setter reports the old and new value through the base
 * class changeSupport so listeners see the change. Save validation insists only that the return
 * number is set, because no generator fills it in.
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
@Table(name = "receivingreturn")
@NamedQueries({
    @NamedQuery(name = "Receivingreturn.findAll", query = "SELECT r FROM Receivingreturn r")})
public class Receivingreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no generator, so the key must be assigned before persisting; getSaveError enforces
    // this.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 20)
    private String returnNo;
    @Column(name = "ReturnDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    // Primitive doubles, so an unset amount or paid amount reads as 0 rather than null.
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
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

    public Receivingreturn() {
        create();
    }

    public String getReturnNo() {
        return returnNo;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public double getAmount() {
        return amount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // The old value is captured before assignment so the event carries both; paying 40 on a
        // return with 0 paid fires paidAmount from 0.0 to 40.0.
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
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
        // Hash and equality follow returnNo, so two returns with the same number are the same
        // entity even if their other fields differ.
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturn)) {
            return false;
        }
        Receivingreturn other = (Receivingreturn) object;
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the bare return number rather than a class tag; an unnumbered return yields null.
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    @Override
    public String getSaveError() {
        // A null return number is the only failing case; an empty string passes.
        if (returnNo == null) {
            return msgValueRequired("Return No.");
        }
        return msgNoError();
    }
}
