/*
 * Renders an installed app's icon, looked up by package name through the app-wide PackageManager,
 * into a bitmap of exactly the requested size. Equality and hash depend on the package name alone,
 * so requests for the same app count as one model.
 */
package model;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import core.AppContext;

/**
 * Glide model of an installed app's icon, drawn at the asked size.
 */
public class AppIconModel {

    private final String packageName;

    public AppIconModel(String packageName) {
        this.packageName = packageName;
    }

    public Bitmap getAppIcon(int width, int height) {
        try {
            return toBitmap(AppContext.getInstance().getPackageManager().getApplicationIcon(packageName), width, height);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields null rather than an exception.
            return null;
        }
    }

    /**
     * The drawable is stretched to the full width and height whatever its own proportions;
     * DiskCacheModel reuses this to draw APK icons.
     */
    static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppIconModel && Objects.equals(packageName, ((AppIconModel) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }

    // Glide's disk cache key is made of toString().
    @Override
    public String toString() {
        return "AppIconModel{" + packageName + "}";
    }
}
