package eu.jalrolor.lpmComInterface.utils;

/**
 * @brief Utility class to convert string values to java objects.
 * 
 */
public class ValueConverterUtil {

    /**
     * @brief Converts a string to a java Integer object.
     *
     * @param value String value to convert
     * @return Instance of a Java Integer object, <b>null</b> if the value is no valid number
     */
    public static Integer toInteger(String value) {
        try {
            // Null, blank, padded or out-of-range input (such as "2147483648") throws
            // NumberFormatException, which is turned into null. A leading "+" or "-" is accepted.
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

}
