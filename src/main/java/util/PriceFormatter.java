package util;

public class PriceFormatter {

    /**
     * Two decimals, so 12.5 gives "12.50".
     */
    public static String format(double price) {
        return String.format("%.2f", price);
    }

    /**
     * Null or "" only; a string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1, such as "13800138000".
     */
    public static boolean isValidPhone(String phone) {
        return phone.matches("1\\d{10}");
    }
}
