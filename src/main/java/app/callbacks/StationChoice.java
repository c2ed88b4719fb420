package app.callbacks;

/**
 * What a station picker hands its host when the nearby-stations tab is chosen: the host checks the
 * location permission and then starts the search through locationSearch.
 */
public final class StationChoice {
    public final StationPickerDialog locationSearch;

    public StationChoice(StationPickerDialog locationSearch) {
        this.locationSearch = locationSearch;
    }
}
