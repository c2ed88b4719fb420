package transport.core;

import ads.Joiner;
import app.util.CommonUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Decompressors keyed by message encoding name, plus the advertised names already joined into
 * bytes. Instances are not changed after construction.
 */
public final class MessageEncodings {
    public static final Joiner COMMA_JOINER = new Joiner(String.valueOf(','));

    public static final MessageEncodings DEFAULT;

    static {
        MessageEncodings none = new MessageEncodings();
        MessageEncodings identity = new MessageEncodings(new Codec.IdentityCodec(), true, none);
        // DEFAULT is built in layers: the empty set, then the identity codec (advertised), then
        // the none codec (not advertised). Both names end up in the map.
        DEFAULT = new MessageEncodings(Codec.NoneCodec.INSTANCE, false, identity);
    }

    public final Map<String, DecompressorEntry> decompressors;

    /** Comma-separated names of all advertised encodings, as US-ASCII bytes. */
    public final byte[] advertisedEncodings;

    /** Creates an empty set of encodings. */
    public MessageEncodings() {
        // No decompressors and a zero-length advertised list.
        decompressors = new LinkedHashMap<>(0);
        this.advertisedEncodings = new byte[0];
    }

    /**
     * Builds a set of encodings from {@code allowed} plus {@code preferred}.
     *
     * @param preferred the codec to add; its encoding name must not contain a comma.
     * @param advertiseAllowed whether the preferred codec is listed in the advertised encodings.
     * @param allowed the encodings to start from.
     */
    public MessageEncodings(Codec preferred, boolean advertiseAllowed, MessageEncodings allowed) {
        String messageEncoding = preferred.getMessageEncoding();
        CommonUtils.checkArgumentMessage("Comma is currently not allowed in message encoding",
                !messageEncoding.contains(","));

        // This is the smallest size that can contain the number of allowed encodings.
        // The + 1 is added for the possible preferred encoding
        int size = !allowed.decompressors.containsKey(preferred.getMessageEncoding())
                ? allowed.decompressors.size() + 1
                : allowed.decompressors.size();

        // LinkedHashMap keeps entries in insertion order: allowed entries first, in their order,
        // then the preferred codec last.
        Map<String, DecompressorEntry> tmpDecompressors = new LinkedHashMap<>(size);

        for (DecompressorEntry entry : allowed.decompressors.values()) {
            String decompressorMessageEncoding = entry.decompressor.getMessageEncoding();
            // The preferred codec replaces an allowed entry with the same encoding name.
            if (decompressorMessageEncoding.equals(messageEncoding)) {
                continue;
            }
            tmpDecompressors.put(
                    decompressorMessageEncoding, new DecompressorEntry(entry.decompressor, entry.advertised));
        }

        // The preferred codec is always present, even when advertiseAllowed is false.
        tmpDecompressors.put(messageEncoding, new DecompressorEntry(preferred, advertiseAllowed));

        decompressors = Collections.unmodifiableMap(tmpDecompressors);

        // A HashSet does not keep map order, so the order of names in the joined list can differ
        // from the map's order.
        Set<String> advertised = new HashSet<>(decompressors.size());
        for (Map.Entry<String, DecompressorEntry> entry : decompressors.entrySet()) {
            if (entry.getValue().advertised) {
                advertised.add(entry.getKey());
            }
        }

        // Join the advertised names with the comma separator.
        Iterator<String> iterator = Collections.unmodifiableSet(advertised).iterator();
        StringBuilder builder = new StringBuilder();
        Appendable appendable = builder;
        try {
            if (iterator.hasNext()) {
                Object first = iterator.next();
                Objects.requireNonNull(first);
                appendable.append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (iterator.hasNext()) {
                    appendable.append(COMMA_JOINER.separator);
                    Object next = iterator.next();
                    Objects.requireNonNull(next);
                    appendable.append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder never throws IOException, so this branch is not reached.
            throw new AssertionError(e);
        }

        // Example: advertised names {"gzip", "identity"} become the bytes of "gzip,identity" (in
        // either order). An empty set gives zero bytes.
        this.advertisedEncodings = builder.toString().getBytes(Charset.forName("US-ASCII"));
    }

    /** Entry for a single message decompressor. */
    public static final class DecompressorEntry {
        public final Decompressor decompressor;
        public final boolean advertised;

        public DecompressorEntry(Decompressor decompressor, boolean advertised) {
            CommonUtils.checkNotNull(decompressor, "decompressor");
            this.decompressor = decompressor;
            this.advertised = advertised;
        }
    }
}
