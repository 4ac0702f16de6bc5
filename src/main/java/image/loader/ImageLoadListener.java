/*
 * Callback receiving the result of an image load: a success flag and the bitmap.
 */
package image.loader;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    void loaded(boolean successfully,Bitmap bitmap);
}
