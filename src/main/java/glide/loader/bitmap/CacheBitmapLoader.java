/*
 * Plugs DiskCacheModel into Glide as a Bitmap source. The factory builds the loader, the loader
 * keys each request on the model and hands it to a fetcher, and the fetcher passes the model's
 * bitmap for the requested width and height straight to Glide's callback.
 */
package glide.loader.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import model.DiskCacheModel;

public class CacheBitmapLoader implements ModelLoader<DiskCacheModel, Bitmap> {

    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull DiskCacheModel cacheModel, int width, int height, @NonNull Options options) {
        // Keying on the model object makes two requests hit the same cache entry only when the
        // models are equal.
        return new LoadData<>(new ObjectKey(cacheModel), new CacheBitmapFetcher(cacheModel, width, height));
    }

    @Override
    public boolean handles(@NonNull DiskCacheModel cacheModel) {
        return true;
    }

    /**
     * An inner class rather than static, so each fetcher holds a reference to its loader.
     */
    public class CacheBitmapFetcher implements DataFetcher<Bitmap> {

        public int width;
        public int height;
        public DiskCacheModel model;

        public CacheBitmapFetcher(DiskCacheModel cacheModel,int width, int height){
            this.model = cacheModel;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            callback.onDataReady(model.getData(width,height));
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // The model decides the reported source: LOCAL when it asks for disk caching,
            // otherwise MEMORY_CACHE. Glide weighs this when choosing whether to write the result
            // to its disk cache.
            return model.needDiskCache()?DataSource.LOCAL:DataSource.MEMORY_CACHE;
        }
    }

    public static final class CacheBitmapLoaderFactory implements ModelLoaderFactory<DiskCacheModel, Bitmap>{

        @NonNull
        @Override
        public ModelLoader<DiskCacheModel, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {

            return new CacheBitmapLoader();
        }
        @Override
        public void teardown() {

        }
    }
}
