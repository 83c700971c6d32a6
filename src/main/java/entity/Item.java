/*
 * Maps one row of the item table as a JPA entity that also acts as a bindable bean: nearly every
 * scalar and reference setter reports its old and new value through the inherited changeSupport,
 * so listeners see each edit. The columns cover description, pricing, a set of per-item processing
 * charges and construction attributes, with many-to-one links to units, group, brand, sub-class,
 * two currencies and a construction record, and lazy one-to-many lists of related transactions.
 * Setting weight, stretching, resinized or selvages recomputes the matching derived charge through
 * its setter, so a second event follows the first. Cost, cost date and discount are read from the
 * receiving whose document date is latest, and getSaveError gives the first validation message
 * before a save, with type 'E' relaxing several of the checks.
 */
package entity;

import converter.ItemTypeConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "item")
@NamedQueries({
    // Named query that loads every item row with no filter or ordering.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

	// Timestamp column that may not be null; it is set through the overridden accessor, which
	// fires no change event.
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;
	@Column(name = "UpdatedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedDate;
	// Non-null factor stored as a Float, unlike the Double amounts; the constructor starts it at
	// 1.
	@Basic(optional = false)
	@Column(name = "Conversion", nullable = false)
	private Float conversion;
	@Column(name = "SellingPrice")
	private Double sellingPrice;
	// Stored cost column; getCost returns it only when receivingList is empty, otherwise the
	// latest receiving's net replaces it.
	@Column(name = "Cost")
	private Double cost;
	// The two currency links use separate join columns, Currency1 and Currency2, both pointing at
	// CurrencyCode and both required.
	@JoinColumn(name = "Currency1", referencedColumnName = "CurrencyCode", nullable = false)
	@ManyToOne(optional = false)
	private Currency currency;
	@JoinColumn(name = "Currency2", referencedColumnName = "CurrencyCode", nullable = false)
	@ManyToOne(optional = false)
	private Currency currency2;
	// Only refresh and merge cascade to purchasing, receiving, withdrawal and transfer rows, so
	// persisting or removing an item leaves them alone; sales orders and the item child lists
	// below cascade everything, removal included.
	@OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Purchasing> purchasingList;
	@OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Receiving> receivingList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Salesorder> salesorderList;
	@OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Withdrawal> withdrawalList;
	@OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Transfer> transferList;
	private static final long serialVersionUID = 1L;
	// Primary key, also the only input to equals and hashCode; the column allows 45 characters,
	// but getSaveError rejects codes longer than 15.
	@Id
	@Basic(optional = false)
	@Column(name = "ItemCode", nullable = false, length = 45)
	private String itemCode;
	@Basic(optional = false)
	@Column(name = "ItemDesc", nullable = false, length = 100)
	private String itemDesc;
	@Basic
	@Column(name = "ItemSpecs", length = 100)
	private String itemSpecs;
	@Basic
	@Column(name = "ColorCharge")
	private Double colorCharge;
	// Single-character type; the constructor sets 'G', getSaveError treats 'E' as the kind that
	// needs fewer fields, and getTypeWord maps it to display text.
	@Basic(optional = false)
	@Column(name = "type")
	private char type;
	// Status code, 'A' for a new item; no method here checks it.
	@Basic(optional = false)
	@Column(name = "Status", nullable = false)
	private char status;
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;
	// Use unit is overwritten whenever setBuyUnit runs, so it matches the buy unit unless set
	// after it.
	@JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
	@ManyToOne(optional = false)
	private Unitofmeasure useUnit;
	@JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
	@ManyToOne(optional = false)
	private Itemgroup itemGroupCode;
	@JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
	@ManyToOne(optional = false)
	private Unitofmeasure buyUnit;
	@JoinColumn(name = "BrandCode", referencedColumnName = "BrandCode", nullable = false)
	@ManyToOne(optional = false)
	private Brand brandCode;
	@JoinColumn(name = "ItemsubCode", referencedColumnName = "ItemsubCode", nullable = false)
	@ManyToOne(optional = false)
	private Itemsub itemSubCode;
	// Unlike the other child lists, this one is mapped by item1 on Itemitem rather than itemCode.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "item1", fetch = FetchType.LAZY)
	private List<Itemitem> itemitemList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Itemunit> itemunitList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Itemsite> itemsiteList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Itemsupplier> itemsupplierList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
	private List<Itemprice> itempriceList;
	@Column(name = "Moq")
	private Double moq;
	@Column(name = "ControlNo")
	private String controlNo;
	// The three transient fields are never stored; the itemGroupDesc and brandName getters ignore
	// their fields and read the linked records, while balance is only held for the caller.
	@Transient
	private String itemGroupDesc;
	@Transient
	private String brandName;
	@Transient
	private Double balance;
	@Column(name = "NewSellingPrice")
	private Double newSellingPrice;
	// The depthway stretching, resin treatment and lSTB charges are derived: their recompute
	// methods overwrite them whenever weight or the matching attribute is set.
	@Column(name = "DepthwayStretching")
	private Double depthwayStretching;
	@Column(name = "MDCharge")
	private Double mDCharge;
	@Column(name = "ResinTreatment")
	private Double resinTreatment;
	@Column(name = "Insurance")
	private Double insurance;
	@Column(name = "Commision")
	private Double commision;
	@Column(name = "CutSquareAndJoining")
	private Double cutSquareAndJoining;
	@Column(name = "Lacing")
	private Double lacing;
	@Column(name = "Assemble")
	private Double assemble;
	@Column(name = "tarring")
	private Double tarring;
	@Column(name = "FireRetardantTreatment")
	private Double fireRetardantTreatment;
	@Column(name = "LSTB")
	private Double lSTB;
	@Column(name = "Freight")
	private Double freight;
	@Column(name = "Label")
	private Double label;
	@Column(name = "Pallet")
	private Double pallet;
	@Column(name = "sewingBorder")
	private Double sewingBorder;
	@Column(name = "HandBorder")
	private Double handBorder;
	@JoinColumn(name = "ConstructionID", referencedColumnName = "ConstructionID", nullable = false)
	@ManyToOne(optional = false)
	private Construction construction;
	@Column(name = "TypeOfKnots", length = 10)
	private String typeOfKnots;
	@Column(name = "Selvages")
	private String selvages;
	@Column(name = "Stretching")
	private String stretching;
	@Column(name = "Color")
	private String color;
	@Column(name = "Resinized")
	private String resinized;
	@Column(name = "Mesh")
	private String mesh;
	@Column(name = "Length")
	private String length;
	@Column(name = "Knot")
	private String knot;
	@Column(name = "Weight")
	private Double weight;
	// Primitive boolean, so a new item starts false and the column never reads back as null here.
	@Column(name = "Special")
	private boolean special;
	@Column(name = "SpecialField")
	private String specialField;
	@Column(name = "Dimension")
	private String dimension;

	// Builds an unsaved item with defaults so the form and the calculations start from numbers,
	// not nulls.
	public Item() {
		// The inherited create() runs before the defaults below, so any value it gives these same
		// fields is then replaced.
		this.create();
		this.conversion = 1f;
		this.status = 'A';
		// Only these five lists are created; itemsite, sales order, withdrawal, transfer and
		// purchasing lists stay null until set or loaded. The receiving list is among them, which
		// lets getCost, getCostDate, getDiscount and getLastMileage loop over a new item without a
		// null list.
		this.itemitemList = new ArrayList<Itemitem>();
		this.itempriceList = new ArrayList<Itemprice>();
		this.itemunitList = new ArrayList<Itemunit>();
		this.itemsupplierList = new ArrayList<Itemsupplier>();
		this.receivingList = new ArrayList<Receiving>();
		// Fields are assigned directly here, so no change events fire and no recompute runs; with
		// weight at 0.0 every derived charge would be 0 anyway.
		this.type = 'G';
		this.sellingPrice = 0.0;
		this.cost = 0.0;
		this.colorCharge = 0.0;
		// Empty rather than null because toString returns this field as the item's display text.
		this.itemSpecs = "";
		this.newSellingPrice = 0.0;
		this.depthwayStretching = 0.0;
		this.mDCharge = 0.0;
		this.resinTreatment = 0.0;
		this.insurance = 0.0;
		this.commision = 0.0;
		this.cutSquareAndJoining = 0.0;
		this.lacing = 0.0;
		this.assemble = 0.0;
		this.tarring = 0.0;
		this.fireRetardantTreatment = 0.0;
		this.lSTB = 0.0;
		this.freight = 0.0;
		this.label = 0.0;
		this.pallet = 0.0;
		this.sewingBorder = 0.0;
		this.handBorder = 0.0;
		this.weight = 0.0;
	}

	public String getItemCode() {
		return itemCode;
	}

	// Each setter of this form keeps the previous value first so the event can carry both old and
	// new values.
	public void setItemCode(String itemCode) {
		String oldItemCode = this.itemCode;
		this.itemCode = itemCode;
		this.changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		String oldItemDesc = this.itemDesc;
		this.itemDesc = itemDesc;
		this.changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
	}

	public String getItemSpecs() {
		return itemSpecs;
	}

	public void setItemSpecs(String itemSpecs) {
		String oldItemSpecs = this.itemSpecs;
		this.itemSpecs = itemSpecs;
		this.changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
	}

	public char getType() {
		return type;
	}

	// Fires two events: one for the raw code and one for the derived typeWord, whose old text must
	// be taken before the code changes.
	public void setType(char type) {
		String oldTypeWord = this.getTypeWord();
		char oldType = this.type;
		this.type = type;
		this.changeSupport.firePropertyChange("type", oldType, type);
		this.changeSupport.firePropertyChange("typeWord", oldTypeWord, this.getTypeWord());
	}

	// Returns null for a blank type; any other code goes through ItemTypeConverter.convertForward,
	// and its result's text is returned.
	public String getTypeWord() {
		if (this.type != ' ') {
			return new ItemTypeConverter().convertForward(this.type).toString();
		}
		return null;
	}

	public Double getColorCharge() {
		return colorCharge;
	}

	public void setColorCharge(Double colorCharge) {
		Double oldColorCharge = this.colorCharge;
		this.colorCharge = colorCharge;
		this.changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
	}

	public char getStatus() {
		return status;
	}

	public void setStatus(char status) {
		char oldStatus = this.status;
		this.status = status;
		this.changeSupport.firePropertyChange("status", oldStatus, status);
	}

	@Override
	public String getCreatedID() {
		return createdID;
	}

	@Override
	public void setCreatedID(String createdID) {
		String oldCreatedID = this.createdID;
		this.createdID = createdID;
		this.changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
	}

	@Override
	public String getUpdatedID() {
		return updatedID;
	}

	@Override
	public void setUpdatedID(String updatedID) {
		String oldUpdatedID = this.updatedID;
		this.updatedID = updatedID;
		this.changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
	}

	public Unitofmeasure getUseUnit() {
		return useUnit;
	}

	public void setUseUnit(Unitofmeasure useUnit) {
		Unitofmeasure oldUseUnit = this.useUnit;
		this.useUnit = useUnit;
		this.changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
	}

	public Itemgroup getItemGroupCode() {
		return itemGroupCode;
	}

	public void setItemGroupCode(Itemgroup itemGroupCode) {
		Itemgroup oldItemGroupCode = this.itemGroupCode;
		this.itemGroupCode = itemGroupCode;
		this.changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
	}

	public Brand getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(Brand brandCode) {
		Brand oldBrandCode = this.brandCode;
		this.brandCode = brandCode;
		this.changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
	}

	public Itemsub getItemSubCode() {
		return itemSubCode;
	}

	public void setItemSubCode(Itemsub itemSubCode) {
		Itemsub oldItemsubCode = this.itemSubCode;
		this.itemSubCode = itemSubCode;
		this.changeSupport.firePropertyChange("itemSubCode", oldItemsubCode, itemSubCode);
	}

	public Unitofmeasure getBuyUnit() {
		return buyUnit;
	}

	public void setBuyUnit(Unitofmeasure buyUnit) {
		Unitofmeasure oldBuyUnit = this.buyUnit;
		this.buyUnit = buyUnit;
		// The buy-unit event fires first, then setUseUnit copies the same unit into useUnit and
		// fires its own event.
		this.changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
		this.setUseUnit(buyUnit);
	}

	public List<Itemitem> getItemitemList() {
		return itemitemList;
	}

	// The list setters replace the whole collection and fire no event, unlike the scalar setters.
	public void setItemitemList(List<Itemitem> itemitemList) {
		this.itemitemList = itemitemList;
	}

	public List<Itemunit> getItemunitList() {
		return itemunitList;
	}

	public void setItemunitList(List<Itemunit> itemunitList) {
		this.itemunitList = itemunitList;
	}

	public List<Itemsite> getItemsiteList() {
		return itemsiteList;
	}

	public void setItemsiteList(List<Itemsite> itemsiteList) {
		this.itemsiteList = itemsiteList;
	}

	// Based on itemCode alone, so it stays consistent with equals; a null code hashes to 0.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (itemCode != null ? itemCode.hashCode() : 0);
		return hash;
	}

	// Two items are equal when their codes are equal, including when both codes are null; a
	// non-Item or null argument gives false.
	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Item)) {
			return false;
		}
		Item other = (Item) object;
		if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
			return false;
		}
		return true;
	}

	// The specs text serves as the item's display string and is null if itemSpecs was set to null.
	@Override
	public String toString() {
		return itemSpecs;
	}

	// The item code is the key passed back to the base entity.
	@Override
	public Object getPrimarykey() {
		return this.itemCode;
	}

	// Checks run in a fixed order and the first failure returns its message. For example, a type
	// 'E' item with no group asks for "Material", while a type 'G' item with a group but no
	// sub-class asks for "Item Class". Only when all these pass is checkEffectivity run and the
	// price checked; msgNoError comes back otherwise.
	@Override
	public String getSaveError() {
		// A null code passes this length check; a 16-character code fails, and "16" is passed as
		// the limit in the message.
		if (this.itemCode != null && this.itemCode.length() > 15) {
			return this.msgStringMustBeLessThan("Item Code", "16");
		} else if (this.itemGroupCode == null) {
			if (this.type != 'E') {
				return this.msgValueRequired("Group Code");
			} else {
				return this.msgValueRequired("Material");
			}
		} else if (this.itemSubCode == null && this.type != 'E') {
			return this.msgValueRequired("Item Class");
		} else if (this.buyUnit == null) {
			return this.msgValueRequired("Buy Unit");
		} else if (this.useUnit == null && this.type != 'E') {
			return this.msgValueRequired("Use Unit");
		} else {
			this.checkEffectivity();
			// The constructor sets 0.0, so this fails only after the price is explicitly set to
			// null on a non-'E' item.
			if (this.sellingPrice == null && this.type != 'E') {
				return this.msgValueRequired("Price");
			}
			return this.msgNoError();
		}
	}

	// Empty; getSaveError calls it once the required links are present and before the price check.
	public void checkEffectivity() {
	}

	public List<Receiving> getReceivingList() {
		return receivingList;
	}

	public void setReceivingList(List<Receiving> receivingList) {
		this.receivingList = receivingList;
	}

	public List<Withdrawal> getWithdrawalList() {
		return withdrawalList;
	}

	public void setWithdrawalList(List<Withdrawal> withdrawalList) {
		this.withdrawalList = withdrawalList;
	}

	public List<Transfer> getTransferList() {
		return transferList;
	}

	public void setTransferList(List<Transfer> transferList) {
		this.transferList = transferList;
	}

	public List<Salesorder> getSalesorderList() {
		return salesorderList;
	}

	public void setSalesorderList(List<Salesorder> salesorderList) {
		this.salesorderList = salesorderList;
	}

	public Float getConversion() {
		return conversion;
	}

	public void setConversion(Float conversion) {
		Float oldConversion = this.conversion;
		this.conversion = conversion;
		this.changeSupport.firePropertyChange("conversion", oldConversion, conversion);
	}

	public Double getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(Double sellingPrice) {
		Double oldSellingPrice = this.sellingPrice;
		this.sellingPrice = sellingPrice;
		this.changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		Currency oldCurrency = this.currency;
		this.currency = currency;
		this.changeSupport.firePropertyChange("currency", oldCurrency, currency);
	}

	public Currency getCurrency2() {
		return currency2;
	}

	public void setCurrency2(Currency currency2) {
		Currency oldCurrency2 = this.currency2;
		this.currency2 = currency2;
		this.changeSupport.firePropertyChange("currency2", oldCurrency2, currency2);
	}

	// Returns the greatest document date among the receivings' headers, or null for an empty list.
	// Because before() is strict, the first of several equal latest dates is the one kept.
	public Date getCostDate() {
		Date latest = null;
		for (Receiving receiving : receivingList) {
			if (latest == null) {
				latest = receiving.getReceivingNo().getDocumentDate();
			} else {
				if (latest.before(receiving.getReceivingNo().getDocumentDate())) {
					latest = receiving.getReceivingNo().getDocumentDate();
				}
			}
		}
		return latest;
	}

	// Starts from the stored cost and, for each receiving with a later header date than any seen
	// so far, takes that receiving's net. For example, an earlier receiving at net 5.0 and a later
	// one at 7.0 give 7.0 whatever the stored cost is; no receivings give the stored cost.
	public Double getCost() {
		Double temp = this.cost;
		Date latest = null;
		for (Receiving receiving : receivingList) {
			if (latest == null) {
				latest = receiving.getReceivingNo().getDocumentDate();
				temp = receiving.getNet();
			} else {
				if (latest.before(receiving.getReceivingNo().getDocumentDate())) {
					latest = receiving.getReceivingNo().getDocumentDate();
					temp = receiving.getNet();
				}
			}
		}
		return temp;
	}

	public void setCost(Double cost) {
		Double oldCost = this.cost;
		this.cost = cost;
		this.changeSupport.firePropertyChange("cost", oldCost, cost);
	}

	public List<Purchasing> getPurchasingList() {
		return purchasingList;
	}

	public void setPurchasingList(List<Purchasing> purchasingList) {
		this.purchasingList = purchasingList;
	}

	public List<Itemsupplier> getItemsupplierList() {
		return itemsupplierList;
	}

	public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
		this.itemsupplierList = itemsupplierList;
	}

	public List<Itemprice> getItempriceList() {
		return itempriceList;
	}

	public void setItempriceList(List<Itemprice> itempriceList) {
		this.itempriceList = itempriceList;
	}

	public Double getMoq() {
		return moq;
	}

	public void setMoq(Double moq) {
		Double oldMoq = this.moq;
		this.moq = moq;
		this.changeSupport.firePropertyChange("moq", oldMoq, moq);
	}

	public String getControlNo() {
		return controlNo;
	}

	public void setControlNo(String controlNo) {
		String oldControlNo = this.controlNo;
		this.controlNo = controlNo;
		this.changeSupport.firePropertyChange("controlNo", oldControlNo, controlNo);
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
	public Date getUpdatedDate() {
		return updatedDate;
	}

	@Override
	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}

	// Largest current mileage among receivings, starting from 0.00, so an empty list or only
	// non-positive readings return 0.0.
	public Double getLastMileage() {
		Double mileage = 0.00;
		for (int i = 0; i < receivingList.size(); i++) {
			if (receivingList.get(i).getCurrentMileage() > mileage) {
				mileage = receivingList.get(i).getCurrentMileage();
			}
		}
		return mileage;
	}

	// Same latest-date walk as getCost, but returns that receiving's discount; an empty list gives
	// an empty string.
	public String getDiscount() {
		String discount = "";
		Date latest = null;
		for (Receiving receiving : receivingList) {
			if (latest == null) {
				latest = receiving.getReceivingNo().getDocumentDate();
				discount = receiving.getDiscount();
			} else {
				if (latest.before(receiving.getReceivingNo().getDocumentDate())) {
					latest = receiving.getReceivingNo().getDocumentDate();
					discount = receiving.getDiscount();
				}
			}
		}
		return discount;
	}
	
	// Reads the linked group's description instead of the transient field, so setItemGroupDesc
	// fires an event but does not change what this returns.
	public String getItemGroupDesc() {
		if(itemGroupCode!=null) {
			return itemGroupCode.getItemGroupDesc();
		} else {
			return null;
		} 
	}

	public void setItemGroupDesc(String itemGroupDesc) {
		String oldItemGroupDesc = this.itemGroupDesc;
		this.itemGroupDesc = itemGroupDesc;
		this.changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
	}
	
	// Reads the linked brand's name, not the transient brandName field, which setBrandName alone
	// changes.
	public String getBrandName() {
		if(brandCode!=null) {
			return brandCode.getBrandName();
		} else {
			return null;
		} 
	}

	public void setBrandName(String brandName) {
		String oldBrandName = this.brandName;
		this.brandName = brandName;
		this.changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
	}

	public Double getBalance() {
		return balance;
	}

	// Sets the transient balance with no change event, so bound listeners are not told of this
	// change.
	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getNewSellingPrice() {
		return newSellingPrice;
	}

	public void setNewSellingPrice(Double newSellingPrice) {
		Double oldNewSellingPrice = this.newSellingPrice;
		this.newSellingPrice = newSellingPrice;
		this.changeSupport.firePropertyChange("newSellingPrice", oldNewSellingPrice, newSellingPrice);
	}

	public Double getDepthwayStretching() {
		return depthwayStretching;
	}

	// Also called by recomputeDepthwayStretching, so a weight or stretching change reaches
	// listeners through this event.
	public void setDepthwayStretching(Double depthwayStretching) {
		Double oldDepthwayStretching = this.depthwayStretching;
		this.depthwayStretching = depthwayStretching;
		this.changeSupport.firePropertyChange("depthwayStretching", oldDepthwayStretching, depthwayStretching);
	}

	public Double getmDCharge() {
		return mDCharge;
	}

	public void setmDCharge(Double mDCharge) {
		Double oldMDCharge = this.mDCharge;
		this.mDCharge = mDCharge;
		this.changeSupport.firePropertyChange("mDCharge", oldMDCharge, mDCharge);
	}

	public Double getResinTreatment() {
		return resinTreatment;
	}

	// Target of recomputeResinTreatment; a value set here directly lasts only until weight or
	// resinized is next set.
	public void setResinTreatment(Double resinTreatment) {
		Double oldResinTreatment = this.resinTreatment;
		this.resinTreatment = resinTreatment;
		this.changeSupport.firePropertyChange("resinTreatment", oldResinTreatment, resinTreatment);
	}

	public Double getInsurance() {
		return insurance;
	}

	public void setInsurance(Double insurance) {
		Double oldInsurance = this.insurance;
		this.insurance = insurance;
		this.changeSupport.firePropertyChange("insurance", oldInsurance, insurance);
	}

	public Double getCommision() {
		return commision;
	}

	public void setCommision(Double commision) {
		Double oldCommision = this.commision;
		this.commision = commision;
		this.changeSupport.firePropertyChange("commision", oldCommision, commision);
	}

	public Double getCutSquareAndJoining() {
		return cutSquareAndJoining;
	}

	public void setCutSquareAndJoining(Double cutSquareAndJoining) {
		Double oldCutSquareAndJoining = this.cutSquareAndJoining;
		this.cutSquareAndJoining = cutSquareAndJoining;
		this.changeSupport.firePropertyChange("cutSquareAndJoining", oldCutSquareAndJoining, cutSquareAndJoining);
	}

	public Double getLacing() {
		return lacing;
	}

	public void setLacing(Double lacing) {
		Double oldLacing = this.lacing;
		this.lacing = lacing;
		this.changeSupport.firePropertyChange("lacing", oldLacing, lacing);
	}

	public Double getAssemble() {
		return assemble;
	}

	public void setAssemble(Double assemble) {
		Double oldAssemble = this.assemble;
		this.assemble = assemble;
		this.changeSupport.firePropertyChange("assemble", oldAssemble, assemble);

	}

	public Double getTarring() {
		return tarring;
	}

	public void setTarring(Double tarring) {
		Double oldTarring = this.tarring;
		this.tarring = tarring;
		this.changeSupport.firePropertyChange("tarring", oldTarring, tarring);
	}

	public Double getFireRetardantTreatment() {
		return fireRetardantTreatment;
	}

	public void setFireRetardantTreatment(Double fireRetardantTreatment) {
		Double oldFireRetardantTreatment = this.fireRetardantTreatment;
		this.fireRetardantTreatment = fireRetardantTreatment;
		this.changeSupport.firePropertyChange("fireRetardantTreatment", oldFireRetardantTreatment, fireRetardantTreatment);
	}

	public Double getlSTB() {
		return lSTB;
	}

	// Target of recomputelSTB; weight and selvages changes overwrite whatever was set here.
	public void setlSTB(Double lSTB) {
		Double oldLSTB = this.lSTB;
		this.lSTB = lSTB;
		this.changeSupport.firePropertyChange("lSTB", oldLSTB, lSTB);
	}

	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double freight) {
		Double oldFreight = this.freight;
		this.freight = freight;
		this.changeSupport.firePropertyChange("freight", oldFreight, freight);
	}

	public Double getLabel() {
		return label;
	}

	public void setLabel(Double label) {
		Double oldLabel = this.label;
		this.label = label;
		this.changeSupport.firePropertyChange("label", oldLabel, label);
	}

	public Double getPallet() {
		return pallet;
	}

	public void setPallet(Double pallet) {
		Double oldPallet = this.pallet;
		this.pallet = pallet;
		this.changeSupport.firePropertyChange("pallet", oldPallet, pallet);
	}

	public Double getSewingBorder() {
		return sewingBorder;
	}

	public void setSewingBorder(Double sewingBorder) {
		Double oldSewingBorder = this.sewingBorder;
		this.sewingBorder = sewingBorder;
		this.changeSupport.firePropertyChange("sewingBorder", oldSewingBorder, sewingBorder);
	}

	public Double getHandBorder() {
		return handBorder;
	}

	public void setHandBorder(Double handBorder) {
		Double oldHandBorder = this.handBorder;
		this.handBorder = handBorder;
		this.changeSupport.firePropertyChange("handBorder", oldHandBorder, handBorder);
	}

	public Construction getConstruction() {
		return construction;
	}

	public void setConstruction(Construction construction) {
		Construction oldConstruction = this.construction;
		this.construction = construction;
		this.changeSupport.firePropertyChange("construction", oldConstruction, construction);
	}

	public String getTypeOfKnots() {
		return typeOfKnots;
	}

	public void setTypeOfKnots(String typeOfKnots) {
		String oldTypeOfKnots = this.typeOfKnots;
		this.typeOfKnots = typeOfKnots;
		this.changeSupport.firePropertyChange("typeOfKnots", oldTypeOfKnots, typeOfKnots);
	}

	public String getSelvages() {
		return selvages;
	}

	// After storing the text, the LSTB charge is recomputed from it and the current weight.
	public void setSelvages(String selvages) {
		String oldSelvages = this.selvages;
		this.selvages = selvages;
		this.changeSupport.firePropertyChange("selvages", oldSelvages, selvages);
		recomputelSTB();
	}

	public String getStretching() {
		return stretching;
	}

	// Recomputes the depthway stretching charge, which depends on this text and on weight.
	public void setStretching(String stretching) {
		String oldStretching = this.stretching;
		this.stretching = stretching;
		this.changeSupport.firePropertyChange("stretching", oldStretching, stretching);
		recomputeDepthwayStretching();
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		String oldColor = this.color;
		this.color = color;
		this.changeSupport.firePropertyChange("color", oldColor, color);
	}

	public String getResinized() {
		return resinized;
	}

	// Recomputes the resin treatment charge from this text and the current weight.
	public void setResinized(String resinized) {
		String oldResinized = this.resinized;
		this.resinized = resinized;
		this.changeSupport.firePropertyChange("resinized", oldResinized, resinized);
		recomputeResinTreatment();
	}

	public String getMesh() {
		return mesh;
	}

	public void setMesh(String mesh) {
		String oldMesh = this.mesh;
		this.mesh = mesh;
		this.changeSupport.firePropertyChange("mesh", oldMesh, mesh);
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		String oldLength = this.length;
		this.length = length;
		this.changeSupport.firePropertyChange("length", oldLength, length);
	}

	public String getKnot() {
		return knot;
	}

	public void setKnot(String knot) {
		String oldKnot = this.knot;
		this.knot = knot;
		this.changeSupport.firePropertyChange("knot", oldKnot, knot);
	}

	public Double getWeight() {
		return weight;
	}

	// All three derived charges depend on weight, so each is recomputed and each fires its own
	// change event after the weight event.
	public void setWeight(Double weight) {
		Double oldWeight = this.weight;
		this.weight = weight;
		this.changeSupport.firePropertyChange("weight", oldWeight, weight);
		recomputeDepthwayStretching();
		recomputeResinTreatment();
		recomputelSTB();
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		boolean oldSpecial = this.special;
		this.special = special;
		this.changeSupport.firePropertyChange("special", oldSpecial, special);
	}

	public String getSpecialField() {
		return specialField;
	}

	public void setSpecialField(String specialField) {
		String oldSpecialField = this.specialField;
		this.specialField = specialField;
		this.changeSupport.firePropertyChange("specialField", oldSpecialField, specialField);
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		String oldDimension = this.dimension;
		this.dimension = dimension;
		this.changeSupport.firePropertyChange("dimension", oldDimension, dimension);
	}

	// Charge is 10% of weight only when stretching is exactly "Depthway" and weight is strictly
	// between 0 and 1. Weight 0.5 gives about 0.05; weight 1.0 or more, or any other stretching
	// text, gives 0.
	public void recomputeDepthwayStretching() {
		Double amount = 0D;
		if ("Depthway".equals(this.stretching)) {
			if (this.weight > 0 && this.weight < 1) {
				amount = this.weight * .1;
			}
		}
		this.setDepthwayStretching(amount);
	}

	// Charge is 10% of weight when resinized is exactly "With" and weight is above 0, with no
	// upper limit: weight 2.0 gives 0.2, otherwise 0.
	public void recomputeResinTreatment() {
		Double amount = 0D;
		if ("With".equals(this.resinized) && this.weight > 0) {
			amount = this.weight * .1;
		}
		this.setResinTreatment(amount);
	}

	// Charge is 10% of weight whenever selvages is exactly "LSTB", with no bound on weight: weight
	// 2.0 gives 0.2. Any other selvages text, null included, resets it to 0.
	public void recomputelSTB() {
		Double amount = 0D;
		if ("LSTB".equals(this.selvages)) {
			amount = this.weight * .1;
		}
		this.setlSTB(amount);
	}

}
