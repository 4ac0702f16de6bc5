/*
 * Holds the parsed QR parameters for each action key in one static map shared by every caller.
 * createProtocolDataFromScannedUrlAndReturnAction parses a scanned URL and stores the result under
 * its action, replacing any earlier entry with the same key. getParams and getRegistry read those
 * entries back.
 */
package app.qrscan;

import java.util.HashMap;
import java.util.Map;

public class QrActionRegistry {
    public static Map<String, ActionParams> paramsByAction = new HashMap<>();

    public static Map getRegistry(){
        return paramsByAction;
    }

    public static ActionParams getParams(String action){
        return getParamsByAction(action);
    }

    public static String createProtocolDataFromScannedUrlAndReturnAction(String scannedUrl) {
        try {
            QrScanProtocol qrScanProtocol = QrScanProtocol.fromQrScannedUrl(scannedUrl);
            if(qrScanProtocol != null){
                paramsByAction.put(qrScanProtocol.getAction(),qrScanProtocol);
                return qrScanProtocol.getAction();
            }
        } catch (Exception ignored) {
        }
        // Null means either the URL was not recognised or parsing threw; callers cannot tell the
        // two apart.
        return null;
    }

    private static ActionParams getParamsByAction(String action) {
        if(paramsByAction.containsKey(action)){
            return paramsByAction.get(action);
        }else{
            return  null;
        }
    }
}
