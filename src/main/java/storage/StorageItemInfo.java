package storage;

/** What the storage chooser shows of a volume and where files on it go. */
public class StorageItemInfo {

    public final boolean primary;
    public final String rootPath;

    public String compatPath;
    public String path;
    public String displayPath;
    public boolean writable;
    public boolean enabled;
    public boolean needOauth;
    public boolean restricted;
    public String treeUri;
    public boolean isContentUri;

    public StorageItemInfo(boolean primary, String rootPath) {
        this.primary = primary;
        this.rootPath = rootPath;
    }
}
