package cn.bralaro.worker.data;

/**
 * One gray-release rule of the server's config: the feature it names and whether it is on here.
 */
public class GrayItemMessage {

    private String name;

    private boolean on;

    public String getName() {
        return name;
    }

    public boolean isOn() {
        return on;
    }
}
