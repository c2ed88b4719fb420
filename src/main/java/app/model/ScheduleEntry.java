package app.model;

/**
 * One train of a car type's route statistics: its number and name, how many cars of the type it
 * runs, how many reports it has and its share of all cars in percent.
 */
public final class ScheduleEntry {
    public String trainNumber;
    public String trainName;
    public long carNumber;
    public long ratingCount;
    public int rating;
}
