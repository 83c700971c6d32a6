/*
 * Models one sales order line as a JPA entity on the salesorder table, tying an item to its order
 * summary and holding quantities, a price, a discount chain and the derived net and amount. A
 * discount string is parsed into up to seven fractional percentages and one direct adjustment.
 * recomputeNet folds these into net, and setNet then runs recomputeAmount, which prices the line
 * from quantity, net and item weight and tells the summary that its totals changed. Received
 * quantity is the sum of the line's withdrawals; it is copied onto a referenced line and drives a
 * parallel amount calculation. Most setters announce their change through the inherited
 * changeSupport, and getSaveError checks a line before it is saved.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity ordered by seq through compareTo; equality needs both the generated id and the item to
 * match, so two unsaved lines for the same item are equal.
 */
@Entity
@Table(name = "salesorder")
@NamedQueries({
    @NamedQuery(name = "Salesorder.findAll", query = "SELECT s FROM Salesorder s")})
public class Salesorder extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesOrderID", nullable = false)
    private Long salesOrderID;
    
    // Owning summary, joined on its SalesOrderNo column; recomputeAmount reads and notifies its
    // totals, so it must be set before any amount-affecting setter runs.
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary salesOrderNo;
    
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    
    // Raw discount text as last entered; the percentage and direct fields parsed from it are what
    // the calculations actually use.
    @Column(name = "Discount", length = 45)
    private String discount;
    
    @Column(name = "ColorCharge")
    private Double colorCharge;
    
    @Column(name = "Seq")
    private Integer seq;
    
    @Column(name = "Net")
    private Double net;
    
    // Stored as a fraction, so 0.10 means ten percent; setDiscount divides by 100 and getDiscount
    // multiplies back.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Percentage6", nullable = false)
    private float percentage6;
    @Basic(optional = false)
    @Column(name = "Percentage7", nullable = false)
    private float percentage7;
    // A flat amount added to net after all seven percentages have been applied, not a percentage.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    
    @Basic(optional = false)
    @Column(name = "ItemPrint", nullable = false)
    private String itemPrint;
    
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    // Withdrawals pointing at this line through their salesOrderID; only REFRESH cascades, so
    // saving this line does not save them.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesOrderID")
    private List<Withdrawal> withdrawalList;
    
    @Column(name = "Remarks", length = 100)
    private String remarks;
    
    // Second link to a summary, joined on the same SalesOrderNo column as salesOrderNo.
    @JoinColumn(name = "QuotationRef", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary quotationRef;
    
    // Self-reference to another line, which receives the same received quantity whenever this
    // line's is set.
    @JoinColumn(name = "SalesOrderIDRef", referencedColumnName = "SalesOrderID", nullable = false)
    @ManyToOne(optional = false)
    private Salesorder salesOrderIDRef;
    
    @Column(name = "StockIn")
    private boolean stockIn;
    
    // Runs the inherited create() first, then assigns defaults directly rather than through
    // setters, so no events fire and no recompute touches the still-null summary or item; net and
    // amount start null.
    public Salesorder() {
        create();
        receivedQuantity = 0.;
        orderQuantity = 0.;
        price = 0.;
        withdrawalList = new ArrayList<Withdrawal>();
        discount = "";
    }

    public Long getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Long salesorderID) {
        Long oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesorderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesorderID);
    }

    public Salesordersummary getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(Salesordersummary salesorderNo) {
        Salesordersummary oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesorderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesorderNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // Fires no orderQuantity event of its own; listeners see the change only through the amount
    // event and the summary totals fired by recomputeAmount.
    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // The value is copied up the salesOrderIDRef chain, and each line in it recomputes its amount
    // from received rather than ordered quantity.
    public void setReceivedQuantity(Double receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
        if (salesOrderIDRef != null) {
            salesOrderIDRef.setReceivedQuantity(receivedQuantity);
        }
        recomputeAmountDR();
    }

    public Double getPrice() {
        return price;
    }

    // Chains price into net and then amount: recomputeNet calls setNet, which calls
    // recomputeAmount; price must be non-null here because recomputeNet unboxes it.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeNet();
    }

    // Returns the stored raw text, unlike getDiscount, which rebuilds text from the parsed fields.
    public String getDiscountOriginal() {
        return discount;
    }
    
    // Rebuilds discount text from the numeric fields, skipping zeros; for example percentage1
    // 0.10, percentage2 0.05 and direct1 2.5 give "-10 -5 +P2.5". Each percentage carries a
    // trailing space and trim removes the last one.
    public String getDiscount(){
        
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        
        if (percentage1 != 0) {
            if(percentage1 > 0){
                temp += "-";
            }
            temp += format.format(percentage1 * 100);
            temp += " ";
        }
        
        if (percentage2 != 0) {
            if(percentage2 > 0){
                temp += "-";
            }
            temp += format.format(percentage2 * 100);
            temp += " ";
        }
        
        if (percentage3 != 0) {
            if(percentage3 > 0){
                temp += "-";
            }
            temp += format.format(percentage3 * 100);
            temp += " ";
        }
        
        if (percentage4 != 0) {
            if(percentage4 > 0){
                temp += "-";
            }
            temp += format.format(percentage4 * 100);
            temp += " ";
        }
        
        if (percentage5 != 0) {
            if(percentage5 > 0){
                temp += "-";
            }
            temp += format.format(percentage5 * 100);
            temp += " ";
        }
        
        if (percentage6 != 0) {
            if(percentage6 > 0){
                temp += "-";
            }
            temp += format.format(percentage6 * 100);
            temp += " ";
        }
        
        if (percentage7 != 0) {
            if(percentage7 > 0){
                temp += "-";
            }
            temp += format.format(percentage7 * 100);
            temp += " ";
        }
        
        // The direct amount always comes last with a P marker; -3 is written as "-P3" by negating
        // before formatting.
        if (direct1 != 0) {
            if(direct1 > 0){
                temp += "+P";
                temp += format.format(direct1);
            } else {
                temp += "-P";
                temp += format.format(direct1 * -1);
            }
        }
        
        return temp.trim();
    }
    
    // Parses text such as "10 5 +P2" into percentage1 0.10, percentage2 0.05 and direct1 2, then
    // recomputes net and fires a discount event comparing old and new rebuilt text.
    public void setDiscount(String discount) {
        try {
            // Blank or null input zeroes every discount field and refreshes net, but returns
            // before the raw text is stored and before any discount event fires.
            if (discount == null || discount.trim().isEmpty()) {
                setPercentage1(0f);
                setPercentage2(0f);
                setPercentage3(0f);
                setPercentage4(0f);
                setPercentage5(0f);
                setPercentage6(0f);
                setPercentage7(0f);
                setDirect1(0.);
                recomputeNet();
                return;
            }
            
            // Captured before the fields are reset, so the event compares text rebuilt from the
            // previous values.
            String oldDiscount = getDiscount();

            this.discount = discount;

            
            // Upper-casing lets a lower-case p also mark the direct amount.
            discount = discount.toUpperCase();

            // Every field is reset first so that values from a previous, longer discount do not
            // survive.
            setPercentage1(0f);
            setPercentage2(0f);
            setPercentage3(0f);
            setPercentage4(0f);
            setPercentage5(0f);
            setPercentage6(0f);
            setPercentage7(0f);
            setDirect1(0.);

            // Splitting on a single space means a doubled space yields an empty token, which
            // Float.parseFloat rejects and so lands in the catch block.
            String[] split = discount.split(" ");

            for (int i = 0; i < split.length; i++) {
                // Any token containing P sets direct1 and keeps its sign: "-P3" becomes -3 once P
                // and + are removed.
                if (split[i].contains("P")) {
                    //peso
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setDirect1(peso);
                } else {
                    // Every minus sign is removed, so "-10" and "10" both mean ten percent off.
                    float percent = Float.parseFloat(split[i].replace("-", ""));

                    // Slots follow the token's position, not a count of percentages, so "P2 10"
                    // puts 0.10 into percentage2 and leaves percentage1 zero; percentage tokens
                    // after the seventh position are parsed but ignored.
                    if (i == 0) {
                        setPercentage1(percent / 100);
                    }

                    if (i == 1) {
                        setPercentage2(percent / 100);
                    }

                    if (i == 2) {
                        setPercentage3(percent / 100);
                    }

                    if (i == 3) {
                        setPercentage4(percent / 100);
                    }

                    if (i == 4) {
                        setPercentage5(percent / 100);
                    }

                    if (i == 5) {
                        setPercentage6(percent / 100);
                    }

                    if (i == 6) {
                        setPercentage7(percent / 100);
                    }

                }
            }
            
            if (!discount.isEmpty() && price != null) {
                recomputeNet();
            }

            changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());

        } catch (NumberFormatException e) {
            java.lang.System.out.println(itemCode == null ? null : itemCode.getItemCode());
            java.lang.System.out.println(this.discount);
            if (price != null) {
                recomputeNet();
            }
        }
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    // Takes a primitive double, so colorCharge becomes non-null once it is set, although the
    // getter returns a boxed Double.
    public void setColorCharge(double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
        recomputeAmount();
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getNet() {
        return net;
    }

    // Every net change, whether direct or from recomputeNet, is pushed on to the amount.
    public void setNet(double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);

        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public float getPercentage6() {
        return percentage6;
    }

    // Unlike percentages one to five, this setter does not recompute the amount; the amount only
    // reflects it after recomputeNet runs.
    public void setPercentage6(float percentage6) {
        this.percentage6 = percentage6;
    }

    public float getPercentage7() {
        return percentage7;
    }

    public void setPercentage7(float percentage7) {
        this.percentage7 = percentage7;
    }

    public double getDirect1() {
        return direct1;
    }

    // Net is not refreshed here; setDiscount calls recomputeNet after it finishes setting fields.
    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getItemPrint() {
        return itemPrint;
    }

    public void setItemPrint(String itemPrint) {
        String oldItemPrint = this.itemPrint;
        this.itemPrint = itemPrint;
        changeSupport.firePropertyChange("itemPrint", oldItemPrint, itemPrint);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (salesOrderID != null ? salesOrderID.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesorder)) {
            return false;
        }
        Salesorder other = (Salesorder) object;
        if ((this.salesOrderID == null && other.salesOrderID != null) || (this.salesOrderID != null && !this.salesOrderID.equals(other.salesOrderID))) {
            return false;
        }

        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        
        return true;
    }

    // A row with no seq sorts after the rows that have one; two rows with no seq compare as equal.
    @Override
    public int compareTo(Object t) {

        if (seq != null && ((Salesorder) t).getSeq() != null) {
            return seq.compareTo(((Salesorder) t).getSeq());
        } else {
            return seq == null ? (((Salesorder) t).getSeq() == null ? 0 : 1) : -1;
        }
    }

    @Override
    public String toString() {
        // Delegates to the summary, so a line without salesOrderNo cannot be printed.
        return salesOrderNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderID;
    }

    @Override
    public String getSaveError() {
        
        if (salesOrderNo == null) {
            return msgValueRequired("PO No.");
        }

        if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        }
        
        if (orderQuantity == 0.) {
            return msgValueCannotBeZero("Order Quantity");
        }
        
        if (orderQuantity < 0) {
            return msgValueCannotBeNegative("Order Quantity");
        }
        
        if (price == null) {
            return msgValueRequired("Price");
        }

         if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
         
         // Order 5 with received 6 gives -1 and is rejected, so a line can never be saved with
         // more received than ordered.
         if (round2(getOrderQuantity() - getReceivedQuantity()) < 0) {
             return "Order quantity cannot be less than Received Quantity.";
         }
        
        return msgNoError();
    }

    // For example, order 10, net 45 and weight 2 give round5(900) = 900; a null weight counts as
    // 0, so the amount becomes 0. The summary totals are read before and after so that listeners
    // on the summary receive the real old and new values.
    private void recomputeAmount() {
        Double oldTotalAmount = salesOrderNo.getTotalAmount();
        Double oldTotalAmountByCurrency = salesOrderNo.getTotalAmountByCurrency();
        if (orderQuantity != null && net != null) {
            Double weight = itemCode.getWeight() == null ? 0. : itemCode.getWeight().doubleValue();
            setAmount(round5(orderQuantity * (net * weight)));
        } else {
            setAmount(0.);
        }

        salesOrderNo.firePropertyChange("totalAmount", oldTotalAmount, salesOrderNo.getTotalAmount());
        salesOrderNo.firePropertyChange("totalAmountByCurrency", oldTotalAmountByCurrency, salesOrderNo.getTotalAmountByCurrency());
    }

    // Same calculation as recomputeAmount, but driven by received quantity; whichever of the two
    // ran last decides the stored amount.
    private void recomputeAmountDR() {
        Double oldTotalAmount = salesOrderNo.getTotalAmount();
        Double oldTotalAmountByCurrency = salesOrderNo.getTotalAmountByCurrency();
        if (receivedQuantity != null && net != null) {
            Double weight = itemCode.getWeight() == null ? 0. : itemCode.getWeight().doubleValue();
            setAmount(round5(receivedQuantity * (net * weight)));
        } else {
            setAmount(0.);
        }

        salesOrderNo.firePropertyChange("totalAmount", oldTotalAmount, salesOrderNo.getTotalAmount());
        salesOrderNo.firePropertyChange("totalAmountByCurrency", oldTotalAmountByCurrency, salesOrderNo.getTotalAmountByCurrency());
    }

    // Sums released quantity over every withdrawal, so an empty list resets received to 0; the
    // result then flows through setReceivedQuantity to the referenced line and the amount.
    public void recomputeReceivedQuantity() {
        Double total = 0.;
        for (int i = 0; i < withdrawalList.size(); i++) {
            total += withdrawalList.get(i).getReleasedQuantity();
        }

        setReceivedQuantity(total);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }
    
    // Percentages compound rather than add: price 100 with 0.10 and 0.05 gives 100 × 0.9 × 0.95 =
    // 85.5, plus direct1 2 gives 87.5. The float percentages widen to double with small binary
    // error before round5 is applied.
    public void recomputeNet(){
        setNet(round5(price * 
                (1.0 - percentage1) * 
                (1.0 - percentage2) * 
                (1.0 - percentage3) * 
                (1.0 - percentage4) * 
                (1.0 - percentage5) * 
                (1.0 - percentage6) * 
                (1.0 - percentage7) 
                + direct1));
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Salesordersummary getQuotationRef() {
        return quotationRef;
    }

    public void setQuotationRef(Salesordersummary quotationRef) {
        Salesordersummary oldQuotationRef = this.quotationRef;
        this.quotationRef = quotationRef;
        changeSupport.firePropertyChange("quotationRef", oldQuotationRef, quotationRef);
    }

    public Salesorder getSalesOrderIDRef() {
        return salesOrderIDRef;
    }

    // Only stores the link; received quantity is copied onto it later, when setReceivedQuantity is
    // called on this line.
    public void setSalesOrderIDRef(Salesorder salesOrderIDRef) {
        Salesorder oldSalesOrderIDRef = this.salesOrderIDRef;
        this.salesOrderIDRef = salesOrderIDRef;
        changeSupport.firePropertyChange("salesOrderIDRef", oldSalesOrderIDRef, salesOrderIDRef);
    }

    public boolean isStockIn() {
        return stockIn;
    }

    public void setStockIn(boolean stockIn) {
        boolean oldStockIn = this.stockIn;
        this.stockIn = stockIn;
        changeSupport.firePropertyChange("stockIn", oldStockIn, stockIn);
    }

}
