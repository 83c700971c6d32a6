/*
 * Maps one row of the customerdiscount table. Each row ties a customer to discount text for an
 * item group, an item sub code or an item class, with an optional fixed price. Every setter except
 * setId and setUpdatedDate saves the old value, stores the new one and reports the change through
 * the inherited changeSupport, so bound listeners see each edit. Identity rests only on the
 * database-generated id, and getSaveError lets callers check before a save that a customer is set.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Customer Discount Entity
 */
@Entity
@Table(name = "customerdiscount")
@NamedQueries({
    @NamedQuery(name = "Customerdiscount.findAll", query = "SELECT c FROM Customerdiscount c")})
public class Customerdiscount  extends  BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The IDENTITY strategy leaves id null until the database assigns it on insert, which matters
    // for equals and hashCode below.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerDiscountID", nullable = false)
    private Long id;
    // The REFRESH cascade means refreshing this discount from the database also reloads the linked
    // item group; saves and removals are not cascaded to it.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private Itemgroup itemGroupCode;
    // Discounts are kept as text of up to 45 characters, so no numeric format is enforced here;
    // discount2 holds a second value in the same form.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name="Discount2", length = 45)
    private String discount2;
    // Same REFRESH-only cascade as the item group link; this is the only reference that
    // getSaveError requires.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private Customer customerCode;
    // createdID and createdDate are mapped as non-nullable, so an insert fails if either is still
    // null when the row is written.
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
    @Column(name = "ItemClass", length = 15)
    private String  itemClass;
    // A Double rather than a double, so the column can be null.
    @Column(name = "FixPrice")
    private Double fixPrice;
    // No referencedColumnName is given, so the join uses the primary key of Itemsub; nothing is
    // cascaded to the sub item.
    @JoinColumn(name = "ItemsubCode")
    @ManyToOne
    private Itemsub itemSubCode;

    // Runs the inherited create() hook whenever an instance is built with this constructor,
    // including when the persistence provider instantiates one to load a row.
    public Customerdiscount() {
        create();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    // Returns the same stored discount text as getDiscount, unchanged.
    public String getOriginalDiscount(){
        return discount;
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
        this.updatedDate = updatedDate;
    }

    public String getItemClass() {
        return itemClass;
    }

    public void setItemClass(String itemClass) {
        String oldItemClass = this.itemClass;
        this.itemClass = itemClass;
        changeSupport.firePropertyChange("itemClass",oldItemClass,itemClass   );
    }

    public Double getFixPrice() {
        return fixPrice;
    }

    public void setFixPrice(Double fixPrice) {
        Double oldFixPrice = this.fixPrice;
        this.fixPrice = fixPrice;
        changeSupport.firePropertyChange("fixPrice",oldFixPrice,fixPrice   );
    }

    public Itemsub getItemsubCode() {
        return itemSubCode;
    }

    // Listeners must subscribe to the property name itemsubCode, whose case differs from the field
    // name itemSubCode.
    public void setItemsubCode(Itemsub itemSubCode) {
        Itemsub oldItemsubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;
        changeSupport.firePropertyChange("itemsubCode", oldItemsubCode, itemSubCode);
    }

    // Hashes only the id, so every unsaved instance hashes to 0 and the hash changes once the
    // database assigns an id; a hash-based collection that holds an instance from before the save
    // may then fail to find it.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customerdiscount)) {
            return false;
        }
        Customerdiscount other = (Customerdiscount) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public Object getPrimarykey() {
        return id;
    }

    // Only the customer link is checked. For example, a discount with an item group and discount
    // text but no customer yields the required-value message for Customer.
    @Override
    public String getSaveError() {
        if (customerCode == null) {
            return msgValueRequired("Customer");
        } else {
            return msgNoError();
        }
    }

    public String getDiscount2() {
        return discount2;
    }

    public void setDiscount2(String discount2) {
        String oldDiscount2 = this.discount2;
        this.discount2 = discount2;
        changeSupport.firePropertyChange("discount2", oldDiscount2, discount2);
    }

    public String getOriginalDiscount2(){
        return discount2;
    }
}
