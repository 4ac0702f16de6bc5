package app.statistics;

/**
 * Access to the "ad_statistic" table of ATopDatabase.
 */
public interface AdStatisticDao {
    /** Inserts the row, replacing any row with the same key, and returns its row id. */
    long insert(AdStatistic adStatistic);
}
