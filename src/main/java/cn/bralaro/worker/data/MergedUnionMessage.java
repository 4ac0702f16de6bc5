/*
 * Collects several replies in one object: app settings as a loose map, geo as a string map, the
 * getconf config, the gray rules, the update reply and an ipblack flag. Each part is independent
 * and may be null, except ipblack, which defaults to false.
 */
package cn.bralaro.worker.data;

import java.util.Map;

public class MergedUnionMessage {

    /**
     * Values are untyped Objects; a map of this shape is what RcmdConfig.saveRcmdConfig accepts,
     * converting each value with String.valueOf.
     */
    private Map<String, Object> app_settings;

    private Map<String, String> geo;

    private UnionConfigMessage getconf;

    private GrayInfoMessage gray;

    private boolean ipblack;

    private UnionUpdateMessage update;

    public Map<String, Object> getApp_settings() {
        return app_settings;
    }

    public Map<String, String> getGeo() {
        return geo;
    }

    public UnionConfigMessage getGetconf() {
        return getconf;
    }

    public GrayInfoMessage getGray() {
        return gray;
    }

    public UnionUpdateMessage getUpdate() {
        return update;
    }

    public boolean isIpblack() {
        return ipblack;
    }

    public void setApp_settings(Map<String, Object> app_settings) {
        this.app_settings = app_settings;
    }

    public void setGeo(Map<String, String> geo) {
        this.geo = geo;
    }

    public void setGetconf(UnionConfigMessage getconf) {
        this.getconf = getconf;
    }

    public void setGray(GrayInfoMessage gray) {
        this.gray = gray;
    }

    public void setIpblack(boolean ipblack) {
        this.ipblack = ipblack;
    }

    public void setUpdate(UnionUpdateMessage update) {
        this.update = update;
    }
}
