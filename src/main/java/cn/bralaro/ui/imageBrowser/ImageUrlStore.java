/*
 * A shared static list of image paths, with an item source that reads it. setUrls refills the list
 * from entities, skipping empty paths. setUrl replaces it with a one-item list. itemSource reads
 * and removes through whichever list urls currently refers to, and destroyAllItems sets urls to
 * null.
 */
package cn.bralaro.ui.imageBrowser;

import android.text.TextUtils;

import app.entity.PhotoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageUrlStore {

    /**
     * The methods read urls when they are called, not when the class is initialized, so declaring
     * itemSource before urls does no harm.
     */
    public static final UrlItemSource itemSource = new UrlItemSource() {
        @Override
        public Object getItem(int index) {
            // An index past the end returns "" instead of throwing. For example, with size 3,
            // index 5 gives "".
            return index < urls.size()?urls.get(index):"";
        }

        @Override
        public int getSize() {
            return urls.size();
        }

        @Override
        public void removeItem(Object item) {
            urls.remove(item);
        }

        @Override
        public void destroyAllItems() {
            // After this, setUrls or setUrl must run before the next read, because the other
            // methods use urls directly.
            urls = null;
        }
    };
    public static List<String> urls = new ArrayList<>();

    public static void setUrls(List<PhotoEntity> photoEntityList){
        if(urls == null)
            urls = new ArrayList<>();
        urls.clear();
        for (PhotoEntity photoEntity : photoEntityList) {
            if (!TextUtils.isEmpty(photoEntity.getCompatPath())) {
                urls.add(photoEntity.getCompatPath());
            }
        }
    }

    public static void setUrl(String url) {
        // The singleton is wrapped in an ArrayList so that removeItem can still change it.
        urls = new ArrayList<>(Collections.singletonList(url));
    }

    public static abstract class UrlItemSource {
        public abstract Object getItem(int index);

        public abstract int getSize();

        public abstract void removeItem(Object item);

        public abstract void destroyAllItems();
    }
}
