/*
 * Holds the fields of a hotspot read from a QR code: network name, nickname, segment marker,
 * password, IP, key management and the scan's action type. Each field has a plain getter and
 * setter with no checks or defaults, so a field stays null until it is set.
 */
package wifi;

/** A hotspot to join, as a scanned QR code describes it. */
public class ConnectItem {

    private String SSID;
    private String ipMarker;
    /**
     * Stored apart from SSID; setting either one never changes the other.
     */
    private String ssid_nickname;
    private String qr_scan_action_type;
    private String password;
    private String ip;
    private String keyMgmt;

    public String getSSID() { return SSID; }
    public void setSSID(String SSID) { this.SSID = SSID; }
    /** The marker of the sender's network segment. */
    public String getIpMarker() { return ipMarker; }
    public void setIpMarker(String ipMarker) { this.ipMarker = ipMarker; }
    public String getSsid_nickname() { return ssid_nickname; }
    public void setSsid_nickname(String ssidNickname) { this.ssid_nickname = ssidNickname; }
    public String getQr_scan_action_type() { return qr_scan_action_type; }
    public void setQr_scan_action_type(String qrScanActionType) { this.qr_scan_action_type = qrScanActionType; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getKeyMgmt() { return keyMgmt; }
    public void setKeyMgmt(String keyMgmt) { this.keyMgmt = keyMgmt; }
}
