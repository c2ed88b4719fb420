package items;

/**
 * A train found by the search, from the train index: the route id of its document, its number
 * and name, where the entry comes from ("uz" or "uzz"), a description and, for "uzz", the dates it
 * runs between.
 */
public final class NamedItem {
    public String id;
    public String number;
    public String name;
    public String source;
    public String description;
    public String dateFrom;
    public String dateTo;
    public String extra4;
}
