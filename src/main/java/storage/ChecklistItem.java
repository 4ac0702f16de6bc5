package storage;

/** One row of a radio list: a title, a subtitle, the radio's states and an optional "more" button. */
public class ChecklistItem {

    public String title;
    public String subtitle;
    public boolean checked;
    public boolean selected;
    public boolean enabled;
    public boolean showMore;
}
