package app.core;

import java.util.Comparator;

/**
 * The comparison depends on kind: 0 compares Integers, 1 compares file-name prefixes, 2 delegates,
 * and any other value uses natural order.
 * Its kinds 1 and 2 of library code stand, kept out of the build, in SwitchComparatorLibraryParts.
 */
public final class SwitchComparator implements Comparator {
    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (this.kind) {
            default: {
                return ((Comparable) ((Object) object)).compareTo((Comparable) object2);
            }
            case 0: 
        }
        return ((Integer) object).compareTo((Integer) object2);
    }
}
