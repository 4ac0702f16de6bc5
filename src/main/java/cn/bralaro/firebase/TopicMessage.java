/*
 * Holds a parsed server reply made of a status and a result whose Topics lists name the push
 * topics to join and to leave; with no setters or constructors, every field stays null unless a
 * reflective reader fills it.
 */
package cn.bralaro.firebase;

import java.util.List;

import cn.bralaro.worker.data.RequestResultStatusMessage;

/**
 * The server's reply to a topic update: the push topics to leave and to join.
 */
public class TopicMessage {

    private Result result;

    private RequestResultStatusMessage status;

    public Result getResult() {
        return result;
    }

    public RequestResultStatusMessage getStatus() {
        return status;
    }

    public static class Result {
        private Topics topics;

        public Topics getTopics() {
            return topics;
        }
    }

    public static class Topics {
        private List<String> subscribe;

        private List<String> unsubscribe;

        /**
         * Null when the reply has no subscribe list, so check it before iterating; the same holds
         * for getUnsubscribe.
         */
        public List<String> getSubscribe() {
            return subscribe;
        }

        public List<String> getUnsubscribe() {
            return unsubscribe;
        }
    }
}
