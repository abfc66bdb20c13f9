package com.quaritia.baselibrary.utils.common;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

    /** The text without leading and trailing blanks; "" for null. */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /** The items' texts joined by separator ("a,b,c"); "" for a null or empty list. */
    public static String listToString(List<?> list, char separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }
}
