/*
 * Builds metadata keys, marking names that start with a colon as pseudo-headers, and exposes the
 * US-ASCII charset and the encoding that Metadata uses.
 */
package transport.core;

import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;

/** Creates metadata keys. */
public final class HeaderKeys {

    public static final Charset ASCII = Charset.forName("US-ASCII");
    public static final BaseEncoding ENCODING = Metadata.BASE_ENCODING;

    public interface Marshaller<T> extends Metadata.KeyMarshaller<T> {}

    /** Names starting with ':' are pseudo-headers. */
    public static Metadata.Key createKey(String name, Marshaller marshaller) {
        // The empty check keeps charAt(0) from throwing on ""; for example ":path" is flagged,
        // while "" and "path" are not.
        boolean psuedo = (!name.isEmpty() && name.charAt(0) == ':');
        return new Metadata.Key(name, psuedo, marshaller);
    }
}
