/*
 * A live collection view over a map's values. Size, emptiness, membership and clear go straight to
 * the map, and iteration goes through the map's entries. The bulk removal methods first try the
 * inherited iterator-based versions. If those throw UnsupportedOperationException, they fall back
 * to removing keys whose values match.
 */
package ads;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapValuesView extends AbstractCollection {
    public final Map map;

    public MapValuesView(Map map) {
        this.map = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.lang.Iterable, java.util.Collection
    public final Iterator iterator() {
        // Values are drawn from the entry set, so the view shows later changes to the map.
        return new EntryValueIterator(this.map.entrySet().iterator());
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        try {
            // The inherited remove works through iterator(). If that iterator cannot remove, the
            // fallback deletes the first entry whose value matches, using its key.
            return super.remove(obj);
        } catch (UnsupportedOperationException unused) {
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                if (ObjectHelper.safeEquals(obj, entry.getValue())) {
                    // Only the first match goes: on {a=1, b=1}, remove(1) leaves one entry.
                    // Returning at once also means the entry set is never iterated again after the
                    // map has changed.
                    this.map.remove(entry.getKey());
                    return true;
                }
            }
            return false;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        // A null collection throws NullPointerException here, before any work is done.
        collection.getClass();
        try {
            return super.removeAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Keys are gathered first and removed afterwards, so the entry set is not changed
            // while it is being iterated. On {a=1, b=2, c=1}, removeAll([1]) removes a and c and
            // returns true.
            HashSet hashSet = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    hashSet.add(entry.getKey());
                }
            }
            return this.map.keySet().removeAll(hashSet);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Collects the keys whose values should stay, and keySet().retainAll drops the rest.
            // On {a=1, b=2}, retainAll([2]) keeps only b and returns true.
            HashSet hashSet = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    hashSet.add(entry.getKey());
                }
            }
            return this.map.keySet().retainAll(hashSet);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        // Each map entry holds exactly one value, so the entry count is the value count.
        return this.map.size();
    }
}
