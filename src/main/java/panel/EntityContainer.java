/*
 * Holds one current entity for each of 23 types, for forms and panels to bind against. Each setter
 * stores the new value and then reports the old and new values under a property name that matches
 * its getter, through one shared PropertyChangeSupport. Listeners added here receive the events
 * for all properties. Getters only return the stored reference, and every slot starts as null.
 */
package panel;

import entity.Area;
import entity.Bank;
import entity.Brand;
import entity.Currency;
import entity.Customer;
import entity.Customergroup;
import entity.Customeruser;
import entity.Employee;
import entity.Forwarder;
import entity.Item;
import entity.Itemgroup;
import entity.Itemsub;
import entity.Salesman;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Supplier;
import entity.Suppliergroup;
import entity.Terms;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Bean holding the entity a panel or form binds to. Every setter fires a property change, so
 * bindings on "${x.y}" refresh when the entity is swapped.
 */
public class EntityContainer {

    /**
     * This container is the event source. No event fires when the old and new values are equal by
     * equals() and non-null, so setting the same customer twice sends one event, while null to
     * null still fires.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * There is one slot per entity type, and it stays null until its setter is called; no two
     * slots share a type.
     */
    private Area area;
    private Bank bank;
    private Brand brand;
    private Currency currency;
    private Customer customer;
    private Customergroup customergroup;
    private Customeruser customeruser;
    private Employee employee;
    private Forwarder forwarder;
    private Item item;
    private Itemgroup itemgroup;
    private Itemsub itemsub;
    private Salesman salesman;
    private Series series;
    private Shipper shipper;
    private Site site;
    private Supplier supplier;
    private Suppliergroup suppliergroup;
    private Terms terms;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Usergroup usergroup;
    private Withdrawal withdrawal;

    /**
     * A listener receives changes to every property, so one listener sees both "item" and
     * "itemgroup" events and must check getPropertyName to tell them apart.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removal matches the listener that was passed to addPropertyChangeListener; removing a
     * listener that was never added does nothing.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        // The old value is read before the field is overwritten. Reading it afterwards would pass
        // the new value twice, firePropertyChange would suppress the event as unchanged, and
        // bindings would go stale.
        Area old = this.area;
        this.area = area;
        // The event fires after the assignment, so a listener that calls getArea during the event
        // already sees the new area.
        changeSupport.firePropertyChange("area", old, area);
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        Bank old = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", old, bank);
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        Brand old = this.brand;
        this.brand = brand;
        changeSupport.firePropertyChange("brand", old, brand);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency old = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", old, currency);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        Customer old = this.customer;
        this.customer = customer;
        // A listener that throws here propagates out of setCustomer, after the field has already
        // changed.
        changeSupport.firePropertyChange("customer", old, customer);
    }

    public Customergroup getCustomergroup() {
        return customergroup;
    }

    public void setCustomergroup(Customergroup customergroup) {
        Customergroup old = this.customergroup;
        this.customergroup = customergroup;
        // The name must equal the bean property the getter defines: getCustomergroup gives
        // "customergroup", all lower case, so "customerGroup" would not reach the binding.
        changeSupport.firePropertyChange("customergroup", old, customergroup);
    }

    public Customeruser getCustomeruser() {
        return customeruser;
    }

    public void setCustomeruser(Customeruser customeruser) {
        Customeruser old = this.customeruser;
        this.customeruser = customeruser;
        changeSupport.firePropertyChange("customeruser", old, customeruser);
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        Employee old = this.employee;
        this.employee = employee;
        // Events carry this container as their source, so a listener shared with other beans can
        // tell which bean changed.
        changeSupport.firePropertyChange("employee", old, employee);
    }

    public Forwarder getForwarder() {
        return forwarder;
    }

    public void setForwarder(Forwarder forwarder) {
        Forwarder old = this.forwarder;
        this.forwarder = forwarder;
        changeSupport.firePropertyChange("forwarder", old, forwarder);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        Item old = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", old, item);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup old = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", old, itemgroup);
    }

    public Itemsub getItemsub() {
        return itemsub;
    }

    public void setItemsub(Itemsub itemsub) {
        Itemsub old = this.itemsub;
        this.itemsub = itemsub;
        // "itemsub" and "itemgroup" are separate properties; changing one does not notify bindings
        // on the other.
        changeSupport.firePropertyChange("itemsub", old, itemsub);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        Salesman old = this.salesman;
        this.salesman = salesman;
        changeSupport.firePropertyChange("salesman", old, salesman);
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        Series old = this.series;
        this.series = series;
        // Equality uses the entity's equals(), so a different Series object that compares equal
        // produces no event.
        changeSupport.firePropertyChange("series", old, series);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper old = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", old, shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        Site old = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", old, site);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier old = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", old, supplier);
    }

    public Suppliergroup getSuppliergroup() {
        return suppliergroup;
    }

    public void setSuppliergroup(Suppliergroup suppliergroup) {
        Suppliergroup old = this.suppliergroup;
        this.suppliergroup = suppliergroup;
        changeSupport.firePropertyChange("suppliergroup", old, suppliergroup);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        Terms old = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", old, terms);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure old = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        // Introspection lower-cases only the first letter of Unitofmeasure, which gives
        // "unitofmeasure", the name fired here.
        changeSupport.firePropertyChange("unitofmeasure", old, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        // Passing null clears the user and still fires, so bindings then read null through this
        // slot.
        changeSupport.firePropertyChange("user", old, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup old = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", old, usergroup);
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Withdrawal withdrawal) {
        Withdrawal old = this.withdrawal;
        this.withdrawal = withdrawal;
        // Listeners run synchronously inside this call, on whatever thread called the setter.
        changeSupport.firePropertyChange("withdrawal", old, withdrawal);
    }
}
