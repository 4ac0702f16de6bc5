/*
 * Settings with both flags false, exposing one fixed percent-wrapped path pattern.
 */
package app.config;

public class Mp3PathSelection extends DefaultBooleanSettings {
    public Mp3PathSelection() {
        super(false, false);
    }

    public String getSelection() {
        return "%/Filebeam/audio/toMp3%";
    }
}
