package cn.bralaro.core.loadicon;

import android.text.TextUtils;

import java.util.Objects;

import app.icon.LoadCateMapper;

/**
 * What an icon is loaded from: a path or URI, and the category that tells how ("apk", "folder", "video", "avatar"
 * ...). Without a category, the file name tells it. Equal pairs load the same icon.
 */
public class LoadIconCate {

    private String uri;

    private final String cate;

    private final boolean cache;

    public LoadIconCate(String uri, String cate) {
        this(uri, cate, true);
    }

    public LoadIconCate(String uri) {
        this(uri, LoadCateMapper.getLoadCateByFileName(uri));
    }

    private LoadIconCate(String uri, String cate, boolean cache) {
        this.uri = uri;
        this.cate = TextUtils.isEmpty(cate) ? "other" : cate;
        this.cache = cache;
    }

    public static LoadIconCate create(String uri, String cate) {
        return new LoadIconCate(uri, cate);
    }

    public static LoadIconCate create(String uri) {
        return new LoadIconCate(uri);
    }

    /** cache false: the icon is made anew each time (an avatar), not kept in the disk cache. */
    public static LoadIconCate create(String uri, String cate, boolean cache) {
        return new LoadIconCate(uri, cate, cache);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCate() {
        return cate;
    }

    public boolean isCache() {
        return cache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoadIconCate)) return false;
        LoadIconCate that = (LoadIconCate) o;
        return Objects.equals(uri, that.uri) && cate.equals(that.cate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, cate);
    }
}
