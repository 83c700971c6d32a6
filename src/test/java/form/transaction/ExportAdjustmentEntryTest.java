/*
 * Stocks 10 of each of two new items, then enters an export adjustment with item 0 as a result
 * quantity of 4 and item 1 as a source quantity of 2. After save and approval, the stored type is
 * EADJ and only item 0's line is stock-in. The balances end at 10 + 4 = 14 and 10 - 2 = 8.
 */
package form.transaction;

import static form.transaction.ExportStockEntryTest.*;
import static harness.Forms.*;
import static org.junit.Assert.*;

import entity.Salesorder;
import entity.Salesordersummary;
import form.BaseForm;
import org.junit.Test;

public class ExportAdjustmentEntryTest {

    @Test
    public void anAdjustmentMovesItsInAndOutItems() throws Exception {
        String[] items = newItems();
        stock("Export Stock In", items, 10, 10);
        BaseForm f = open("Export Adjustments", true);
        click(f, "addButton");
        pick(f, "addResultButton", items[0]);
        pick(f, "addSourceButton", items[1]);
        type(f, "receivingTable", 7, 4);
        type(f, "withdrawalTable", 7, 2);
        Salesordersummary s = saveAndApprove(f);
        assertEquals("EADJ", s.getTypeCode().getTypeCode());
        for (Salesorder line : s.getSalesorderList()) {
            // A line is stock-in exactly when its item is the result item.
            assertEquals(line.getItemCode().getItemCode().equals(items[0]), line.isStockIn());
        }
        assertEquals(14, balance(items[0]), 0);
        assertEquals(8, balance(items[1]), 0);
    }
}
