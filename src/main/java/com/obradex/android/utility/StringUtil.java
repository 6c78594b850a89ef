/*
 * Null-tolerant string helpers, all static and built on isNull. The checks treat null input, and
 * for most of them empty input, as a miss instead of throwing. The converters turn null into an
 * empty string through nvl before handing off to the matching String method.
 */
package com.obradex.android.utility;

public class StringUtil {
    private static final String TAG = "StringUtil";
    private static final String EMPTY = "";

    public static boolean isNotNull(CharSequence value) {
        return !isNull(value);
    }

    public static boolean isEmpty(CharSequence value) {
        return isNull(value) || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /**
     * Two nulls count as not equal, so isEqual(null, null) is false and isNotEqual(null, null) is
     * true. The comparison uses the first argument's own equals, so a String and a StringBuilder
     * holding the same text give false.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (isNull(a)) {
            return false;
        }
        if (isNull(b)) {
            return false;
        }
        return a.equals(b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        if (isNull(a)) {
            return false;
        }
        if (isNull(b)) {
            return false;
        }
        return a.equalsIgnoreCase(b);
    }

    public static boolean isNotEqual(CharSequence a, CharSequence b) {
        return !isEqual(a, b);
    }

    /**
     * An empty target gives false here, although String.startsWith("") would give true. endWith
     * and contains follow the same rule.
     */
    public static boolean startWith(CharSequence source, CharSequence target) {
        if (isEmpty(source)) {
            return false;
        }
        if (isEmpty(target)) {
            return false;
        }
        String sourceString = source.toString();
        String targetString = target.toString();
        return sourceString.startsWith(targetString);
    }

    public static boolean endWith(CharSequence source, CharSequence target) {
        if (isEmpty(source)) {
            return false;
        }
        if (isEmpty(target)) {
            return false;
        }
        String sourceString = source.toString();
        String targetString = target.toString();
        return sourceString.endsWith(targetString);
    }

    /**
     * Returns -1 when either side is null or empty, including an empty target, for which
     * String.indexOf would return 0.
     */
    public static int indexOf(CharSequence source, CharSequence target) {
        if (isEmpty(source)) {
            return -1;
        }
        if (isEmpty(target)) {
            return -1;
        }
        String sourceString = source.toString();
        String targetString = target.toString();
        return sourceString.indexOf(targetString);
    }

    public static boolean contains(CharSequence source, CharSequence target) {
        if (isEmpty(source)) {
            return false;
        }
        if (isEmpty(target)) {
            return false;
        }
        String sourceString = source.toString();
        String targetString = target.toString();
        return sourceString.contains(targetString);
    }

    /**
     * Both sides are lowered with the default locale before the contains check.
     */
    public static boolean containsIgnoreCase(CharSequence source, CharSequence target) {
        if (isEmpty(source)) {
            return false;
        }
        if (isEmpty(target)) {
            return false;
        }
        String sourceString = source.toString();
        String targetString = target.toString();
        sourceString = sourceString.toLowerCase();
        targetString = targetString.toLowerCase();
        return sourceString.contains(targetString);
    }

    public static String nvl(CharSequence value) {
        return nvl(value, EMPTY);
    }

    public static String toUpperCase(CharSequence value) {
        return nvl(value, EMPTY).toUpperCase();
    }

    public static String toLowerCase(CharSequence value) {
        return nvl(value, EMPTY).toLowerCase();
    }

    /**
     * Only null is replaced, so an empty value comes back as "" and not as defaultValue.
     */
    public static String nvl(CharSequence value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }

    /**
     * Any non-null object is rendered through String.valueOf, which calls its toString.
     */
    public static String valueOf(Object value) {
        if (value == null) {
            return EMPTY;
        }
        return String.valueOf(value);
    }

    public static String trim(CharSequence value) {
        return nvl(value).trim();
    }

    /**
     * Strips leading runs of the two space characters in the class only; unlike trim, tabs and
     * newlines stay.
     */
    public static String trimLeft(CharSequence value) {
        return nvl(value).replaceAll("^[　 ]+", "");
    }

    public static String trimRight(CharSequence value) {
        return nvl(value).replaceAll("[　 ]+$", "");
    }

    /**
     * Null becomes "" through nvl inside trimLeft, then trailing runs go.
     */
    public static String trimAll(String str) {
        return trimRight(trimLeft(str));
    }

    /**
     * Character.isDigit accepts any Unicode decimal digit, and signs or points are not allowed, so
     * "-1" and "1.5" give false, as does an empty value.
     */
    public static boolean isNumberic(CharSequence value) {
        if (isEmpty(value)) {
            return false;
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * String.matches must match the whole value, not a part of it; null gives false.
     */
    public static boolean match(String value, String regex) {
        return isNotNull(value) && value.matches(regex);
    }

    public static boolean isNull(CharSequence value) {
        return value == null;
    }
}
