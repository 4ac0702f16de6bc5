package app.union;

/** The state of a partner app's video: the partner app's APK and whether it is installed or can be updated. */
public class UnionVideoState {
    public String unionVideoApkPath;
    public boolean unionApkInstalled;
    public boolean unionApkCanUpdate;
    public boolean unionVideoAndFlagCanShow;

    public String getUnionVideoApkPath() {
        return unionVideoApkPath;
    }

    public boolean isUnionApkInstalled() {
        return unionApkInstalled;
    }

    public boolean isUnionApkCanUpdate() {
        return unionApkCanUpdate;
    }

    public boolean isUnionVideoAndFlagCanShow() {
        return unionVideoAndFlagCanShow;
    }
}
