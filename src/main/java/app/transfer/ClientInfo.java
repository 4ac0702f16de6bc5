/*
 * Plain bean for a peer's self-description, turned to and from JSON with Gson: ClientManager.join
 * sends mine() to the sender and reads the sender's "client" object back into this class. Gson
 * matches JSON keys to these field names, so renaming a field changes what peers exchange, while
 * the accessors can be renamed freely. Keys missing from a peer's JSON leave their fields null or
 * false.
 */
package app.transfer;

import config.AdConfig;

/**
 * A connected peer, as it describes itself when it joins: its ids, app, channels, phone and what it supports.
 */
public class ClientInfo {

    /**
     * ClientManager.addClient stores the peer under this value in a ConcurrentHashMap, which takes
     * no null key, so a joining peer must carry it.
     */
    private String imei;
    private String nickname;
    /**
     * Whatever the peer reports here, join replaces it with the address it actually reached the
     * sender at.
     */
    private String ip;
    private String session;
    private String versionCode;
    private String packageName;
    private String bd;
    private String ml;
    private String curtChn;
    private String initChn;
    private String gpAccount;
    private String android_id;
    private String d_id;
    private String gaid;
    private String mac;
    private String real_imei;
    private String app_lg;
    /**
     * Kept as a string, unlike the two flags below, so it travels as a JSON string.
     */
    private String supportRange;
    private boolean s_supportAudio;
    /**
     * Read through ClientManager.supportAab; when false, HistoryFolderHandler refuses to send a
     * received app bundle folder and leaves an installed split-APK app as a plain app.
     */
    private boolean s_supportAab;

    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getBd() { return bd; }
    public void setBd(String bd) { this.bd = bd; }
    public String getMl() { return ml; }
    public void setMl(String ml) { this.ml = ml; }
    public String getCurtChn() { return curtChn; }
    public void setCurtChn(String curtChn) { this.curtChn = curtChn; }
    public String getInitChn() { return initChn; }
    public void setInitChn(String initChn) { this.initChn = initChn; }
    public String getGpAccount() { return gpAccount; }
    public void setGpAccount(String gpAccount) { this.gpAccount = gpAccount; }
    public String getAndroid_id() { return android_id; }
    public void setAndroid_id(String androidId) { this.android_id = androidId; }
    public String getD_id() { return d_id; }
    public void setD_id(String dId) { this.d_id = dId; }
    public String getGaid() { return gaid; }
    public void setGaid(String gaid) { this.gaid = gaid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getReal_imei() { return real_imei; }
    public void setReal_imei(String realImei) { this.real_imei = realImei; }
    public String getApp_lg() { return app_lg; }
    public void setApp_lg(String appLg) { this.app_lg = appLg; }
    /** "true" when the peer resumes downloads by byte ranges. */
    public String getSupportRange() { return supportRange; }
    public void setSupportRange(String supportRange) { this.supportRange = supportRange; }
    public boolean isS_supportAudio() { return s_supportAudio; }
    public void setS_supportAudio(boolean supportAudio) { this.s_supportAudio = supportAudio; }
    public boolean isS_supportAab() { return s_supportAab; }
    public void setS_supportAab(boolean supportAab) { this.s_supportAab = supportAab; }

    /**
     * This device as it introduces itself to a peer: its device id, name and address, the connection's session, and
     * that it takes app bundles and resumes downloads by byte ranges.
     */
    public static ClientInfo mine(String ip, String session) {
        // Only the fields set below are filled; the other identifiers stay null, and Gson's
        // default setup, which join uses, leaves null fields out of the JSON.
        ClientInfo me = new ClientInfo();
        me.setImei(AdConfig.getDeviceId());
        me.setNickname(AdConfig.getNickname());
        me.setIp(ip);
        me.setSession(session);
        // Audio support stays false, and as a primitive it is still sent as false.
        me.setS_supportAab(true);
        me.setSupportRange("true");
        return me;
    }
}
