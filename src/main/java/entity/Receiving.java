/*
 * Maps one line of a goods receipt: the item received, its net price, discount text, odometer
 * reading and line amount, attached to a Receivingsummary header through the ReceivingNo column.
 * The header's receivingList is the inverse side of the receivingNo field here, and the header's
 * total and balance are built from getAmount on each line. No setters exist here for the business
 * fields, and save validation accepts any state.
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
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Database-generated key, null until the row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    // Owning side of the header link: the value written to ReceivingNo comes from this field, not
    // from the header's list.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Column(name = "Net")
    private Double net;
    // Discount is free text of up to 45 characters rather than a number, so no calculation here
    // uses it.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
    // Nullable; Receivingsummary.getTotalAmount counts a null amount as 0.
    @Column(name = "Amount")
    private Double amount;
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

    public Receiving() {
        create();
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public Double getNet() {
        return net;
    }

    public String getDiscount() {
        return discount;
    }

    // A missing mileage reads as 0, so Item.getLastMileage can compare it.
    public Double getCurrentMileage() {
        return currentMileage == null ? 0. : currentMileage;
    }

    // Returns the stored value unchanged, so any caller other than the header total must handle
    // null itself.
    public Double getAmount() {
        return amount;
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
        // Unsaved lines hash to 0 and, as equals below shows, all unsaved lines compare equal to
        // each other.
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        // With IDs 5 and 5 the lines are equal; with 5 and null they are not.
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Receiving[ receivingID=" + receivingID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    @Override
    public String getSaveError() {
        // Always the base no-error result; nothing is validated.
        return msgNoError();
    }
}
