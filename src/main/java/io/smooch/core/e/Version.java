/*
 * Returns the library version as a fixed string literal.
 */
package io.smooch.core.e;

public final class Version {
    public static String getVersion() {
        return "4.2.1";
    }
}
