package io.smooch.core.e;

public final class g {
    /**
     * True when the string has no content: null or empty.
     */
    public static boolean a(String s) {
        // A string of spaces is not empty here, so it gives false.
        return s == null || s.isEmpty();
    }
}
