/*
 * Operations on a set of selected files: counting them, deleting, sending, opening, cancelling the
 * selection, moving up, and listing the selected image views.
 */
package ui.tabs;

import android.widget.ImageView;

import java.util.List;

public interface SelectionActions {
    int getSelectedCountType();
    void deleteSelectedFiles();
    boolean goToUpper();
    void openSelectFile();
    void sendSelectedFiles();
    void sendSelectedCount();
    void cancelSelect();
    int getSelectedCount();
    List<ImageView> getSelectedViews();
}
