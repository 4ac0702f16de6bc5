/*
 * Carries a group id, a list of PackageItem entries and a string list in name_match_ks, each null
 * until set. Setters store the given reference and getters return it unchanged.
 */
package cn.bralaro.offer.batch.message;

import java.util.List;

public class ONCMessage {
    private String groupid;
    private List<PackageItem> localpkgs;
    private List<String> name_match_ks;

    public String getGroupid() {
        return groupid;
    }

    public List<PackageItem> getLocalpkgs() {
        return localpkgs;
    }

    public List<String> getName_match_ks() {
        return name_match_ks;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setLocalpkgs(List<PackageItem> localpkgs) {
        this.localpkgs = localpkgs;
    }

    public void setName_match_ks(List<String> name_match_ks) {
        this.name_match_ks = name_match_ks;
    }


    /**
     * PackageItem is a non-static inner class, so creating one in Java needs an enclosing
     * ONCMessage instance (message.new PackageItem()). Each item pairs a pn string with an
     * is_offer flag that defaults to false and an offer_md5 string that defaults to null.
     */
    public class PackageItem {
        private String pn;
        private boolean is_offer;
        private String offer_md5;

        public String getOffer_md5() {
            return offer_md5;
        }

        public String getPn() {
            return pn;
        }

        public boolean isIs_offer() {
            return is_offer;
        }

        public void setIs_offer(boolean is_offer) {
            this.is_offer = is_offer;
        }

        public void setOffer_md5(String offer_md5) {
            this.offer_md5 = offer_md5;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }
    }
}
