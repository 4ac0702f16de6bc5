/*
 * Holds video scan settings: an enabled_scan switch, an enabled_chg_name switch, and a list of
 * configs that each give a provider, a source and a list of extname strings.
 */
package cn.bralaro.worker.data;

import java.util.List;

public class UnionVideo {

    /**
     * Both switches are primitives and read false unless set.
     */
    private boolean enabled_chg_name;
    private boolean enabled_scan;
    private List<UnionVideoConfig> conf_list;

    public boolean isEnabled_chg_name() {
        return enabled_chg_name;
    }

    public void setEnabled_chg_name(boolean enabled_chg_name) {
        this.enabled_chg_name = enabled_chg_name;
    }

    public boolean isEnabled_scan() {
        return enabled_scan;
    }

    public void setEnabled_scan(boolean enabled_scan) {
        this.enabled_scan = enabled_scan;
    }

    public List<UnionVideoConfig> getConf_list() {
        return conf_list;
    }

    public void setConf_list(List<UnionVideoConfig> conf_list) {
        this.conf_list = conf_list;
    }

    /**
     * Non-static inner class, so each config is tied to an enclosing UnionVideo instance.
     */
    public class UnionVideoConfig {

        private String provider;
        private String source;
        private List<String> extname;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Returns the stored list itself, so edits made through it change this config.
         */
        public List<String> getExtname() {
            return extname;
        }

        public void setExtname(List<String> extname) {
            this.extname = extname;
        }
    }
}
