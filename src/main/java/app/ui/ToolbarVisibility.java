/*
 * A single-method contract for hiding the toolbars of whatever implements it.
 */
package app.ui;

public interface ToolbarVisibility {
    void hideToolbars();
}
