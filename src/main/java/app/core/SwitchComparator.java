package app.core;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

/**
 * The comparison depends on kind: 0 compares Integers, 1 compares file-name prefixes, 2 delegates,
 * and any other value uses natural order.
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
            case 2: {
                return da.o_2.d(((aa.g_2) object).a, ((aa.g_2) object2).a);
            }
            case 1: {
                File file = (File) object;
                File file2 = (File) object2;
                Charset charset = t8.d_2.d;
                String name = file.getName();
                int prefixLength = t8.d_2.e;
                // Both names must be at least t8.d_2.e characters long, or substring throws.
                String prefix = name.substring(0, prefixLength);
                String otherPrefix = file2.getName().substring(0, prefixLength);
                return prefix.compareTo(otherPrefix);
            }
            case 0: 
        }
        return ((Integer) object).compareTo((Integer) object2);
    }
}
