/*
 * Links a voucher line to its payment summary and to the document it pays. It derives display
 * values from whichever document link is set, checked in a fixed order: withdrawal, receiving,
 * receiving return, withdrawal return, memo, counter. setPaidAmount is the hub: it changes the
 * line, pushes the change into the linked documents, then raises events for the line's amount and
 * balance and for the summary's totals. Paymentsummary.reallocatePayments drives it line by line,
 * oldest first, using compareTo.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One voucher line of a payment: the amount paid against a single withdrawal, receiving,
 * return, memo or counter document.
 */
@Entity
@Table(name = "payment")
@NamedQueries({
    @NamedQuery(name = "Payment.findAll", query = "SELECT p FROM Payment p")})
public class Payment extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    // Owning side of Paymentsummary.paymentList, which is mapped by this field, so a line is
    // stored under a summary only when this is set, not merely when it is added to that list.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo")
    @ManyToOne
    private Paymentsummary paymentNo;
    // Primitive, so a new line holds 0 until setPaidAmount runs.
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    // Both return links join on a ReturnNo column, each in its own table.
    @JoinColumn(name = "ReceivingReturn", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Receivingreturn receivingReturn;
    @JoinColumn(name = "WithdrawalReturn", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Withdrawalreturn withdrawalReturn;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memo;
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

    public Payment() {
        create();
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    /**
     * Stores the amount and carries it into the paid document: memo and receiving return paid
     * totals move by the difference, withdrawal lines and counters are reallocated from their
     * payment lists.
     */
    public void setPaidAmount(double paidAmount) {
        // The balance is read before anything changes, so the bal event below can report both the
        // old and the new value.
        Double oldBal = getBal();
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        // Memo and receiving return keep a stored paid total, so it moves by the delta: a
        // receiving return with 50 paid and a line going from 50 to 80 ends at 80. Each link is
        // tested separately, not as else-if, so every non-null link is updated.
        if (memo != null) {
            memo.setPaid(memo.getPaid() + paidAmount - oldPaidAmount);
        }
        if (receivingReturn != null) {
            receivingReturn.setPaidAmount(receivingReturn.getPaidAmount() + paidAmount - oldPaidAmount);
        }
        // Withdrawal, receiving and counter instead rebuild their own figures, after the new
        // amount is already stored above.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
        }
        if (counterNo != null) {
            counterNo.recomputePayments();
        }
        // Events go out only after the documents are updated, so a listener reading bal gets the
        // new figure.
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("bal", oldBal, getBal());
        // The summary's totals depend on this line, so its invoicePaid and totalAmount events are
        // raised here with null as the old value, since the earlier totals were not captured.
        if (paymentNo != null) {
            paymentNo.firePropertyChange("invoicePaid", null, paymentNo.getInvoicePaid());
            paymentNo.firePropertyChange("totalAmount", null, paymentNo.getTotalAmount());
        }
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public void setReceivingReturn(Receivingreturn receivingReturn) {
        Receivingreturn oldReceivingReturn = this.receivingReturn;
        this.receivingReturn = receivingReturn;
        changeSupport.firePropertyChange("receivingReturn", oldReceivingReturn, receivingReturn);
    }

    public void setMemo(Memo memo) {
        Memo oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    // "System #" of the paid document; empty for an advance line with no document.
    public String getTransactionNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getWithdrawalNo();
        } else if (receivingNo != null) {
            return receivingNo.getReceivingNo();
        } else if (receivingReturn != null) {
            return receivingReturn.getReturnNo();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getReturnNo();
        } else if (memo != null) {
            return memo.getMemoNo();
        } else if (counterNo != null) {
            return counterNo.getCounterNo();
        }
        return "";
    }

    // Uses the same priority order as getTransactionNo; withdrawals give their delivery date and
    // receivings their document date. A line with no document gives null.
    public Date getTransactionDate() {
        if (withdrawalNo != null) {
            return withdrawalNo.getDeliveryDate();
        } else if (receivingNo != null) {
            return receivingNo.getDocumentDate();
        } else if (receivingReturn != null) {
            return receivingReturn.getReturnDate();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getReturnDate();
        } else if (memo != null) {
            return memo.getMemoDate();
        } else if (counterNo != null) {
            return counterNo.getCounterDate();
        }
        return null;
    }

    // Only withdrawals, receivings and counters have an external document number; returns, memos
    // and unlinked lines give null, not empty text.
    public String getInvoiceNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getDocumentNo();
        } else if (receivingNo != null) {
            return receivingNo.getReceiptNo();
        } else if (counterNo != null) {
            return counterNo.getDocumentNo();
        }
        return null;
    }

    // The full document amount before discount or payments, and 0 when nothing is linked.
    public Double getOriginalAmount() {
        if (withdrawalNo != null) {
            return withdrawalNo.getTotalAmount();
        } else if (receivingNo != null) {
            return receivingNo.getTotalAmount();
        } else if (receivingReturn != null) {
            return receivingReturn.getAmount();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getAmount();
        } else if (memo != null) {
            return memo.getAmount();
        } else if (counterNo != null) {
            return counterNo.getAmount();
        }
        return 0d;
    }

    /**
     * What the document still owes after all its payments, this one included, e.g. a 1,000
     * withdrawal with a 100 discount and payments of 300 and 200 leaves 400.
     */
    public Double getBal() {
        if (withdrawalNo != null) {
            // A withdrawal's balance is worked out here from its total, its discount and every
            // payment in its list, rather than read from the withdrawal.
            double bal = withdrawalNo.getTotalAmount() - withdrawalNo.getDiscount();
            for (Payment payment : withdrawalNo.getPaymentList()) {
                bal -= payment.getPaidAmount();
            }
            return bal;
        } else if (receivingNo != null) {
            // Receivings supply their own balance.
            return receivingNo.getBalance();
        } else if (receivingReturn != null) {
            return receivingReturn.getAmount() - receivingReturn.getPaidAmount();
        } else if (withdrawalReturn != null) {
            // A withdrawal return counts only this line's amount: a return of 250 with 100 paid
            // here leaves 150, whatever other lines pay.
            return withdrawalReturn.getAmount() - paidAmount;
        } else if (memo != null) {
            // Memos and counters subtract their stored paid totals.
            return memo.getAmount() - memo.getPaid();
        } else if (counterNo != null) {
            return counterNo.getAmount() - counterNo.getPaidAmount();
        }
        return 0d;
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

    // Uses the ID once saved and identity otherwise, matching equals; the hash therefore changes
    // when the database assigns the ID.
    @Override
    public int hashCode() {
        return paymentID != null ? paymentID.hashCode() : super.hashCode();
    }

    // Unsaved lines have no ID yet, so they are equal only to themselves; list removal then takes
    // the right line.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        if (this.paymentID == null || other.paymentID == null) {
            return this == other;
        }
        return this.paymentID.equals(other.paymentID);
    }

    // Oldest document first; lines without a document date come first.
    @Override
    public int compareTo(Object t) {
        Date date = getTransactionDate();
        Date otherDate = ((Payment) t).getTransactionDate();
        // Two lines without dates tie. The argument must be a Payment, or the cast throws
        // ClassCastException.
        if (date == null || otherDate == null) {
            return date == null ? (otherDate == null ? 0 : -1) : 1;
        }
        return date.compareTo(otherDate);
    }

    // Text form is the paid document's number.
    @Override
    public String toString() {
        return getTransactionNo();
    }

    @Override
    public Object getPrimarykey() {
        return paymentID;
    }

    // Always returns the no-error result; lines are not validated here.
    @Override
    public String getSaveError() {
        return msgNoError();
    }
}
