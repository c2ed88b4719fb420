package app.core;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Kept out of the build: the kinds of SwitchComparator that R8 merged in from library code (an
 * ordering of Firestore's internal values and one of cache files by name prefix). No job of the
 * app reaches them; their lines stand here unchanged.
 */
final class SwitchComparatorLibraryParts {
    final int kind = 0;

    final int compare(Object object, Object object2) {
        switch (this.kind) {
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
        }
        return 0;
    }
}
