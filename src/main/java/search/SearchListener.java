/*
 * Callbacks for the start of a search with its keywords, cancellation, text changes, and
 * focusUmeng.
 */
package search;

public interface SearchListener {
    void onSearchStart(String keywords);
    void onCancel();
    void onTextChanged();
    void focusUmeng();
}
