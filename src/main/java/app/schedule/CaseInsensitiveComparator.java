/*
 * Orders strings by their lowercase forms in descending order, because str2 is compared to str1.
 * Arguments that are not Strings throw on the cast.
 */
package app.schedule;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {
    @Override
    public int compare(Object s1, Object s2) {
        String str1 = (String)s1;
        String str2 = (String)s2;
        return str2.toLowerCase().compareTo(str1.toLowerCase());
    }
}
