/*
 * Holds one line of a withdrawal: the item, released and delivered quantities, price, discount
 * text and the money derived from them, linked to its Withdrawalsummary header. Setters fire
 * change events and chain recalculation: price or discount text rebuild net, and net, released
 * quantity or color charge rebuild amount, which also refires the header's totalAmount. Delivered
 * and paid amounts feed the derived balanced and balance values, and each of these is announced
 * together with the field that changed it. Lines sort by seq and compare by database ID once
 * saved, by identity before that.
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
import javax.persistence.Transient;

@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    // The database generates this on insert, so it is null until the line is saved. equals and
    // hashCode change behaviour depending on whether it is set.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    // This field is the owning side of Withdrawalsummary.withdrawalList, so it is what writes the
    // WithdrawalNo column, not membership in that list. recomputeAmount also uses it to refire the
    // header total.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID")
    @ManyToOne
    private Salesorder salesOrderID;
    @Column(name = "Seq")
    private Integer seq;
    // Declared as a boxed Double, so it can hold null even though the column is not nullable.
    // getBalanced, recomputeAmount and getSaveError each handle the null case separately.
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    @Column(name = "DeliveredQuantity", nullable = false)
    private double deliveredQuantity;
    @Column(name = "Price", nullable = false)
    private double price;
    // Free text of space-separated discount tokens that recomputeNet parses. The constructor
    // starts it as an empty string.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name = "Net")
    private Double net;
    // Can be null after a load. getColorCharge reads null as 0.
    @Column(name = "ColorCharge")
    private Double colorCharge;
    // Within this class only recomputeAmount assigns it, and no setter is declared.
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "Remarks")
    private String remarks;
    @JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unit;
    @Column(name = "Conversion")
    private Float conversion;
    @JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCodeDetail;
    @Column(name = "MemoNo", length = 20)
    private String memoNo;
    @Column(name = "Free", nullable = false)
    private boolean free;
    // WithdrawalID of the line this one delivers against.
    @Column(name = "TempID")
    private Long tempID;
    @Column(name = "SONo", length = 20)
    private String soNo;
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
    // Ticks of the UpdatePricePanel table; not stored.
    @Transient
    private boolean updatePrice;
    @Transient
    private boolean updateColorCharge;
    @Transient
    private boolean updateDiscount;

    // After create(), quantity, net and color charge start at 0 and the discount at an empty
    // string. A new line therefore has amount 0 and passes the null-quantity check in
    // getSaveError.
    public Withdrawal() {
        create();
        releasedQuantity = 0.;
        net = 0.;
        colorCharge = 0.;
        discount = "";
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public void setSalesOrderID(Salesorder salesOrderID) {
        Salesorder oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesOrderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity) {
        // The balance is read before the assignment so the balanced event carries old and new
        // values. For example, with 4 delivered, raising released from 10 to 12 moves the balance
        // from 6 to 8.
        Double oldBalanced = getBalanced();
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        changeSupport.firePropertyChange("balanced", oldBalanced, getBalanced());
        // Amount is priced on released quantity, so it is recomputed after both events have fired.
        recomputeAmount();
    }

    public double getDeliveredQuantity() {
        return deliveredQuantity;
    }

    // Only the remaining balance depends on delivered quantity. Amount is priced on released
    // quantity, so it is not recomputed here.
    public void setDeliveredQuantity(double deliveredQuantity) {
        Double oldBalanced = getBalanced();
        double oldDeliveredQuantity = this.deliveredQuantity;
        this.deliveredQuantity = deliveredQuantity;
        changeSupport.firePropertyChange("deliveredQuantity", oldDeliveredQuantity, deliveredQuantity);
        changeSupport.firePropertyChange("balanced", oldBalanced, getBalanced());
    }

    // Quantity still to deliver ("Balance Qty").
    public Double getBalanced() {
        // Returns null while released quantity is null. For example, 10 released with 4 delivered
        // gives 6, and delivering more than was released gives a negative value.
        return releasedQuantity == null ? null : releasedQuantity - deliveredQuantity;
    }

    // Boxes the primitive field, so this never returns null.
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        double oldPrice = this.price;
        // A null price is stored as 0. Net is then rebuilt from the new price and the current
        // discount text.
        this.price = price == null ? 0 : price;
        changeSupport.firePropertyChange("price", oldPrice, this.price);
        recomputeNet();
    }

    public String getDiscount() {
        return discount;
    }

    // Net is rebuilt after every edit. For example, typing "1" and then "10" on a price of 100
    // first gives a net of 99 from the 1% discount, and only then the 10% result.
    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        recomputeNet();
    }

    public Double getNet() {
        return net;
    }

    // recomputeNet also ends here. A net typed by hand stays in place until price or discount next
    // changes, because both setters rebuild it.
    public void setNet(Double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
        recomputeAmount();
    }

    public double getColorCharge() {
        return colorCharge == null ? 0 : colorCharge;
    }

    // This setter takes a primitive, so it never stores null. Amount is recomputed with the new
    // charge.
    public void setColorCharge(double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, this.colorCharge);
        recomputeAmount();
    }

    // Returns the value last computed by recomputeAmount. After a load it holds the stored Amount
    // column until a quantity, net or color charge setter runs.
    public double getAmount() {
        return amount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // The balance is captured before the change. For example, with an amount of 175 and
        // nothing paid, paying 100 moves the balance event from 175 to 75.
        double oldBalance = getBalance();
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public double getBalance() {
        return amount - paidAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Unitofmeasure getUnit() {
        return unit;
    }

    public void setUnit(Unitofmeasure unit) {
        Unitofmeasure oldUnit = this.unit;
        this.unit = unit;
        changeSupport.firePropertyChange("unit", oldUnit, unit);
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Site getSiteCodeDetail() {
        return siteCodeDetail;
    }

    public void setSiteCodeDetail(Site siteCodeDetail) {
        Site oldSiteCodeDetail = this.siteCodeDetail;
        this.siteCodeDetail = siteCodeDetail;
        changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail, siteCodeDetail);
    }

    public String getMemoNo() {
        return memoNo;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        boolean oldFree = this.free;
        this.free = free;
        changeSupport.firePropertyChange("free", oldFree, free);
    }

    public boolean isUpdatePrice() {
        return updatePrice;
    }

    public void setUpdatePrice(boolean updatePrice) {
        boolean oldUpdatePrice = this.updatePrice;
        this.updatePrice = updatePrice;
        changeSupport.firePropertyChange("updatePrice", oldUpdatePrice, updatePrice);
    }

    public boolean isUpdateColorCharge() {
        return updateColorCharge;
    }

    public void setUpdateColorCharge(boolean updateColorCharge) {
        boolean oldUpdateColorCharge = this.updateColorCharge;
        this.updateColorCharge = updateColorCharge;
        changeSupport.firePropertyChange("updateColorCharge", oldUpdateColorCharge, updateColorCharge);
    }

    public boolean isUpdateDiscount() {
        return updateDiscount;
    }

    public void setUpdateDiscount(boolean updateDiscount) {
        boolean oldUpdateDiscount = this.updateDiscount;
        this.updateDiscount = updateDiscount;
        changeSupport.firePropertyChange("updateDiscount", oldUpdateDiscount, updateDiscount);
    }

    /**
     * Net follows price and discount text the way Salesorder does: percentages apply one after
     * another, peso parts are added last, e.g. 100 with "10 5 -P3" gives 100 x 0.9 x 0.95 - 3 =
     * 82.5. Unreadable text leaves net as it was.
     */
    private void recomputeNet() {
        // percent is a running multiplier and peso a running sum. With empty or null discount text
        // both stay neutral, and net becomes the rounded price.
        double percent = 1, peso = 0;
        try {
            if (discount != null && !discount.trim().isEmpty()) {
                // The text is trimmed, upper-cased and split on runs of spaces. For example, "10
                // 5 p3" reads as the three tokens 10, 5 and P3.
                for (String token : discount.trim().toUpperCase().split(" +")) {
                    // Any token that contains P is a fixed amount whose sign is kept: "-P3" parses
                    // as -3 and "+P5" as 5.
                    if (token.contains("P")) {
                        peso += Double.parseDouble(token.replace("P", "").replace("+", ""));
                    } else {
                        // Any other token is a percentage with its minus sign dropped, so "10" and
                        // "-10" both take off 10%.
                        percent *= 1 - Double.parseDouble(token.replace("-", "")) / 100;
                    }
                }
            }
        } catch (NumberFormatException e) {
            // On the first bad token the whole recompute stops, so tokens parsed before it have no
            // effect either.
            return;
        }
        // The result goes through round5 before setNet, which in turn recomputes amount.
        setNet(round5(price * percent + peso));
    }

    // Amount = quantity x (net + color charge), e.g. 2 x (82.5 + 5) = 175; the summary total is
    // refired so bound totals follow.
    private void recomputeAmount() {
        // The header total is read before amount changes. getTotalAmount sums line amounts, so if
        // this line is in the header's list, reading it afterwards would already include the new
        // amount.
        Double oldTotalAmount = withdrawalNo == null ? null : withdrawalNo.getTotalAmount();
        double oldAmount = amount;
        // A null quantity or a null net gives an amount of 0 instead of failing.
        amount = releasedQuantity == null || net == null ? 0 : round2(releasedQuantity * (net + getColorCharge()));
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if (withdrawalNo != null) {
            // The event is fired on the header rather than on this line, so listeners bound to the
            // header see its total change.
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
        }
    }

    // This audit getter and setter pair, and the three that follow, assign and return the field
    // directly without firing change events.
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

    // While the ID is null the identity hash is used, which matches equals comparing unsaved lines
    // by identity.
    @Override
    public int hashCode() {
        return withdrawalID != null ? withdrawalID.hashCode() : super.hashCode();
    }

    // Unsaved lines have no ID yet, so they are equal only to themselves; list removal then takes
    // the right line.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        // If either side has no ID, only the same instance matches, so a saved line never equals a
        // fresh copy that has no ID.
        if (this.withdrawalID == null || other.withdrawalID == null) {
            return this == other;
        }
        return this.withdrawalID.equals(other.withdrawalID);
    }

    // Lines with a seq sort by it in ascending order. A line without a seq sorts after any line
    // that has one, and two lines without a seq compare as equal. For example, seqs 2, null, 1
    // sort as 1, 2, null. The argument must be a Withdrawal, since any other type throws
    // ClassCastException on the cast.
    @Override
    public int compareTo(Object t) {
        if (seq != null && ((Withdrawal) t).getSeq() != null) {
            return seq.compareTo(((Withdrawal) t).getSeq());
        } else {
            return seq == null ? (((Withdrawal) t).getSeq() == null ? 0 : 1) : -1;
        }
    }

    @Override
    public String toString() {
        return "entity.Withdrawal[ withdrawalID=" + withdrawalID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    // The checks run in this order and the first failure is returned. A quantity of 0 and a price
    // of 0 both pass.
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (releasedQuantity == null) {
            return msgValueRequired("Order Quantity");
        } else if (releasedQuantity < 0) {
            return msgValueCannotBeNegative("Order Quantity");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }
}
