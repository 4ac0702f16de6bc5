package callbacks;

/**
 * Notified when an already selected item is selected again.
 */
public interface ReSelectListener {

    /**
     * Takes no arguments, so implementations must already know which item was selected.
     */
    void onReSelect();
}
