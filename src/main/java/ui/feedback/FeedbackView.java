/*
 * View contract for a copy-result toast with an error message, an already-exists toast, and a
 * notification dialog.
 */
package ui.feedback;

public interface FeedbackView {
    void showCopyResultToast(boolean success, String errMsg);
    void showExistsToast();
    void showNotificationDlg();
}
