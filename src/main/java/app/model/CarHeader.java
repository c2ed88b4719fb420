package app.model;

/**
 * The rating summary of a train, read from tr/<railway>/<number>: how many reports there are,
 * the three average ratings, the car tally ("railway|type|code|count" entries joined by "~") and
 * the time of the last report.
 */
public final class CarHeader {
    public int reportCount;
    public int firstAverage;
    public int secondAverage;
    public int thirdAverage;
    public String tally = "";
    public long updatedAt;
}
