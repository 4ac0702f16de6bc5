package web.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of the JS bridge: data sent to the other side (with the callbackId its answer will name), or the
 * answer itself (responseId and responseData). Travels as JSON.
 */
public class BridgeMessage {

    public String callbackId;
    public String responseId;
    public String responseData;
    public String data;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId).put("responseId", responseId).put("responseData", responseData).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public static List<BridgeMessage> toList(String json) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BridgeMessage m = new BridgeMessage();
                m.callbackId = o.optString("callbackId", null);
                m.responseId = o.optString("responseId", null);
                m.responseData = o.optString("responseData", null);
                m.data = o.optString("data", null);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
