/*
 * Holds a list of hot-app entries, each with a name, a pn and an img string, together with an
 * enabled_hotapp switch.
 */
package cn.bralaro.worker.data;

import java.util.List;

public class Hotapps {
    private List<HotappItem> hotapps;
    /**
     * Primitive, so it reads false unless set.
     */
    private boolean enabled_hotapp;

    public List<HotappItem> getHotapps() {
        return hotapps;
    }

    public void setHotapps(List<HotappItem> hotapps) {
        this.hotapps = hotapps;
    }

    public boolean isEnabled_hotapp() {
        return enabled_hotapp;
    }

    public void setEnabled_hotapp(boolean enabled_hotapp) {
        this.enabled_hotapp = enabled_hotapp;
    }


    /**
     * Non-static inner class: each HotappItem is bound to an enclosing Hotapps instance and can't
     * be built without one.
     */
    public class HotappItem {
        private String name;

        private String pn;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
