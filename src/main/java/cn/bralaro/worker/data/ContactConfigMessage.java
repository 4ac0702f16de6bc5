/*
 * Carries contact settings: a nested FbContact with four link strings, gmail, policy and twitter
 * strings, and a list of wa entries. It has plain getters and setters only; nothing is validated
 * and any field may be null.
 */
package cn.bralaro.worker.data;

import java.util.List;

public class ContactConfigMessage {
    private FbContact fb;
    private String gmail;
    private String policy;
    private String twitter;
    /**
     * getWa returns the same list object that was set, not a copy, so changing that list changes
     * this message.
     */
    private List<String> wa;

    public FbContact getFb() {
        return this.fb;
    }

    public String getGmail() {
        return this.gmail;
    }

    public String getPolicy() {
        return this.policy;
    }

    public String getTwitter() {
        return this.twitter;
    }

    public List<String> getWa() {
        return this.wa;
    }

    public void setFb(FbContact fb) {
        this.fb = fb;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setWa(List<String> wa) {
        this.wa = wa;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * ContactConfigMessage and can't be created without one; its fields are public in addition to
     * having accessors.
     */
    public class FbContact {
        public String app_in;
        public String app_other;
        public String http_in;
        public String http_other;

        public String getApp_in() {
            return this.app_in;
        }

        public String getApp_other() {
            return this.app_other;
        }

        public String getHttp_in() {
            return this.http_in;
        }

        public String getHttp_other() {
            return this.http_other;
        }

        public void setApp_in(String app_in) {
            this.app_in = app_in;
        }

        public void setApp_other(String app_other) {
            this.app_other = app_other;
        }

        public void setHttp_in(String http_in) {
            this.http_in = http_in;
        }

        public void setHttp_other(String http_other) {
            this.http_other = http_other;
        }
    }
}
