package app.model;

/**
 * One row of a message list: its title, text and date line.
 */
public final class MessageItem {
    public String title;
    public String subtext;
    public String date;
}
