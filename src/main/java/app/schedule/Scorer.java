package app.schedule;

/**
 * Scores an item for SortComparator (any kind but 0), which puts the higher score first.
 */
public interface Scorer {
    int score(Object item);
}
