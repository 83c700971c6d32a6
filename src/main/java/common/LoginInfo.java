/*
 * Holds the logged-in session as static state shared across the program. setUser must run first:
 * it stores the user and the EntityManager and loads the active access codes of the user's group.
 * It also caches the user's site and the lists of brands, active sites, currencies and active
 * suppliers, which the getters then return. getCustomName and hasRights depend on that state, and
 * the supplier list can later be replaced or reloaded.
 */
package common;

import entity.Brand;
import entity.Currency;
import entity.Customer;
import entity.Site;
import entity.Supplier;
import entity.User;

import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class LoginInfo {

    private static Site site;
    private static User user;
    private static Currency currency;
    private static HashSet menus;
    private static List<Brand> brandList;
    private static List<Site> siteList;
    private static List<Currency> currencyList;
    private static int year;
    private static EntityManager entityManager;
    private static String customName = "";
    private static List<Supplier> supplierList;

    /**
     * Finds a customer by primary key through the EntityManager stored by setUser and returns its
     * name, or an empty string when no customer has that key.
     */
    public static String getCustomName(String value){
        Customer c = entityManager.find(Customer.class,value);
        if(c != null)
            return c.getCustomerName();
        else
            return "";
    }
    
    public static List<Brand> getBrandList() {
        return brandList;
    }

    public static Site getSite() {
        return site;
    }

    public static List<Currency> getCurrencyList() {
        return currencyList;
    }

    public static User getUser() {
        return user;
    }

    /**
     * The access codes become the set that hasRights checks. A group with no active access rows
     * gives an empty set, so every check then fails.
     */
    public static void setUser(User u,EntityManager entityManager) {
        user = u;
        LoginInfo.entityManager = entityManager;
        menus = new HashSet();
        Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
        query.setParameter("group", u.getGroupCode());
        List<String> accessList = query.getResultList();
        for(String access : accessList)
            menus.add(access);
        
        site = user.getSiteCode();
        brandList = entityManager.createQuery("SELECT b FROM Brand b").getResultList();
        siteList = entityManager.createQuery("SELECT s FROM Site s WHERE s.status = 'A'").getResultList();
        currencyList = entityManager.createQuery("SELECT c FROM Currency c ").getResultList();
        setSupplierList(entityManager.createQuery("SELECT s FROM Supplier s WHERE s.status = 'A' ").getResultList());
    }

    /**
     * Returns true only for an access code that setUser loaded for the user's group.
     */
    public static boolean hasRights(String value) {
        if (menus.contains(value)) {
            return true;
        }
        return false;
    }

    public static List<Site> getSiteList() {
        return siteList;
    }

    public static int getYear() {
        return year;
    }

    public static void setYear(int y) {
        year = y;
    }

    public static List<Supplier> getSupplierList() {
        return supplierList;
    }

    public static void setSupplierList(List<Supplier> supplierList) {
        LoginInfo.supplierList = supplierList;
    }
    
    /**
     * Queries with the EntityManager passed in, not the stored one, and replaces the cached list.
     */
    public static void reloadSupplierList(EntityManager entityManager){
        setSupplierList(entityManager.createQuery("SELECT s FROM Supplier s WHERE s.status = 'A'").getResultList());
    }
}
