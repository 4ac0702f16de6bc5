/*
 * Decodes the file as an image, falling back to a frame of a video, and center-crops the result to
 * the requested size. Equality, hash and toString all follow the path.
 */
package model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.util.Objects;

/**
 * Glide model of a thumbnail of a local image or video file, cropped to the asked size.
 */
public class DataModel {

    private final String path;

    public DataModel(String path) {
        this.path = path;
    }

    public Bitmap getData(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, so the sample size can be chosen
        // before any pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The loop doubles only while the next halving still covers the target. For a 4000x3000
        // file and a 500x500 target, it reaches 4 (1000x750), then stops because 3000/8 = 375 is
        // below 500.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            // decodeFile gives null for files it cannot decode as images, so the path is then
            // tried as a video.
            source = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        // OPTIONS_RECYCLE_INPUT frees the decoded source once the cropped copy exists.
        return source == null ? null : ThumbnailUtils.extractThumbnail(source, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataModel && Objects.equals(path, ((DataModel) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    // Glide's disk cache key is made of toString().
    @Override
    public String toString() {
        return "DataModel{" + path + "}";
    }
}
