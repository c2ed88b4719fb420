/*
 * Iterates every value of a multimap backed by a map of collections. It walks the map's entries in
 * order and each entry's collection in turn. On removal it drops entries that become empty and
 * keeps the owner's totalSize in step.
 */
package ads;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapValueIterator implements Iterator {
    public Object key;
    public final CollectionMultimap owner;
    public final Iterator entryIterator;
    public Collection currentCollection;
    public Iterator valueIterator;

    public MapValueIterator(CollectionMultimap multimap) {
        this.owner = multimap;
        this.entryIterator = multimap.map.entrySet().iterator();
        this.currentCollection = null;
        // Starting with an empty value iterator makes the first call to next move to the first
        // entry.
        this.valueIterator = EmptyIterator.INSTANCE;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.entryIterator.hasNext() || this.valueIterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // When the current collection is used up, move to the next entry and store its key and
        // collection, so that remove can tell whether that collection became empty.
        if (!this.valueIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entryIterator.next();
            this.key = entry.getKey();
            Collection collection = (Collection) entry.getValue();
            this.currentCollection = collection;
            this.valueIterator = collection.iterator();
        }
        return this.valueIterator.next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Must follow a call to next. For example, removing the last value of key "a" also removes
        // the "a" entry from the map, and totalSize falls by one for every value removed.
        this.valueIterator.remove();
        Collection collection = this.currentCollection;
        // getClass acts as a null check, so remove throws if no collection has been visited yet.
        collection.getClass();
        if (collection.isEmpty()) {
            this.entryIterator.remove();
        }
        this.owner.totalSize--;
    }
}
