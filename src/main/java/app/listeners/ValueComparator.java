/*
 * Orders Preferences entries by the number formed from the digits in their value, ignoring every
 * other character.
 */
package app.listeners;

import app.model.Preferences;

import java.util.Comparator;

public final class ValueComparator implements Comparator<Preferences> {
    // Keeps only the digits of the value; no digits counts as 0.
    public static long parseDigits(String value) {
        String numericPart = null;
        try {
            numericPart = value.replaceAll("\\D", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numericPart.isEmpty() ? 0 : Long.parseLong(numericPart);
    }
    /**
     * prefA.value + "" turns any value into a string, and null becomes "null", which yields 0.
     * Example: "A-12" and "7b" compare as 12 and 7, so the second sorts first. Digit strings
     * beyond the long range make Long.parseLong throw NumberFormatException.
     */
    @Override
    public int compare(Preferences prefA, Preferences prefB) {
        long valueA = parseDigits(prefA.value + "");
        long valueB = parseDigits(prefB.value + "");
        return Long.compare(valueA, valueB);
    }
}
