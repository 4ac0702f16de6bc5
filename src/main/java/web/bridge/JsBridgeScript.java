package web.bridge;

import android.webkit.WebView;

/**
 * The page side of the JS bridge. A page takes the app's messages with
 * {@code WebViewJavascriptBridge.init(function (data, respond) {...})} (ready at the event
 * "WebViewJavascriptBridgeReady"); respond(answer) sends the answer back. Answers are queued and
 * fetched by the app through scxender:// URLs.
 */
public class JsBridgeScript {

    static final String BRIDGE_JS = "(function () {\n"
            + "  if (window.WebViewJavascriptBridge) return;\n"
            + "  var queue = [], handler = null, frame = document.createElement('iframe');\n"
            + "  frame.style.display = 'none';\n"
            + "  document.documentElement.appendChild(frame);\n"
            + "  function respond(id) {\n"
            + "    return function (data) {\n"
            + "      queue.push({responseId: id, responseData: data});\n"
            + "      frame.src = 'scxender://__QUEUE_MESSAGE__/';\n"
            + "    };\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: function (h) { handler = h; },\n"
            + "    _fetchQueue: function () {\n"
            + "      var json = JSON.stringify(queue);\n"
            + "      queue = [];\n"
            + "      frame.src = 'scxender://return/_fetchQueue/' + encodeURIComponent(json);\n"
            + "    },\n"
            + "    _handleMessageFromNative: function (m) {\n"
            + "      if (handler) handler(m.data, m.callbackId ? respond(m.callbackId) : function () {});\n"
            + "    }\n"
            + "  };\n"
            + "  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));\n"
            + "})();";

    public static void webViewLoadBridgeJs(WebView webView) {
        webView.evaluateJavascript(BRIDGE_JS, null);
    }
}
