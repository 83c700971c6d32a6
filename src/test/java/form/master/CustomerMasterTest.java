/*
 * Drives the customer master forms end to end. It adds local and imported customers, checks the
 * prefix of the generated code, and saves discount lines, price level and the supplier flag. Each
 * result is read back through a separate reader entity manager.
 */
package form.master;

import static harness.Forms.*;
import static org.junit.Assert.*;

import entity.Customer;
import entity.Customerdiscount;
import entity.Itemsub;
import entity.Supplier;
import form.BaseForm;
import harness.Session;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

public class CustomerMasterTest {

    /**
     * Starts an add, types the name and returns the code that the form filled in for the new
     * record.
     */
    private String add(BaseForm f, String name) throws Exception {
        click(f, "addButton");
        JTextField n = get(get(f, "customerPanel"), "customerNameField");
        run(() -> n.setText(name));
        return text(get(f, "customerPanel"), "customerCodeField");
    }

    @Test
    public void localCustomerWithDiscountAndSupplierBox() throws Exception {
        EntityManager em = Session.reader();
        Itemsub cls = new Itemsub();
        cls.setItemSubCode("C" + suffix());
        cls.setItemSubDesc("Class");
        // The class is committed first so that the discount table's first column can take it as a
        // saved Itemsub.
        em.getTransaction().begin();
        em.persist(cls);
        em.getTransaction().commit();

        BaseForm f = open("Customers - Local", true);
        String code = add(f, "Local " + suffix());
        assertTrue(code, code.startsWith("LC-"));
        Object panel = get(f, "customerPanel");
        // The panel's own addButton adds a discount row, which becomes row 0.
        click(panel, "addButton");
        JTable t = get(panel, "customerDiscountTable");
        run(() -> {
            t.setValueAt(cls, 0, 0);
            t.setValueAt("10", 0, 1);
        });
        JCheckBox supplierBox = get(f, "isSupplierField");
        // Ticking isSupplier makes the save also create a supplier with the customer's code and
        // name.
        run(() -> supplierBox.setSelected(true));
        click(f, "saveButton");

        Customer c = Session.reader().find(Customer.class, code);
        assertEquals('L', c.getType());
        // The form sets area code "01" without the test choosing an area.
        assertEquals("01", c.getAreaCode().getAreaCode());
        Customerdiscount d = c.getCustomerDiscountList().get(0);
        assertEquals(cls.getItemSubCode(), d.getItemsubCode().getItemSubCode());
        // The discount is stored as text, so "10" is compared as a string.
        assertEquals("10", d.getDiscount());
        Supplier s = Session.reader().find(Supplier.class, code);
        assertEquals(c.getCustomerName(), s.getSupplierName());
        assertEquals('A', s.getStatus());
    }

    @Test
    public void priceLevelIsStoredAndShownAgain() throws Exception {
        BaseForm f = open("Customers - Local", true);
        String code = add(f, "Level " + suffix());
        JFormattedTextField level = get(get(f, "customerPanel"), "priceLevelField");
        run(() -> {
            level.setText("3");
            // setText alone leaves the field's value unchanged; commitEdit parses the text into
            // the field's value.
            level.commitEdit();
        });
        click(f, "saveButton");
        assertEquals("3", Session.reader().find(Customer.class, code).getPriceLevel());
        assertEquals("3", text(get(f, "customerPanel"), "priceLevelField"));
    }

    @Test
    public void anAddressEditedBeforeADiscountLineIsAddedIsStored() throws Exception {
        String code = "LC-" + suffix();
        // The customer and its discount are inserted by SQL, outside the form's entity manager,
        // before the form opens.
        sql("INSERT INTO customer (CustomerCode, CustomerName, Type, AreaCode) VALUES (?, ?, 'L', '01')", code, "Saved " + code);
        sql("INSERT INTO customerdiscount (CustomerCode, Discount, CreatedID, CreatedDate) VALUES (?, '5', 'ADMIN', NOW())", code);
        BaseForm f = open("Customers - Local", true);
        List<Customer> list = get(f, "customerList");
        JTable table = get(f, "customerTable");
        run(() -> {
            // find on the form's own manager returns the instance held in customerList, so indexOf
            // matches it; the index is converted because the table may be sorted.
            int i = table.convertRowIndexToView(list.indexOf(f.getBaseEntityManager().find(Customer.class, code)));
            table.setRowSelectionInterval(i, i);
        });
        click(f, "editButton");
        Object panel = get(f, "customerPanel");
        JTextField address = get(panel, "addressField");
        run(() -> address.setText("New address"));
        // Adding a discount line after editing the address must not lose the address edit.
        click(panel, "addButton");
        click(f, "saveButton");
        Customer c = Session.reader().find(Customer.class, code);
        assertEquals("New address", c.getAddress());
        // This is the one line inserted by SQL plus the one added here.
        assertEquals(2, c.getCustomerDiscountList().size());
    }

    @Test
    public void importedCustomerTakesTheImportedSeries() throws Exception {
        BaseForm f = open("Customers - Imported", true);
        add(f, "Imported " + suffix());
        JComboBox type = get(get(f, "customerPanel"), "typeField");
        // Index 1 selects the imported type, which gives the code the IC- prefix, so the code is
        // read only after this.
        run(() -> type.setSelectedIndex(1));
        String code = text(get(f, "customerPanel"), "customerCodeField");
        assertTrue(code, code.startsWith("IC-"));
        click(f, "saveButton");
        assertEquals('I', Session.reader().find(Customer.class, code).getType());
    }
}
