/*
 * Re-exports the primary and secondary keys from Headers under fixed shared names.
 */
package transport.core;

public final class CommonKeys {
    public static final Metadata.Key PRIMARY_KEY = Headers.PRIMARY;
    public static final Metadata.Key SECONDARY_KEY = Headers.SECONDARY;
}
