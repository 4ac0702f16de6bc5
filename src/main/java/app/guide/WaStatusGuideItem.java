/*
 * Guide item that calls gotoStatus on MainActivity; it is offered only while its flag is unset,
 * the setting is enabled and the app is installed, checked in that order with short-circuit &&.
 */
package app.guide;

import android.app.Activity;

import appdata.AppDao;
import apps.InstalledApps;
import cn.bralaro.R;
import cn.bralaro.ui.activity.MainActivity;
import config.AdConfig;
import logging.AppLogger;

public class WaStatusGuideItem extends GuideMenuItem {
	public WaStatusGuideItem() {
		super(R.drawable.guide_wa_status);
	}

	@Override
	public boolean needAdd() {
		if (AppLogger.enabled) {
			AppLogger.e(logTag,"getWAStatusGuideTask="+ AdConfig.getWAStatusGuideTask()+",getEnableWAStatusTab="+ AppDao.isWaEnabled()+",hasWAInstalled="+InstalledApps.hasWAInstalled());
		}
		return !AdConfig.getWAStatusGuideTask()&& AppDao.isWaEnabled()&& InstalledApps.hasWAInstalled();
	}

	@Override
	public void click(Activity activity) {
		((MainActivity) activity).gotoStatus();
	}

	/**
	 * True only when this call sets the flag, so a repeated call triggers no extra rescan.
	 */
	public static boolean changeStateWhenTaskFinished(){
		if(!AdConfig.getWAStatusGuideTask()){
			AdConfig.setWAStatusGuideTask(true);
			return true;
		}
		return false;
	}
}
