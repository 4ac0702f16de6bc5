/*
 * Plugs QrCodeModel into Glide so a QR bitmap is produced at the size Glide requests. The factory
 * builds the loader, the loader keys the request on the model, and the fetcher calls
 * createQrBitmap and passes the result to the callback synchronously.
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

import model.QrCodeModel;

public class QrBitmapLoader implements ModelLoader<QrCodeModel, Bitmap> {
    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull QrCodeModel qrCodeModel, int width, int height, @NonNull Options options) {
        // Equal QrCodeModel instances share one cache entry, since the model object is the key.
        return new ModelLoader.LoadData<>(new ObjectKey(qrCodeModel),new QrBitmapFetcher(qrCodeModel,width,height));
    }

    @Override
    public boolean handles(@NonNull QrCodeModel qrCodeModel) {
        return true;
    }


    /**
     * Inner, not static, so each fetcher keeps a reference to the loader that built it.
     */
    public class QrBitmapFetcher implements DataFetcher<Bitmap> {

        public QrCodeModel model;
        public int width;
        public int height;
        public QrBitmapFetcher(QrCodeModel model,int w, int h){
            this.model = model;
            this.width = w;
            this.height = h;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            // Width and height are the values Glide passed to buildLoadData, so the bitmap is
            // drawn at the target size.
            callback.onDataReady(model.createQrBitmap(width, height));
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
            // Reported as memory-cache data, which Glide considers when deciding whether to store
            // the result in its disk cache.
            return DataSource.MEMORY_CACHE;
        }
    }

    public static final class QrBitmapLoaderFactory implements ModelLoaderFactory<QrCodeModel, Bitmap>{

        @NonNull
        @Override
        public ModelLoader<QrCodeModel, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new QrBitmapLoader();
        }
        @Override
        public void teardown() {

        }
    }

}
