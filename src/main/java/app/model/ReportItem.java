package app.model;

/**
 * One notice shown for a station: a train's info text or the changes reported for one date.
 */
public final class ReportItem {
    public String title;
    public String text;
    public String source;
}
