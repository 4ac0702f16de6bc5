/*
 * Supplies the icon and a click that calls gotoMp3Fragment through MainActivity; visibility comes
 * from the base.
 */
package app.guide;

import android.app.Activity;

import cn.bralaro.R;
import cn.bralaro.ui.activity.MainActivity;

public class Mp3GuideItem extends Mp3GuideItemBase {
	public Mp3GuideItem() {
		super(R.drawable.guide_mp3);
	}

	@Override
	public void click(Activity activity) {
		 ((MainActivity)activity).gotoMp3Fragment();
	}
}
