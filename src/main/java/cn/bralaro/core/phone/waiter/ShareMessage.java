package cn.bralaro.core.phone.waiter;

/** The message that offers one file to a peer (sent as JSON): what it is, where to fetch it, and who sends it. */
public class ShareMessage {
    private String category;
    private String file_path;
    private String res_name;
    private long file_size;
    private String package_name;
    private int version;
    private String ip_addr;
    private String spirit_name;
    private String imei;
    private String taskid;
    private String audioTitle;
    private String audioAlbum;
    private String icon_url;
    private String folder_info;
    private String aab_base_path;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public void setSpirit_name(String spirit_name) {
        this.spirit_name = spirit_name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioAlbum(String audioAlbum) {
        this.audioAlbum = audioAlbum;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setFolder_info(String folder_info) {
        this.folder_info = folder_info;
    }

    public void setAab_base_path(String aab_base_path) {
        this.aab_base_path = aab_base_path;
    }
}
