package analytics;

/** An analytics event: what happened (click, show ...) to which thing, with a value and where it came from. */
public class AnalyticsEvent {

    public final String action;
    public final String name;
    public final String value;
    public final String source;

    public AnalyticsEvent(String action, String name, String value, String source) {
        this.action = action;
        this.name = name;
        this.value = value;
        this.source = source;
    }
}
