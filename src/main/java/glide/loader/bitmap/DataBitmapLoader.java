/*
 * Plugs DataModel into Glide as a Bitmap source. The factory creates a loader, and the loader keys
 * each request on the model and builds a fetcher holding the model and target size. The fetcher
 * returns the model's bitmap through the callback at once, on the calling thread.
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

import model.DataModel;

public class DataBitmapLoader implements ModelLoader<DataModel, Bitmap> {
    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull DataModel dataModel, int width, int height, @NonNull Options options) {
        return new ModelLoader.LoadData<>(new ObjectKey(dataModel),new DataBitmapFetcher(dataModel,width,height));
    }

    @Override
    public boolean handles(@NonNull DataModel dataModel) {
        // Accepts every DataModel without inspecting it.
        return true;
    }

    /**
     * Non-static inner class, so each fetcher keeps its loader reachable while it lives.
     */
    public class DataBitmapFetcher implements DataFetcher<Bitmap> {

        public int width;
        public int height;
        public DataModel model;

        public DataBitmapFetcher(DataModel model, int width, int height){
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            callback.onDataReady(model.getData(width,height));
        }

        /**
         * Nothing is opened in loadData, so there is nothing to release here or to stop on cancel.
         */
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
            // Always reported as local data, whatever the model holds.
            return DataSource.LOCAL;
        }
    }

    public static final class DataBitmapLoaderFactory implements ModelLoaderFactory<DataModel, Bitmap>{

        @NonNull
        @Override
        public ModelLoader<DataModel, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build call makes a fresh loader that carries no state.
            return new DataBitmapLoader();
        }
        @Override
        public void teardown() {

        }
    }
}
