package app.values;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A double kept as the raw bits of an AtomicLong; it starts at 0.0.
 */
public final class DistanceHolder {
    public final AtomicLong bits = new AtomicLong();

    public final double get() {
        return Double.longBitsToDouble(bits.get());
    }
}
