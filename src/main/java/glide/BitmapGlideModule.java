/*
 * Tells Glide how to turn each of four app-specific model classes into a Bitmap by registering a
 * loader factory for each one. Glide calls these hooks while it initialises.
 */
package glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import glide.loader.bitmap.AppIconLoader;
import glide.loader.bitmap.CacheBitmapLoader;
import glide.loader.bitmap.DataBitmapLoader;
import glide.loader.bitmap.QrBitmapLoader;
import model.AppIconModel;
import model.DataModel;
import model.DiskCacheModel;
import model.QrCodeModel;

/**
 * Registers the app's bitmap models with Glide. Named in the manifest (meta-data of value "GlideModule"), as no
 * annotation processor makes an AppGlideModule's generated class in this build.
 */
@SuppressWarnings("deprecation")
public class BitmapGlideModule implements GlideModule {

    /**
     * This is left empty, so Glide's default memory cache, disk cache and decode settings stay in
     * force.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts each loader after any loader already registered for the same model and
        // Bitmap, so an earlier registration for one of these models is tried first.
        registry.append(AppIconModel.class, Bitmap.class, new AppIconLoader.AppIconLoaderFactory())
                .append(DataModel.class, Bitmap.class, new DataBitmapLoader.DataBitmapLoaderFactory())
                .append(DiskCacheModel.class, Bitmap.class, new CacheBitmapLoader.CacheBitmapLoaderFactory())
                .append(QrCodeModel.class, Bitmap.class, new QrBitmapLoader.QrBitmapLoaderFactory());
    }
}
