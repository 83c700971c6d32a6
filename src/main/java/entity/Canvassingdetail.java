/*
 * JPA entity for one line of a canvass, stored in table canvassingdetail. It holds a quantity and
 * amount for an item, up to three supplier-and-price pairs, an ordering number, remarks and audit
 * fields. Each line must belong to one Canvassingsummary through the CanvassNo join column and to
 * one Request, while the item and the suppliers may be left empty. Every setter stores the new
 * value and then reports the old and new values through changeSupport, which is inherited from
 * BaseEntity. getSaveError checks the line before it is saved, and compareTo orders lines by seq.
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

@Entity
@Table(name = "canvassingdetail")
@NamedQueries({
    @NamedQuery(name = "Canvassingdetail.findAll", query = "SELECT c FROM Canvassingdetail c")})
public class Canvassingdetail extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // The database's identity column assigns this key on insert, so a new line keeps a null ID
    // until that insert runs.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CanvassingdetailID", nullable = false)
    private Long canvassingdetailID;
    // This is the owning side of Canvassingsummary.canvassList. This field, not the summary's
    // list, decides which CanvassNo is written, so a line added to that list must also have this
    // set.
    @JoinColumn(name = "CanvassNo", referencedColumnName = "CanvassNo", nullable = false)
    @ManyToOne(optional = false)
    private Canvassingsummary canvassNo;
    // Has no optional=false, so a line may carry no item.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Seq is nullable. compareTo places a null seq after any non-null seq.
    @Column(name = "Seq")
    private Integer seq;
    // First of three optional supplier quotes, where each SupplierCodeN pairs with PriceN. The
    // prices are primitives, so an unset price reads as 0.0 rather than null.
    @JoinColumn(name = "SupplierCode1", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode1;
    @Column(name = "Price1")
    private double price1;
    @JoinColumn(name = "SupplierCode2", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode2;
    @Column(name = "Price2")
    private double price2;
    @JoinColumn(name = "SupplierCode3", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode3;
    @Column(name = "Price3")
    private double price3;
    // Required link: a line cannot be stored without its Request.
    @JoinColumn(name = "RequestID", referencedColumnName = "RequestID", nullable = false)
    @ManyToOne(optional = false)
    private Request requestID;

    // JPA also needs this no-argument constructor to build entities, so create() runs for loaded
    // lines as well, before their fields are filled.
    public Canvassingdetail() {
        create();
    }

    public Long getCanvassingdetailID() {
        return canvassingdetailID;
    }

    public void setCanvassingdetailID(Long canvassingdetailID) {
        Long oldCanvassingdetailID = this.canvassingdetailID;
        this.canvassingdetailID = canvassingdetailID;
        changeSupport.firePropertyChange("canvassingdetailID", oldCanvassingdetailID, canvassingdetailID);
    }
    
    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Canvassingsummary getCanvassNo() {
        return canvassNo;
    }

    public void setCanvassNo(Canvassingsummary canvassNo) {
        Canvassingsummary oldCanvassNo = this.canvassNo;
        this.canvassNo = canvassNo;
        changeSupport.firePropertyChange("canvassNo", oldCanvassNo, canvassNo);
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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
    
    public Supplier getSupplierCode1() {
        return supplierCode1;
    }

    public void setSupplierCode1(Supplier supplierCode1) {
        Supplier oldSupplier1 = this.supplierCode1;
        this.supplierCode1 = supplierCode1;
        changeSupport.firePropertyChange("supplierCode1", oldSupplier1, supplierCode1);
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        double oldPrice1 = this.price1;
        this.price1 = price1;
        changeSupport.firePropertyChange("price1", oldPrice1, price1);
    }

    public Supplier getSupplierCode2() {
        return supplierCode2;
    }

    public void setSupplierCode2(Supplier supplierCode2) {
        Supplier oldSupplier2 = this.supplierCode2;
        this.supplierCode2 = supplierCode2;
        changeSupport.firePropertyChange("supplierCode2", oldSupplier2, supplierCode2);
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        double oldPrice2 = this.price2;
        this.price2 = price2;
        changeSupport.firePropertyChange("price2", oldPrice2, price2);
    }

    public Supplier getSupplierCode3() {
        return supplierCode3;
    }

    public void setSupplierCode3(Supplier supplierCode3) {
        Supplier oldSupplier3 = this.supplierCode3;
        this.supplierCode3 = supplierCode3;
        changeSupport.firePropertyChange("supplierCode3", oldSupplier3, supplierCode3);
    }

    public double getPrice3() {
        return price3;
    }

    public void setPrice3(double price3) {
        double oldPrice3 = this.price3;
        this.price3 = price3;
        changeSupport.firePropertyChange("price3", oldPrice3, price3);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }
    

    // Uses only the ID, which keeps it in step with equals: lines that are equal always share an
    // ID. An unsaved line hashes to 0, and an ID of 5L hashes to 5.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (canvassingdetailID != null ? canvassingdetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Canvassingdetail)) {
            return false;
        }
        // Two lines are equal only when their IDs match, with two nulls counting as a match, and
        // their item references match in the same way. So two unsaved lines for the same item are
        // equal, while lines with the same ID but different items are not.
        Canvassingdetail other = (Canvassingdetail) object;
        if ((this.canvassingdetailID == null && other.canvassingdetailID != null) || (this.canvassingdetailID != null && !this.canvassingdetailID.equals(other.canvassingdetailID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // String.valueOf turns a null ID into the text "null" instead of returning null.
    @Override
    public String toString() {
        return String.valueOf(canvassingdetailID);
    }

    @Override
    public Object getPrimarykey() {
        return canvassingdetailID;
    }

    // Only a quantity of exactly 0.0 is rejected. Any other value, negative ones included, passes
    // this check and returns whatever msgNoError() gives.
    @Override
    public String getSaveError() {
        if(quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        return msgNoError();
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    // Orders lines by seq. Lines with a null seq sort after those with a seq, and two null seqs
    // compare as 0, so such lines keep their relative position in a stable sort. Passing anything
    // that is not a Canvassingdetail throws ClassCastException.
    @Override
    public int compareTo(Object t) {
        // Both casts run before any null check on t, so a null argument throws
        // NullPointerException. Worked case: this seq 3 against another seq of null skips the
        // first two branches and returns -1, so this line sorts first.
        if(this.seq!=null && ((Canvassingdetail) t).getSeq()!=null) {
            return this.seq.compareTo(((Canvassingdetail) t).getSeq());
        }
        else if(this.seq==null && ((Canvassingdetail) t).getSeq()==null) {
            return 0;
        }
        else {
            return this.seq==null ? 1 : -1;
        }
    }
    
}
