/*
 * JPA entity for one payment line: it belongs to a payment summary and a sales order summary, and
 * it links to a deposit record, a customer bank, a company bank and the approving user. Every
 * setter records the old value, assigns, and fires a property change through the inherited
 * changeSupport so bound listeners can refresh. The amount and adjustment setters also fire events
 * on the parent summary (and, for amount, on the sales order) and then ask the summary to
 * reallocate. The payment type decides which bank fields setPaymentType keeps and which ones
 * getSaveError requires, while status carries the approved/not-approved state shown through
 * getPaid.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends BaseEntity implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailsID", nullable = false)
    private Long paymentDetailsID;
    /**
     * Primitive char, so an unset type is the zero char; getSaveError treats 0 as "Payment Type"
     * missing.
     */
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "Adjustment", nullable = false)
    private double adjustment;
    /**
     * Only 'N' and 'A' have a meaning in getPaid; the constructor starts every detail at 'N'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
		@JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
	private Paymentsummary paymentNo;
		@Column(name = "CheckStatus")
    private String checkStatus;
		@JoinColumn(name = "CompanyBank", referencedColumnName = "BankCode")
    @ManyToOne(optional = false)
		private Bank companyBank;
		@JoinColumn(name = "DepositdetailsNo", referencedColumnName = "DepositdetailsNo", nullable = false)
    @ManyToOne(optional = false)
		private Depositdetails depositdetailsNo;
		@Column(name = "PaymentDetailsRemarks")
		private String paymentDetailsRemarks;
		@JoinColumn(name = "salesOrderNo", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
		private Salesordersummary salesorderNo;
		@Column(name = "Date")
		@Temporal(TemporalType.TIMESTAMP)
		private Date date;
		@Column(name = "PaymentDesc", nullable = false)
		private String paymentDesc;
		
    /**
     * create() from the base class runs first, then status is set to 'N', so a new detail reports
     * getPaid() as false.
     */
    public Paymentdetails() {
			create();
			status='N';
    }

    public Long getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Long paymentDetailsID) {
        Long oldPaymentDetailsID = this.paymentDetailsID;
        this.paymentDetailsID = paymentDetailsID;
        changeSupport.firePropertyChange("paymentDetailsID", oldPaymentDetailsID, paymentDetailsID);
    }

    public char getPaymentType() {
        return paymentType;
    }

    /**
     * The paymentType event fires before any dependent field is cleared, so listeners see the new
     * type first and then one event per cleared field. Switching from 'C' to 'O' keeps the bank
     * and deposit date but clears the check number; switching to 'M' clears all three.
     */
    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
				if(paymentType != 'C' && paymentType != 'O'){
					setBankCode(null);
					setDepositDate(null);
				}
				if(paymentType != 'C'){
					this.setCheckNo(null);
				}
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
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

    /**
     * The parent totals are read before the amount is assigned. That way each event carries the
     * real before and after values and is not a pair of equal values, which the change support
     * would not deliver.
     */
    public void setAmount(double amount) {
			Double oldTotalPaid = null, oldTotalPaidAmount = null, oldActualPaid = null, oldBalance = null;
			if (paymentNo != null) {
				oldTotalPaid = paymentNo.getTotalPayment();
				oldActualPaid = paymentNo.getActualPaid();
			}
			if (salesorderNo != null) {
				oldTotalPaidAmount = salesorderNo.getTotalPayment();
				oldBalance = salesorderNo.getTotalBalance();
			}
			double oldAmount = this.amount;
			this.amount = amount;
			changeSupport.firePropertyChange("amount", oldAmount, amount);

			// Reallocation runs only after the summary events have fired. The sales order block
			// below runs whether or not a summary is linked.
			if (paymentNo != null) {
				paymentNo.firePropertyChange("totalPayment", oldTotalPaid, paymentNo.getTotalPayment());
				paymentNo.firePropertyChange("actualPaid", oldActualPaid, paymentNo.getActualPaid());
				paymentNo.reallocatePayments();
			}
			if (salesorderNo != null) {
				salesorderNo.firePropertyChange("totalPayment", oldTotalPaidAmount, salesorderNo.getTotalPayment());
				salesorderNo.firePropertyChange("totalBalance", oldBalance, salesorderNo.getTotalBalance());
			}
    }

    public double getAdjustment() {
        return adjustment;
    }

    /**
     * Unlike setAmount, only the payment summary's totalPayment is re-announced and reallocated.
     * The sales order summary gets no event when the adjustment changes.
     */
    public void setAdjustment(double adjustment) {
			Double oldTotalPaid = null;
			if (paymentNo != null) {
				oldTotalPaid = paymentNo.getTotalPayment();
			}
			double oldAdjustment = this.adjustment;
			this.adjustment = adjustment;
			changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);

			if (paymentNo != null) {
				paymentNo.firePropertyChange("totalPayment", oldTotalPaid, paymentNo.getTotalPayment());
				paymentNo.reallocatePayments();
			}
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

		public Paymentsummary getPaymentNo() {
			return paymentNo;
		}

		public void setPaymentNo(Paymentsummary paymentNo) {
			Paymentsummary oldPaymentNo = this.paymentNo;
			this.paymentNo = paymentNo;
			changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
		}

		/**
		 * Maps the status char to three states: 'N' gives false, 'A' gives true, and any other
		 * value gives null.
		 */
		public Boolean getPaid() {
			if (status == 'N') {
				return false;
			}
			if (status == 'A') {
				return true;
			}

			return null;
		}

		/**
		 * A null argument returns at once and fires nothing. Otherwise the status, approver and
		 * approval date each fire their own events, and the combined "paid" event comes last with
		 * the state read back after the change.
		 */
		public void setPaid(Boolean paid) {
			Boolean oldPaid = this.getPaid();
			if (paid == null) {
				return;
			} else if (paid) {
				this.setStatus('A');
				// Approval stamps the user from LoginInfo and the current time. Un-approving
				// clears both, so approvedBy and approvedDate are set only while the status is
				// 'A'.
				this.setApprovedBy(LoginInfo.getUser());
				this.setApprovedDate(new Date());
			} else {
				this.setStatus('N');
				this.setApprovedBy(null);
				this.setApprovedDate(null);
			}
			changeSupport.firePropertyChange("paid", oldPaid, this.getPaid());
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

		public void setApprovedDate(Date approvedDate){
			Date oldApprovedDate = this.approvedDate;
			this.approvedDate = approvedDate;
			changeSupport.firePropertyChange("approvedDate",oldApprovedDate,approvedDate);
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
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        if ((this.paymentDetailsID == null && other.paymentDetailsID != null) || (this.paymentDetailsID != null && !this.paymentDetailsID.equals(other.paymentDetailsID))) {
            return false;
        }
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
			if (this.amount != other.amount) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
    }

				@Override
		public Object getPrimarykey(){
			return paymentNo;
		}

		@Override
		public String getSaveError() {
			if (paymentType == 0) {
				return msgValueRequired("Payment Type");
			} else if(paymentType == 'M'||paymentType == '1'||paymentType=='2'){
				
			}else {
				if (bankCode == null) {
					return msgValueRequired("Bank");
				} else if (paymentType == 'C' && (checkNo == null || checkNo.isEmpty())) {
					return msgValueRequired("Check No.");
				} else if (depositDate == null) {
					return msgValueRequired("Deposit Date");
				}
			}

			return msgNoError();
		}

		@Override
		public void addPropertyChangeListener(PropertyChangeListener listener) {
			changeSupport.addPropertyChangeListener(listener);
		}

		@Override
		public void removePropertyChangeListener(PropertyChangeListener listener) {
			changeSupport.removePropertyChangeListener(listener);
		}

		public String getCheckStatus() {
				return checkStatus;
		}

		/**
		 * Unlike setPaymentType, a change here does not clear or validate any other field.
		 */
		public void setCheckStatus(String checkStatus) {
				String oldCheckStatus = this.checkStatus;
				this.checkStatus = checkStatus;
				changeSupport.firePropertyChange("checkStatus", oldCheckStatus, checkStatus);
		}

	public Bank getCompanyBank() {
		return companyBank;
	}

	/**
	 * The mapping marks this link as required, yet neither getSaveError nor this setter checks it
	 * for null.
	 */
	public void setCompanyBank(Bank companyBank) {
		 Bank oldCompanyBank = this.companyBank;
		this.companyBank = companyBank;
		changeSupport.firePropertyChange("companyBank", oldCompanyBank, companyBank);
	}

	public Depositdetails getDepositdetailsNo() {
		return depositdetailsNo;
	}

	/**
	 * Only the reference is swapped and announced. Nothing on the deposit record itself is updated
	 * from here.
	 */
	public void setDepositdetailsNo(Depositdetails depositdetailsNo) {
		Depositdetails oldDepositdetails = this.depositdetailsNo;
		this.depositdetailsNo = depositdetailsNo;
		changeSupport.firePropertyChange("depositdetailsNo", oldDepositdetails, depositdetailsNo);
	}

	public String getPaymentDetailsRemarks() {
		return paymentDetailsRemarks;
	}

	public void setPaymentDetailsRemarks(String paymentDetailsRemarks) {
		String oldPaymentDetailsRemarks = this.paymentDetailsRemarks;
		this.paymentDetailsRemarks = paymentDetailsRemarks;
		changeSupport.firePropertyChange("paymentDetailsRemarks", oldPaymentDetailsRemarks, paymentDetailsRemarks);
	}

	public Salesordersummary getSalesorderNo() {
		return salesorderNo;
	}

	/**
	 * Changing the sales order does not move any totals. Only later calls to setAmount fire events
	 * on the newly linked order.
	 */
	public void setSalesorderNo(Salesordersummary salesorderNo) {
		Salesordersummary oldSalesorderNo = this.salesorderNo;
		this.salesorderNo = salesorderNo;
		changeSupport.firePropertyChange("salesorderNo", oldSalesorderNo, salesorderNo);
	}
	
	public Date getDate() {
		return date;
	}

	/**
	 * This date is separate from the deposit date, the approval date and the created/updated
	 * dates, and setPaymentType never clears it.
	 */
	public void setDate(Date date) {
		Date oldPaymentDate = this.date;
		this.date = date;
		changeSupport.firePropertyChange("date", oldPaymentDate, date);
	}

	public String getPaymentDesc() {
		return paymentDesc;
	}

	/**
	 * The column is non-nullable, but this description is not checked in getSaveError.
	 */
	public void setPaymentDesc(String paymentDesc) {
		String oldPaymentDesc = this.paymentDesc;
		this.paymentDesc = paymentDesc;
		changeSupport.firePropertyChange("paymentDesc", oldPaymentDesc, paymentDesc);
	}
	
}
