package common;

/**
 * Check amount in words: 1234.56 gives "ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 56/100".
 */
public class NumberToWordsConverter {
  private static final String[] ONES = {"ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT",
      "NINE", "TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN",
      "NINETEEN"};
  private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY",
      "NINETY"};
  private static final String[] SCALES = {"", " THOUSAND", " MILLION", " BILLION", " TRILLION"};

  public static String convert(Double amount) {
    if (amount == null) {
      return "";
    }
    long cents = Math.round(amount * 100);
    if (cents < 0) {
      return "MINUS " + convert(-amount);
    }
    return words(cents / 100) + " AND " + String.format("%02d", cents % 100) + "/100";
  }

  private static String words(long number) {
    if (number == 0) {
      return ONES[0];
    }
    String result = "";
    for (int scale = 0; number > 0; scale++, number /= 1000) {
      int group = (int) (number % 1000);
      if (group > 0) {
        result = hundreds(group) + SCALES[scale] + (result.isEmpty() ? "" : " " + result);
      }
    }
    return result;
  }

  private static String hundreds(int number) {
    String result = number >= 100 ? ONES[number / 100] + " HUNDRED" : "";
    number %= 100;
    if (number > 0) {
      String tens = number < 20 ? ONES[number] : TENS[number / 10] + (number % 10 > 0 ? "-" + ONES[number % 10] : "");
      result = result.isEmpty() ? tens : result + " " + tens;
    }
    return result;
  }
}
