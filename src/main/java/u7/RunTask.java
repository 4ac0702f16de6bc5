package u7;

import config.AdConfig;

/**
 * A task that runs at most once an interval, unless forced; the time of its last run is kept under its name.
 */
public abstract class RunTask {

    private final String name;

    private final long interval;

    private final boolean force;

    protected RunTask(String name, long interval, boolean force) {
        this.name = name;
        this.interval = interval;
        this.force = force;
    }

    /** Returns whether the task ran and did its work. */
    public boolean startRunTask() {
        if (!force && System.currentTimeMillis() - AdConfig.getLong(name, 0) < interval) return false;
        if (!run()) return false;
        AdConfig.putLong(name, System.currentTimeMillis());
        return true;
    }

    protected abstract boolean run();
}
