/*
 * Checks that convert writes an amount in upper-case words with the cents as a two-digit fraction
 * over 100, covering an ordinary amount, whole millions and an amount below one.
 */
package common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToWordsConverterTest {

    @Test
    public void checkAmountsAreWrittenInWordsWithCents() {
        assertEquals("ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 56/100", NumberToWordsConverter.convert(1234.56));
        assertEquals("TWO MILLION FIFTEEN THOUSAND AND 00/100", NumberToWordsConverter.convert(2015000d));
        assertEquals("ZERO AND 05/100", NumberToWordsConverter.convert(0.05));
    }
}
