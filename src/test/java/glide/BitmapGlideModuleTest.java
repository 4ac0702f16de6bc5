/*
 * Registers BitmapGlideModule's loaders in the app's Glide registry, then loads one bitmap at
 * 64x48 for each model type: app icon, file, DiskCacheModel and QR code. `load` takes the first
 * loader registered for a model, checks that two equal models give the same source key, and reads
 * the bitmap the fetcher delivers to its callback. The QR bitmap is decoded back with ZXing so the
 * encoded text is checked as well as the size.
 */
package glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import core.AppContext;
import model.AppIconModel;
import model.DataModel;
import model.DiskCacheModel;
import model.QrCodeModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class BitmapGlideModuleTest {

    @Test
    public void eachModelLoadsABitmapOfTheAskedSize() throws Exception {
        Context context = AppContext.getInstance();
        Glide glide = Glide.get(context);
        Registry registry = glide.getRegistry();
        // The module's components are registered by hand on this Glide instance's registry, so the
        // lookups below find its loaders.
        new BitmapGlideModule().registerComponents(context, glide, registry);

        File photo = new File(context.getCacheDir(), "photo.png");
        // The 400x300 source must be scaled down to 64x48 by the file loader.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The app's packaged resources under "target" are the path handed to DiskCacheModel.
        String apk = new File("target/resources.ap_").getAbsolutePath();

        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.app", new ColorDrawable(Color.GREEN));
        Bitmap icon = load(registry, new AppIconModel("com.example.app"), new AppIconModel("com.example.app"));
        // The icon is a solid colour, so its centre pixel of a 64x48 bitmap must be that colour.
        assertEquals(Color.GREEN, icon.getPixel(32, 24));
        load(registry, new DataModel(photo.getPath()), new DataModel(photo.getPath()));
        load(registry, new DiskCacheModel(apk, true), new DiskCacheModel(apk, true));
        Bitmap qr = load(registry, new QrCodeModel("http://host/?nm=a&pw=b"), new QrCodeModel("http://host/?nm=a&pw=b"));

        int[] pixels = new int[64 * 48];
        // All 64*48 pixels are read in row order, the layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, 64, 0, 0, 64, 48);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(64, 48, pixels)));
        // PURE_BARCODE tells the reader that the image holds only the code, and the decoded text
        // must match the model's URL.
        assertEquals("http://host/?nm=a&pw=b", new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @SuppressWarnings("unchecked")
    private static Bitmap load(Registry registry, Object model, Object equalModel) {
        // The first loader registered for the model's class is used; the cast holds only because
        // the module's loaders produce Bitmaps.
        ModelLoader<Object, Bitmap> loader = (ModelLoader<Object, Bitmap>) registry.getModelLoaders(model).get(0);
        ModelLoader.LoadData<Bitmap> data = loader.buildLoadData(model, 64, 48, new Options());
        // Equal models must give equal source keys, which is what lets Glide's caches match them.
        assertEquals(data.sourceKey, loader.buildLoadData(equalModel, 64, 48, new Options()).sourceKey);
        Bitmap[] result = new Bitmap[1];
        // The result is read as soon as `loadData` returns, so this relies on the fetcher calling
        // back before returning; a failed load leaves it null and the size check fails.
        data.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Bitmap>() {
            @Override
            public void onDataReady(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onLoadFailed(@NonNull Exception e) {
            }
        });
        assertEquals(model + " width", 64, result[0].getWidth());
        assertEquals(model + " height", 48, result[0].getHeight());
        return result[0];
    }
}
