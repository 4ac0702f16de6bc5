/*
 * Contract for starting a search by keyword and type, cancelling it, and refreshing data for a
 * type.
 */
package search;

public interface SearchController {
    void startSearch(String keyword,int type);
    void cancelSearch();
    void updateCurrentData(int type);
}
