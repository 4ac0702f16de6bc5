/*
 * Plugs AppIconModel into Glide as a Bitmap source. The factory creates the loader, the loader
 * pairs a cache key with a fetcher for each request, and the fetcher asks the model for its icon
 * at the requested size. The bitmap is delivered on the thread that calls loadData and nothing is
 * held open afterwards, so cleanup and cancel have nothing to do.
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

import model.AppIconModel;

public class AppIconLoader implements ModelLoader<AppIconModel, Bitmap> {
    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull AppIconModel appIconModel, int width, int height, @NonNull Options options) {
        // The model itself is the cache key, so its equals and hashCode decide cache hits. width and
        // height are the target size.
        return new LoadData<>(new ObjectKey(appIconModel),new AppIconFetcher(appIconModel,width,height));
    }

    @Override
    public boolean handles(@NonNull AppIconModel appIconModel) {
        // Every AppIconModel is accepted without inspection, so this loader claims all of them.
        return true;
    }

    /**
     * Static nested, so it keeps no reference to the loader that built it.
     */
    public static class AppIconFetcher implements DataFetcher<Bitmap>{

        public int width;
        public int height;
        public AppIconModel model;

        public AppIconFetcher(AppIconModel model, int w, int h){
            this.model = model;
            this.width = w;
            this.height = h;
        }
        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            callback.onDataReady(model.getAppIcon(width,height));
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
            // Reported as local data, which Glide takes into account when applying its disk cache
            // strategy.
            return DataSource.LOCAL;
        }
    }

    public static final class AppIconLoaderFactory implements ModelLoaderFactory<AppIconModel, Bitmap>{

        @NonNull
        @Override
        public ModelLoader<AppIconModel, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new AppIconLoader();
        }
        @Override
        public void teardown() {

        }
    }
}
