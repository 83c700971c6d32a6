/*
 * Maps one row of the "counter" table, keyed by counterNo, to its customer, supplier, site, area,
 * users, terms and brand, and to the withdrawal summaries, withdrawal returns and payments that
 * point back to it. Most setters fire property change events through the inherited changeSupport.
 * The money fields are derived. recomputeAmount sums the child documents. setPaidAmount sums the
 * payments and then calls reassignPayments, which spreads the money over each withdrawal.
 * recomputeTaxAmount works out the tax from amount, vatable and wtax. Because the tax reads
 * amount, it has to be recomputed after amount changes.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "counter")
public class Counter extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * counterNo is the primary key and the only input to equals, hashCode, toString and
     * getPrimarykey. Nothing here generates it, so it has to be set before the entity is
     * persisted.
     */
    @Basic(optional = false)
    @Id
    @Column(name = "CounterNo", nullable = false, length = 20)    
    private String counterNo;
    
    @Column(name = "DocumentNo")    
    private String documentNo;
    
    @Basic(optional = false)
    @Column(name = "CounterDate", nullable = false)
    @Temporal(TemporalType.DATE)       
    private Date counterDate;
    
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
     * Holds the related Customer entity, joined on the CustomerCode column. getSaveError requires
     * it only when type is "CR".
     */
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    
    /**
     * When setSupplierCode receives a non-null supplier, it also copies that supplier's term code
     * into termCode.
     */
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    
    /**
     * getSaveError requires this field and reports it as "Company" when it is missing.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    
    /**
     * When set through recomputeAmount, this is the sum of the returns and summaries. It is the
     * base for the tax, the balance and the total.
     */
    @Column(name = "Amount")
    private double amount;
    
    /**
     * setPaidAmount always recalculates this from the payment list rather than storing the
     * caller's value.
     */
    @Column(name = "PaidAmount")
    private double paidAmount;
    
    @Column(name = "PrintCount")
    private int printCount;
    
    @Column(name = "Type", length = 4)
    private String type;
    
    /**
     * Persist, merge and refresh cascade to the children, but remove does not. With mappedBy, the
     * Withdrawalsummary side owns the CounterNo link, so adding an entry to this list alone does
     * not set that link.
     */
    @OneToMany(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH},mappedBy = "counterNo")
    private List<Withdrawalsummary> withdrawalsummaryList;
    
    @OneToMany(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH},mappedBy = "counterNo")
    private List<Withdrawalreturn> withdrawalreturnList;
    
    @OneToMany(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH},mappedBy = "counterNo")
    private List<Payment> paymentList;
    
    @Column(name = "Status", nullable = false)
    private char status;
    
    @Column(name = "Remarks")
    private String remarks;
    
    @Column(name = "TaxAmount")
    private double taxAmount;
    
    @Column(name = "Vatable", nullable = false)
    private boolean vatable;
    
    @Column(name = "ReferenceCounterNo")
    private String referenceCounterNo;

    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    
    @JoinColumn(name = "Account", referencedColumnName = "BrandCode")
    @ManyToOne
    private Brand account;
    
    @Column(name = "InputTax")
    private double inputTax;
    
    /**
     * Used as a multiplier in recomputeTaxAmount; zero or a negative value gives no tax.
     */
    @Column(name = "WTax")
    private float wtax;
    
    /**
     * A new counter starts as status 'N', vatable, with no print count or taxes, prepared by the
     * logged-in user for the logged-in site and dated today. The payment and withdrawal lists
     * start empty.
     */
    public Counter() {
        // create() runs first, so the assignments below win over anything it sets on these same
        // fields.
        create();
        this.preparedBy = LoginInfo.getUser();
        this.counterDate = new Date();
        this.siteCode = LoginInfo.getSite();
        // recomputeAmount, setPaidAmount and reassignPayments iterate these lists without null
        // checks, so they must start non-null.
        this.paymentList = new ArrayList<>();
        this.withdrawalsummaryList = new ArrayList<>();
        this.withdrawalreturnList = new ArrayList<>();
        this.printCount = 0;
        this.status = 'N';
        this.vatable = true;
        this.inputTax = 0;
        this.wtax=0;
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        // Bound setters pass the old and new value, so listeners receive both.
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }
    
    public Date getCounterDate() {
        return counterDate;
    }

    public void setCounterDate(Date counterDate) {
        Date oldCounterDate = this.counterDate;
        this.counterDate = counterDate;
        changeSupport.firePropertyChange("counterDate", oldCounterDate, counterDate);
    }
    
    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        // The audit setters here, like setPreparedBy, store the value without firing a change
        // event.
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
        // A null supplier leaves the current term code unchanged.
        if(supplierCode!=null){
            setTermCode(supplierCode.getTermCode());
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
    
    public Area getAreaCode() {
        return areaCode;
    }
    
    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }
    
    public int getPrintCount() {
        return printCount;
    }
    
    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }
    
    public User getPreparedBy() {
        return preparedBy;
    }
    
    public void setPreparedBy(User preparedBy) {        
        this.preparedBy = preparedBy;        
    }
    
    public double getAmount() {
        return amount;
    }

    /**
     * Only stores and announces the amount; the tax is not recomputed here, so call
     * recomputeTaxAmount after changing it.
     */
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if(this.inputTax>0){
            getInputTax();
        }
    }
    
    /**
     * Amount is the sum of every return's amount plus every summary's total amount, e.g. returns
     * of 100 and summaries of 400 and 250 give 750. Both lists must be non-null.
     */
    public void recomputeAmount(){        
        double totalAmount=0;
        for(int i=0;i<withdrawalreturnList.size();i++){
            totalAmount+=withdrawalreturnList.get(i).getAmount();
        }
        for(int i=0;i<withdrawalsummaryList.size();i++){
            totalAmount+=withdrawalsummaryList.get(i).getTotalAmount();
        }
        // Going through setAmount makes listeners see the new total.
        setAmount(totalAmount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    /**
     * Whatever value is passed in, paidAmount becomes the sum of every payment's paid amount, so
     * payments of 300 and 200 give 500. recomputePayments relies on this by passing 0. The new
     * total is then spread over the withdrawals by reassignPayments.
     */
    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        double totalPaid=0;
        for(Payment payment:paymentList){
            totalPaid+=payment.getPaidAmount();
        }
        this.paidAmount = totalPaid;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        reassignPayments();
    }

    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        String oldType = this.type;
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

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public List<Withdrawalreturn> getWithdrawalreturnList() {
        return withdrawalreturnList;
    }
    
    public List<Payment> getPaymentList() {
        return paymentList;
    }
    
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (counterNo != null ? counterNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) object;
        // Two counters with null numbers compare equal, and both hash to 0, which keeps equals and
        // hashCode consistent.
        if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return this.counterNo;
    }

    @Override
    public Object getPrimarykey() {
        return this.counterNo;
    }

    @Override
    public String getSaveError() {
       // Customer is required only for type "CR"; a null type passes the check.
       if((this.customerCode==null)&&("CR".equals(this.type))){
          return msgValueRequired("Customer"); 
       }
        
       // This rule is checked after the customer rule, so a counter missing both reports the
       // customer first.
       if(this.areaCode==null){
           return msgValueRequired("Company");
       }       
       
        return msgNoError();        
    }
    
    /**
     * Re-sums the payments and redistributes them; setPaidAmount ignores the 0 passed here.
     */
    public void recomputePayments(){
        setPaidAmount(0);
    } 
    
    /**
     * Pools payments plus return amounts, then walks each summary in list order, adding its
     * discount before paying its withdrawals. Each withdrawal's paid amount is reset, then set to
     * its full amount if the pool covers it, or else to whatever is left. For example, a pool of
     * 500 over withdrawals of 300 and 400 pays 300 and then 200, leaving 0.
     */
    public void reassignPayments(){
        // The old value for the event is amount minus paidAmount, not the sum of withdrawal
        // balances built below.
        Double oldBalance=getBalance();
        double balance=0,amount=0;
        for(int i=0;i<paymentList.size();i++){
            amount+=paymentList.get(i).getPaidAmount();
        }
        for(int i=0;i<withdrawalreturnList.size();i++){
            amount+=withdrawalreturnList.get(i).getAmount();
        }
        // Distribute the available amount over the withdrawals in order
        for(Withdrawalsummary withdrawalsummary:withdrawalsummaryList){
            amount+=withdrawalsummary.getDiscount();
            for(int i=0;i<withdrawalsummary.getWithdrawalList().size();i++){
                withdrawalsummary.getWithdrawalList().get(i).setPaidAmount(0);
                // Once the pool reaches 0, every later withdrawal falls to the else branch and is
                // paid 0.
                if((amount>=withdrawalsummary.getWithdrawalList().get(i).getAmount())&&(amount>0)){                    
                    withdrawalsummary.getWithdrawalList().get(i).setPaidAmount(withdrawalsummary.getWithdrawalList().get(i).getAmount());
                    amount-=withdrawalsummary.getWithdrawalList().get(i).getAmount();
                }else{
                    withdrawalsummary.getWithdrawalList().get(i).setPaidAmount(amount);
                    amount=0;
                }
                // The balance keeps accumulating across all summaries and is not reset for each
                // one.
                balance+=withdrawalsummary.getWithdrawalList().get(i).getBalance();
            }
            // Fired once per summary, carrying the running balance so far.
            changeSupport.firePropertyChange("balance", oldBalance, balance);
        }
    }
    
    public double getBalance(){
        // For example, an amount of 750 with 500 paid gives 250.
        return amount-paidAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) { 
        double oldTaxAmount=this.taxAmount;
        this.taxAmount = taxAmount;        
        changeSupport.firePropertyChange("taxAmount", oldTaxAmount, taxAmount);
        // A null old value makes PropertyChangeSupport always fire, since the total moves whenever
        // the tax does.
        changeSupport.firePropertyChange("totalAmount", null, getTotalAmount());
    }
    
    public double getTotalAmount() {
        // For example, an amount of 1120, a tax of 20 and an input tax of 0 give 1100.
        return amount-taxAmount-inputTax;
    }
    
    /**
     * Reads amount, so it must run after amount changes. When vatable, the tax is amount divided
     * by 1.12 times wtax, so 1120 at 0.02 gives 20; otherwise it is amount times wtax, so 1120 at
     * 0.02 gives 22.4.
     */
    public void recomputeTaxAmount(){
        if(wtax>0){
            if(vatable){
                setTaxAmount(amount/1.12*wtax);
            }else{
                setTaxAmount(amount*wtax);
            }            
        }else{
            setTaxAmount(0);
        }
    }    
    
    public boolean isVatable() {
        return vatable;
    }

    public void setVatable(boolean vatable) {
        boolean oldVatable=this.vatable;
        this.vatable=vatable;
        changeSupport.firePropertyChange("vatable",oldVatable, vatable);
        // Recomputed here so the tax follows the new vatable flag.
        recomputeTaxAmount();
    }

    public String getReferenceCounterNo() {
        return referenceCounterNo;
    }

    public void setReferenceCounterNo(String referenceCounterNo) {
        String oldReferenceCounterNo=this.referenceCounterNo;
        this.referenceCounterNo=referenceCounterNo;
        changeSupport.firePropertyChange("referenceCounterNo",oldReferenceCounterNo, referenceCounterNo);
    }

    public Terms getTermCode() {        
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode=this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Brand getAccount() {
        return account;
    }

    public void setAccount(Brand account) {
        Brand oldAccount=this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy=this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate=this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }
    
    public double getInputTax() {        
        return inputTax;
    }

    public void setInputTax(double inputTax) {
        double oldInputTax=this.inputTax;      
        this.inputTax = inputTax;        
        changeSupport.firePropertyChange("inputTax", oldInputTax, inputTax);        
    }
    
    public float getWTax() {        
        return wtax;
    }

    public void setWTax(float wtax) {
        float oldwtax=this.wtax;
        getTaxAmount();        
        this.wtax = wtax;
        changeSupport.firePropertyChange("wtax", oldwtax, wtax);
        // Runs after the new rate is stored, so the recomputed tax uses it.
        recomputeTaxAmount();
    }
    
    
}
