/*
 * Maps one unit-of-measure entry for an item: a generated ID, links to an Item and a
 * Unitofmeasure, a conversion factor, a discount kept as text, and price and net figures. Every
 * setter reports old and new values through changeSupport so listeners stay current. The numeric
 * fields are boxed, so null means not entered. getSaveError insists on item, unit and conversion,
 * while discount, price and net may stay null. Equality rests on the generated ID.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemunit")
public class Itemunit extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Filled by the database on insert (IDENTITY); it is null before that and has no setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemunitID", nullable = false)
    private Long itemunitID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    /**
     * Joined on UnitOfMeasureCode. Together with the item link, this names which unit of which
     * item the row describes.
     */
    @JoinColumn(name = "UnitOfMeasureCode", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unitOfMeasureCode;
    /**
     * A Float, while price and net are Double. The column allows null, but getSaveError rejects
     * it.
     */
    @Column(name = "Conversion")
    private Float conversion;
    /**
     * Kept as free text; nothing in this class parses it or derives net from it.
     */
    @Column(name = "Discount")
    private String discount;
    @Column(name = "Price")
    private Double price;
    /**
     * Stored as given; no method here computes it from price and discount.
     */
    @Column(name = "Net")
    private Double net;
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
     * Only the inherited create() runs, so conversion, price and net start null and getSaveError
     * fails until a conversion is set.
     */
    public Itemunit() {
        create();
    }

    public Long getItemunitID() {
        return itemunitID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Unitofmeasure getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(Unitofmeasure unitOfMeasureCode) {
        Unitofmeasure oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    public Float getConversion() {
        return conversion;
    }

    /**
     * Passing null clears the factor, which getSaveError then reports as required.
     */
    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Double getNet() {
        return net;
    }

    public void setNet(Double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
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

    /**
     * Hash of the ID, 0 while the row is unsaved.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemunitID != null ? itemunitID.hashCode() : 0);
        return hash;
    }

    /**
     * Compares IDs only, so two unsaved rows, both with null IDs, count as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemunit)) {
            return false;
        }
        Itemunit other = (Itemunit) object;
        if ((this.itemunitID == null && other.itemunitID != null) || (this.itemunitID != null && !this.itemunitID.equals(other.itemunitID))) {
            return false;
        }
        return true;
    }

    @Override
    public Object getPrimarykey() {
        return itemunitID;
    }

    /**
     * Checks item, then unit, then conversion, and returns the message for the first that is null;
     * a conversion of zero passes.
     */
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (unitOfMeasureCode == null) {
            return msgValueRequired("Unit");
        } else if (conversion == null) {
            return msgValueRequired("Conversion");
        } else {
            return msgNoError();
        }
    }
}
