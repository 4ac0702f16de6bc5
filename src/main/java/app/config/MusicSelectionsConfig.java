/*
 * Settings with both flags false that return a new mutable list of two fixed selection names on
 * every call.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

public class MusicSelectionsConfig extends DefaultBooleanSettings {
    public MusicSelectionsConfig() {
        super(false, false);
    }

    public List<String> getSelections() {
        List<String> strings = new ArrayList<>();
        strings.add("Shake");
        strings.add("Top Music");
        return strings;
    }
}
