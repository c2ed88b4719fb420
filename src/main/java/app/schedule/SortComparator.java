/*
 * Sorts stations and named items, choosing the ordering by kind and reading arg according to it.
 * Kind 0 treats arg as a mode string and sorts by rating, distance or name; any other kind treats
 * arg as a Scorer and ranks by its score. Name ordering goes through compareNames and normalize,
 * which lowercase both names and rewrite certain first letters before comparing.
 */
package app.schedule;

import items.NamedItem;

import com.weldalin.uztrains.data.STN;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final Object arg;
    public final int kind;

    public SortComparator(int id, Object obj) {
        this.kind = id;
        this.arg = obj;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            // For kind 0, arg must be a non-null String. A mode other than the three below, or
            // operands of the wrong types, yields 0, so the pair is treated as equal.
            case 0: {
                String mode = (String) arg;
                if (mode.equals("rating") && a instanceof STN && b instanceof STN) {
                    // Subtracting a from b puts higher ratings first.
                    return (int) (((STN) b).getRating() - ((STN) a).getRating());
                }
                if (mode.equals("dist") && a instanceof STN && b instanceof STN) {
                    return (int) (((STN) a).getDistto() - ((STN) b).getDistto());
                }
                if (mode.equals("name")) {
                    boolean firstIsStation = a instanceof STN;
                    boolean firstIsItem = a instanceof NamedItem;
                    // The four branches cover each pairing of STN and NamedItem. If either name is
                    // null, no branch matches and the pair compares as 0.
                    if (firstIsStation && ((STN) a).getName() != null
                            && b instanceof STN && ((STN) b).getName() != null) {
                        return compareNames(((STN) a).getName(), ((STN) b).getName());
                    }
                    if (firstIsItem && ((NamedItem) a).name != null
                            && b instanceof NamedItem && ((NamedItem) b).name != null) {
                        return compareNames(((NamedItem) a).name, ((NamedItem) b).name);
                    }
                    if (firstIsStation && ((STN) a).getName() != null
                            && b instanceof NamedItem && ((NamedItem) b).name != null) {
                        return compareNames(((STN) a).getName(), ((NamedItem) b).name);
                    }
                    if (firstIsItem && ((NamedItem) a).name != null
                            && b instanceof STN && ((STN) b).getName() != null) {
                        return compareNames(((NamedItem) a).name, ((STN) b).getName());
                    }
                }
                return 0;
            }
            default: {
                Scorer scorer = (Scorer) arg;
                // The reversed subtraction puts higher scores first: scores 3 for a and 7 for b
                // give 7 - 3 = 4, so a sorts after b.
                return scorer.score(b) - scorer.score(a);
            }
        }
    }

    private static int compareNames(String first, String second) {
        return normalize(first).toLowerCase().compareTo(normalize(second).toLowerCase());
    }

    // Replaces a leading \u0454 with \u0435 and a leading \u0456 or \u0457 with \u0438.
    private static String normalize(String name) {
        // name must be non-empty, since substring(0, 1) throws on an empty string. Unmatched names
        // come back unchanged, and compareNames lowercases the result anyway.
        String head = name.substring(0, 1).toLowerCase();
        String tail = name.substring(1);
        switch (head) {
            case "\u0454":
                return "\u0435" + tail;
            case "\u0456":
            case "\u0457":
                return "\u0438" + tail;
            default:
                return name;
        }
    }
}
