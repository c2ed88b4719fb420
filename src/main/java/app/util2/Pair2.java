/*
 * Immutable pair with value equality over both components, either of which may be null.
 */
package app.util2;

public final class Pair2<F, S> {
    final public F first;
    final public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2 p = (Pair2) o;
        return ObjectUtils.areEqual(p.first, first) && ObjectUtils.areEqual(p.second, second);
    }

    @Override
    public final int hashCode() {
        // XOR of the component hashes, with 0 for null, so swapped pairs such as (a, b) and (b, a)
        // hash equally.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        return android.support.v4.media.c_2.f("Pair{").append(first).append(" ").append(second).append("}").toString();
    }
}
