/*
 * Maps one line of a request: the item asked for, its sequence position, price, quantity,
 * department, purpose and remarks, linked to a Requestsummary header. Setters report each change
 * through the base class changeSupport. Lines sort by seq through compareTo, and equality compares
 * unsaved lines by object identity, so several new lines stay distinct before the database gives
 * them IDs. Saving needs an item and a non-zero quantity.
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
@Table(name = "request")
@NamedQueries({
    @NamedQuery(name = "Request.findAll", query = "SELECT r FROM Request r")})
public class Request extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    // Generated by the database on insert and null for a line not yet saved, which drives the
    // equals and hashCode rules below.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Long requestID;
    @JoinColumn(name = "RequestNo", referencedColumnName = "RequestNo")
    @ManyToOne
    private Requestsummary requestNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    // Nullable sort key; compareTo places lines without one after those that have one.
    @Column(name = "Seq")
    private Integer seq;
    @Column(name = "Price")
    private Double price;
    // Primitive, so a new line starts at 0 and fails getSaveError until a quantity is set.
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    @Column(name = "Department")
    private String department;
    @Column(name = "Purpose")
    private String purpose;
    @Column(name = "Remarks")
    private String remarks;
    // Quantity already ordered against this line.
    @Column(name = "Delivered", nullable = false)
    private double delivered;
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

    public Request() {
        create();
    }

    // Sets the owning side of the header link, so this field decides which RequestNo is stored.
    public void setRequestNo(Requestsummary requestNo) {
        Requestsummary oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        String oldDepartment = this.department;
        this.department = department;
        changeSupport.firePropertyChange("department", oldDepartment, department);
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        String oldPurpose = this.purpose;
        this.purpose = purpose;
        changeSupport.firePropertyChange("purpose", oldPurpose, purpose);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public double getDelivered() {
        return delivered;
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
        // Falls back to the identity hash while the line is unsaved, so it agrees with the
        // identity rule in equals; once an ID exists the hash comes from the ID.
        return requestID != null ? requestID.hashCode() : super.hashCode();
    }

    // Unsaved lines have no ID yet, so they are equal only to themselves; list removal then takes
    // the right line.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        // If either side lacks an ID only the same object matches, so two new lines with identical
        // fields are still different; two saved lines match by ID, so 12 equals 12.
        if (this.requestID == null || other.requestID == null) {
            return this == other;
        }
        return this.requestID.equals(other.requestID);
    }

    @Override
    public int compareTo(Object t) {
        // The cast throws ClassCastException for anything that is not a Request.
        if (seq != null && ((Request) t).getSeq() != null) {
            return seq.compareTo(((Request) t).getSeq());
        } else {
            // A null seq sorts last: null against 3 gives 1, 3 against null gives -1, and two
            // nulls give 0, so seqs 2, null, 1 sort to 1, 2, null.
            return seq == null ? (((Request) t).getSeq() == null ? 0 : 1) : -1;
        }
    }

    @Override
    public String toString() {
        return "entity.Request[ requestID=" + requestID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return requestID;
    }

    @Override
    public String getSaveError() {
        // The item is checked first, so a line missing both item and quantity reports only the
        // item.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        return msgNoError();
    }
}
