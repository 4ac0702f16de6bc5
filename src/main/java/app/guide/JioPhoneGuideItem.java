/*
 * Guide item shown until its config flag is set; its icon is picked once at construction from the
 * locale and config, and clicking it constructs a JioPhoneGuide for the activity.
 */
package app.guide;

import android.app.Activity;

import config.AdConfig;
import guides.JioPhoneGuide;
import logging.AppLogger;

import java.util.Locale;
import cn.bralaro.R;

public class JioPhoneGuideItem extends GuideMenuItem {

	public JioPhoneGuideItem() {
		super(isIndia() ? R.drawable.guide_jiophone_india : R.drawable.guide_kaios);
	}

	private static boolean isIndia(){
		// A default locale of en_IN has the country "IN", which matches case-insensitively; the
		// config switch can select the same icon for any locale.
		return Locale.getDefault().getCountry().equalsIgnoreCase("in") || AdConfig.getBoolean("show_jio_or_kaios", false);
	}

	@Override
	public boolean needAdd() {
		if (AppLogger.enabled) {
			AppLogger.e(logTag,"getJioPhoneGuideTask="+AdConfig.getJioPhoneGuideTask());
		}
		return !AdConfig.getJioPhoneGuideTask();
	}

	@Override
	public void click(Activity activity) {
		new JioPhoneGuide(activity);
	}

	public static boolean changeStateWhenTaskFinished(){
		if(!AdConfig.getJioPhoneGuideTask()){
			AdConfig.setJioPhoneGuideTask(true);
			return true;
		}
		return false;
	}
}
