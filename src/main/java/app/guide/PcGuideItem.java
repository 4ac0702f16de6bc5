/*
 * Guide item offered until its config flag is set; clicking it constructs a PcGuide, and
 * changeStateWhenTaskFinished sets the flag, returning true only on the first call.
 */
package app.guide;

import android.app.Activity;

import config.AdConfig;
import guides.PcGuide;
import logging.AppLogger;
import cn.bralaro.R;

public class PcGuideItem extends GuideMenuItem {
	public PcGuideItem() {
		super(R.drawable.guide_pc);
	}

	@Override
	public boolean needAdd() {
		if (AppLogger.enabled) {
			AppLogger.e(logTag,"getPcGuideTask="+AdConfig.getPcGuideTask());
		}
		return !AdConfig.getPcGuideTask();
	}

	@Override
	public void click(Activity activity) {
		new PcGuide(activity);
	}

	public static boolean changeStateWhenTaskFinished(){
		if(!AdConfig.getPcGuideTask()){
			AdConfig.setPcGuideTask(true);
			return true;
		}
		return false;
	}
}
