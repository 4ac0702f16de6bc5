package app.config;

/**
 * A setting of two values with its fixed flag.
 */
public class BooleanSettings {

    protected final Boolean clearValue;
    protected final Boolean cacheValue;
    protected final boolean flag;

    public BooleanSettings(Boolean clearValue, Boolean cacheValue, boolean flag) {
        this.clearValue = clearValue;
        this.cacheValue = cacheValue;
        this.flag = flag;
    }
}
