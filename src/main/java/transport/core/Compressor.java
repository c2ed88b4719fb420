/*
 * Contract for compressing data into a given output stream, returning an int result.
 */
package transport.core;

import java.io.OutputStream;

public interface Compressor {

    int compress(OutputStream sink);
}
