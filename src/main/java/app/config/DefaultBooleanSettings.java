/*
 * Forwards both flags to BooleanSettings with the third argument fixed false.
 */
package app.config;

public class DefaultBooleanSettings extends BooleanSettings {

    public DefaultBooleanSettings(Boolean clearValue, Boolean cacheValue) {
        super(clearValue, cacheValue, false);
    }
}
