/*
 * Tests whether a string consists only of Han characters, checking one UTF-16 unit at a time.
 */
package com.cyravan.superstudent.util;

public class CharacterParser {
    /**
     * True when the text is not empty and every character is a CJK ideograph.
     */
    public static boolean isChinese(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // So "中文" passes, while "中a", CJK punctuation and either half of a surrogate pair
            // fail.
            if (Character.UnicodeScript.of(text.charAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }
}
