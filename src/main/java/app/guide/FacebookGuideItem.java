/*
 * Guide item that stays offered until its config flag is set, and only while the isAndroid5,
 * hasSocial and hasFbInstalled checks all pass; clicking it casts the activity to MainActivity and
 * opens the social screen.
 */
package app.guide;

import android.app.Activity;

import appdata.AppDao;
import apps.InstalledApps;
import cn.bralaro.R;
import cn.bralaro.ui.activity.MainActivity;
import config.AdConfig;
import logging.AppLogger;
import core.AppContext;

public class FacebookGuideItem extends GuideMenuItem {
	public FacebookGuideItem() {
		super(R.drawable.guide_facebook);
	}

	@Override
	public boolean needAdd() {
		if (AppLogger.enabled) {
			AppLogger.e(logTag,"getFacebookGuideTask="+ AdConfig.getFacebookGuideTask()+",hasSocial="+ AppDao.hasSocial()+",isAndroid5="+AppContext.isAndroid5()+",hasFbInstalled="+InstalledApps.hasFbInstalled());
		}
		return !AdConfig.getFacebookGuideTask()&&AppContext.isAndroid5()&& AppDao.hasSocial()&& InstalledApps.hasFbInstalled();
	}

	@Override
	public void click(Activity activity) {
		((MainActivity)activity).gotoSocial();
	}

	/**
	 * Returns true only on the call that flips the flag from unset to set, so callers raise one
	 * notification.
	 */
	public static boolean changeStateWhenTaskFinished(){
		if(!AdConfig.getFacebookGuideTask()){
			AdConfig.setFacebookGuideTask(true);
			return true;
		}
		return false;
	}
}
