/*
 * Room row for an image, keyed by sys_files_id with a unique path. It stores size, orientation, a
 * gif flag and a directory string, and builds a cached image icon source from the compatible path.
 */
package app.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import app.file.base.ShareItemBase;

import cn.bralaro.core.loadicon.LoadIconCate;

@Entity(tableName = "photo", primaryKeys = "sys_files_id", indices = @Index(value = "path", unique = true))
public class PhotoEntity extends ShareItemBase {


    public int height;
    public int width;
    public int orientation;

    public boolean gif;
    public String xDir;

    @Ignore
    public LoadIconCate loadCate;

    /**
     * getH and getW return height and width; the setters with the same short names write them.
     */
    public int getH() {
        return height;
    }

    @Override
    public LoadIconCate getLoadCate() {
        // Created on the first call and reused afterwards, so later path changes are not
        // reflected.
        if (loadCate == null) {
            loadCate = new LoadIconCate(getCompatPath(), "image");
        }
        return loadCate;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getW() {
        return width;
    }

    public String getX_dir() {
        return xDir;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setH(int height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setW(int width) {
        this.width = width;
    }

    public void setX_dir(String xDir) {
        this.xDir = xDir;
    }
}
