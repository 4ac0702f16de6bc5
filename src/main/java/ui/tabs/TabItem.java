/*
 * Describes one tab: its title, icon resource, count to show, red-dot flag and tag string.
 */
package ui.tabs;

public interface TabItem {

    public int getTitleIconResId();

    public int getTitleNeedShowCount();

    public String getTitle();

    public boolean showRedDot();

    public String getUmengTag();
}
