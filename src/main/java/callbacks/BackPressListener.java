package callbacks;

/**
 * Single-method callback for back key presses; the caller decides what the returned flag means.
 */
public interface BackPressListener {

    /**
     * Called when the back key is pressed.
     */
    boolean backPressed();
}
