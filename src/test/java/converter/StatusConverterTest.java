/*
 * Tests the status converters in both directions: transaction codes map to the texts that form
 * filters use, and master codes map to Active and Inactive.
 */
package converter;

import static org.junit.Assert.*;
import org.junit.Test;

public class StatusConverterTest {

    @Test
    public void transactionStatusCodesMapToTheTextsTheFormsFilterOnAndBack() {
        TransactionStatusConverter c = new TransactionStatusConverter();
        assertEquals("Draft", c.convertForward('N'));
        assertEquals("Posted", c.convertForward('A'));
        // Converting forward and then in reverse must give back the code, whatever text 'C' maps
        // to.
        assertEquals('C', c.convertReverse(c.convertForward('C')));
        assertNull(c.convertForward(null));
        assertEquals("Draft", c.getModel().getElementAt(0));
    }

    @Test
    public void masterStatusCodesMapToActiveAndInactiveAndBack() {
        MasterStatusConverter c = new MasterStatusConverter();
        assertEquals("Active", c.convertForward('A'));
        assertEquals('I', c.convertReverse("Inactive"));
        // Unknown text returns null rather than throwing an exception.
        assertNull(c.convertReverse("Unknown"));
    }
}
