/*
 * Sends one analytics event per reported problem, named by the type's description and carrying its
 * code and a detail text; the two shortcut methods only fix the type.
 */
package data.code;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import cn.bralaro.error.ConnectionErrorType;
import core.AppContext;

/** Reports connection and transfer failures to analytics by their code (ConnectionErrorType). */
public class TransferReporter {

    public static void report(CodeInfo type, String detail) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("code", String.valueOf(type.getCode()));
        attributes.put("detail", detail);
        // The attribute map holds only strings, so the numeric code goes through String.valueOf
        // first.
        MobclickAgent.onEvent(AppContext.getInstance(), type.getDescription(), attributes);
    }

    public static void transferFileFailed(String detail) {
        report(ConnectionErrorType.FAILED_TYPE_TRANS_FILE, detail);
    }

    public static void createSuccessAndUseDefaultIp() {
        report(ConnectionErrorType.CREATE_SUCCESS_AND_USE_DEFAULT_IP, "");
    }
}
