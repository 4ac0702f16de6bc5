/*
 * Base for guide entries: each holds an icon resource, and addItem appends the entry only when
 * needAdd says it applies.
 */
package app.guide;

import android.app.Activity;

import androidx.annotation.WorkerThread;

import java.util.List;

public abstract class GuideMenuItem{
    public String logTag = "BaseMenuGuideItem";
    public int iconResId;
    public GuideMenuItem(int resId){
        this.iconResId = resId;
    }

    public void addItem(List<GuideMenuItem> list){
        if(needAdd()){
            list.add(this);
        }
    }

    /**
     * Subclasses read config and installed apps here, so call it off the main thread.
     */
    @WorkerThread
    public abstract boolean needAdd();

    public int getIconResId(){
        return iconResId;
    }

    public abstract void click(Activity activity);


}
