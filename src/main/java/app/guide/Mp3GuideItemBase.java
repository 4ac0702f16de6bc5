/*
 * Shares the visibility and completion logic for music guide items, so subclasses supply only the
 * icon and the click.
 */
package app.guide;

import config.AdConfig;
import logging.AppLogger;
import core.AppContext;

public abstract  class Mp3GuideItemBase extends GuideMenuItem {
	public Mp3GuideItemBase(int resId) {
		super(resId);
	}

	@Override
	public boolean needAdd() {
		if (AppLogger.enabled) {
			AppLogger.e(logTag,"getToMp3GuideTask="+ AdConfig.getToMp3GuideTask()+",isAndroid18="+ AppContext.isAndroid18());
		}
		// Shown only while the flag is unset and the isAndroid18 check passes; && stops at the
		// flag once it is set.
		return !AdConfig.getToMp3GuideTask()&& AppContext.isAndroid18();
	}

	public static boolean changeStateWhenTaskFinished(){
		if(!AdConfig.getToMp3GuideTask()){
			AdConfig.setToMp3GuideTask(true);
			return true;
		}
		return false;
	}
}
