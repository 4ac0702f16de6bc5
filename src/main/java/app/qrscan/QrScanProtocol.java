/*
 * Builds and parses the QR share URL that carries Wi-Fi credentials and a server address, and
 * turns stored results into ConnectItem values. createQrStr packs name, password, IP segment and
 * the IP as a long into query parameters. fromQrScannedUrl reads either that nm/pw form or a
 * pipe-separated positional form. Parsed objects are stored in QrActionRegistry under their
 * action, and the static port, IP and connect helpers look them up there by the same key.
 */
package app.qrscan;

import android.text.TextUtils;

import wifi.ConnectItem;
import wifi.SsidUtils;

import app.net.IpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import logging.AppLogger;

public class QrScanProtocol implements ActionParams {
    /**
     * Each number gives the field's position in the pipe-separated form, matching keys 0 to 5 read
     * in fromQrScannedUrl.
     */
    public String action;  //0
    public String ssid; //1
    public String pwd; //2
    public int port; //3
    public String ipSegment;   //4
    public String ip;  //5

    public String getAction() {
        return action;
    }

    public String getIp() {
        return ip;
    }

    public String getIpSegment() {
        return ipSegment;
    }

    public int getPort() {
        return port;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpSegment(String ipSegment) {
        this.ipSegment = ipSegment;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * If encoding or IP conversion throws, the fallback URL carries the raw, unencoded name and
     * password with no i or p parameter.
     */
    public static String createQrStr(String name, String pwd, String ip) {
        String href;
        try {
            String encodedName = URLEncoder.encode(name, "utf-8");
            String encodedPwd = URLEncoder.encode(pwd, "utf-8");
            long ipLong = IpUtils.ip2Long(ip);
            String ipSegmentStr = IpUtils.getSegmentByIp(ip);

            href = String.format("http://www.qrshare.example?nm=%s&pw=%s&i=%s&p=%s", encodedName, encodedPwd, ipSegmentStr, ipLong);
        } catch (Exception e) {
            href = String.format("http://www.qrshare.example?nm=%s&pw=%s", name, pwd);
        }

        return href;
    }

    /**
     * Any & selects key=value parsing even when | is also present; input with neither leaves the
     * map empty.
     */
    private static void decodeParms(String parms, Map<String, String> p) {
        if (parms == null)
            return;
        if (parms.contains("&")) {
            decodeOldParms(parms, p);
        } else if (parms.contains("|")) {
            decodeSDKParms(parms, p);
        }
    }

    /**
     * Each segment is stored under its index as a string key, so a|b|c gives 0=a, 1=b, 2=c; empty
     * trailing segments are dropped by split.
     */
    private static void decodeSDKParms(String parms, Map<String, String> p) {
        if (parms == null) {
            return;
        }

        String[] segments = parms.split("\\|");
        int index = 0;

        for (String segment : segments) {
            String val = decodePercent(segment);
            p.put(String.valueOf(index), val);
            index++;
        }

    }

    /**
     * The input comes back unchanged only when utf-8 is unsupported; a malformed percent escape
     * makes URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    private static String decodePercent(String str) {
        try {
            str = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return str;
    }

    /**
     * A token without = becomes a key with an empty value. Keys are trimmed but values are not,
     * and a repeated key overwrites the earlier value.
     */
    private static void decodeOldParms(String parms, Map<String, String> p) {

        StringTokenizer st = new StringTokenizer(parms, "&");
        while (st.hasMoreTokens()) {
            String e = st.nextToken();
            int sep = e.indexOf('=');
            if (sep >= 0) {
                String key = decodePercent(e.substring(0, sep)).trim();
                String value = decodePercent(e.substring(sep + 1));
                p.put(key, value);
            } else {
                p.put(decodePercent(e).trim(), "");
            }
        }

    }

    /**
     * Returns null for empty input, a URL without the expected host, a ? that is missing or at
     * index 0, or a positional form with fewer than five values. When both nm and pw are present,
     * that form wins over the positional one.
     */
    public static QrScanProtocol fromQrScannedUrl(String qrScannedUrl) {
        if (TextUtils.isEmpty(qrScannedUrl)) {
            return null;
        }
        if (!qrScannedUrl.contains("www.qrshare.example")) {
            return null;
        }

        int idx = qrScannedUrl.indexOf("?");

        if (idx > 0) {
            String urlParms = qrScannedUrl.substring(idx + 1);
            Map<String, String> pms = new LinkedHashMap<>();
            decodeParms(urlParms, pms);

            if (AppLogger.enabled) AppLogger.d("QrScanProtocol", "decode params: " + pms.toString());



            if(isScannedAndNeedConnectToAndroidO(pms)){
                QrScanProtocol protocol = new QrScanProtocol();
                protocol.setAction("0");
                protocol.setSsid(pms.get("nm"));
                protocol.setPwd(pms.get("pw"));
                // This form carries no port, so the fixed 6789 is used, the same value
                // getPortByAction falls back to.
                protocol.setPort(6789);
                protocol.setIpSegment(pms.get("i"));
                try{
                    // A missing or non-numeric p makes parseLong throw, which leaves ip null
                    // instead of failing the parse.
                    protocol.setIp(IpUtils.long2Ip(Long.parseLong(pms.get("p"))));
                }catch (Exception ignored){}
                return protocol;
            }


            // Five entries are enough to go on, so key 5 may be absent and ip then stays null; a
            // missing or non-numeric value at key 3 makes parseInt throw out of this method.
            if (pms.size() >= 5) {

                QrScanProtocol protocol = new QrScanProtocol();
                protocol.setAction(pms.get("0"));
                protocol.setSsid(pms.get("1"));
                protocol.setPwd(pms.get("2"));
                protocol.setPort(Integer.parseInt(pms.get("3")));
                protocol.setIpSegment(pms.get("4"));
                try{
                    protocol.setIp(IpUtils.long2Ip(Long.parseLong(pms.get("5"))));
                }catch (Exception ignored){}

                return protocol;

            } else {
                return null;
            }
        }

        return null;
    }


    /**
     * Falls back to 6789 when the action is not registered or its params are not a QrScanProtocol.
     */
    public static int getPortByAction(String action) {
        if (QrActionRegistry.getRegistry().containsKey(action)) {
            ActionParams actionParams = (ActionParams) QrActionRegistry.getRegistry().get(action);
            if(actionParams instanceof QrScanProtocol){
                return ((QrScanProtocol)actionParams).getPort();
            }
        }
        return 6789;
    }

    /**
     * Returns an empty string for an unknown action, but null for a registered protocol whose ip
     * could not be parsed.
     */
    public static String getServerIpByAction(String action) {
        if (QrActionRegistry.getRegistry().containsKey(action)) {
            ActionParams actionParams = (ActionParams) QrActionRegistry.getRegistry().get(action);
            if(actionParams instanceof QrScanProtocol){
                return ((QrScanProtocol)actionParams).getIp();
            }
        }
        return "";
    }

    /**
     * Builds a fresh ConnectItem from the registered params. An IP segment, when present, decides
     * the ip marker; otherwise element 0 of decodeBralaroSsid's result does, and element 1 always
     * becomes the nickname. Key management is set to wpa-psk only when a password exists. Returns
     * null for an empty or unknown action.
     */
    public static ConnectItem handleConnectActionAndReturnNewItem(String action) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        ActionParams actionParams = QrActionRegistry.getParams(action);

        if(actionParams instanceof QrScanProtocol){
            QrScanProtocol qrParams = (QrScanProtocol)actionParams;
            String ssid = qrParams.getSsid();
            String password = qrParams.getPwd();

            ConnectItem connectItem = new ConnectItem();
            String[] result = SsidUtils.decodeBralaroSsid(ssid);

            connectItem.setSSID(ssid);
            String ipSegment = qrParams.getIpSegment();
            if (!TextUtils.isEmpty(ipSegment)) {
                String ipMarker = SsidUtils.getIpMarkerByIpSegment(ipSegment);
                connectItem.setIpMarker(ipMarker);
            } else {
                connectItem.setIpMarker(result[0]);
            }
            connectItem.setSsid_nickname(result[1]);
            connectItem.setQr_scan_action_type(action);
            connectItem.setPassword(password);
            connectItem.setIp(qrParams.getIp());
            if(!TextUtils.isEmpty(password)){
                connectItem.setKeyMgmt("wpa-psk");
            }

            return connectItem;
        }else{
            return null;
        }
    }

    /**
     * Writes the same fields as handleConnectActionAndReturnNewItem into the given item, but
     * leaves key management untouched, and returns whether params were found. The item must be
     * non-null whenever params exist.
     */
    public static boolean handleConnectActionAndUpdateItem(String action, ConnectItem connectItem){
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        ActionParams actionParams = QrActionRegistry.getParams(action);

        if(actionParams instanceof QrScanProtocol){
            QrScanProtocol qrParams = (QrScanProtocol)actionParams;
            String ssid = qrParams.getSsid();
            String password = qrParams.getPwd();

            connectItem.setSSID(ssid);
            connectItem.setQr_scan_action_type(action);
            connectItem.setPassword(password);
            connectItem.setIp(qrParams.getIp());

            String[] result = SsidUtils.decodeBralaroSsid(ssid);
            String ipSegment = qrParams.getIpSegment();
            if (!TextUtils.isEmpty(ipSegment)) {
                String ipMarker = SsidUtils.getIpMarkerByIpSegment(ipSegment);
                connectItem.setIpMarker(ipMarker);
            } else {
                connectItem.setIpMarker(result[0]);
            }
            connectItem.setSsid_nickname(result[1]);

            return true;
        }else{
            return false;
        }
    }


    /**
     * True when both nm and pw keys exist, whatever their values.
     */
    private static boolean isScannedAndNeedConnectToAndroidO(Map<String, String> pms) {
        return pms.containsKey("nm") && pms.containsKey("pw");
    }
}
