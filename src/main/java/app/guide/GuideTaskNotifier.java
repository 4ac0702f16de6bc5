/*
 * Holds the static change signal that guide view models observe; changed sends a new true Event
 * through setValue, so call it on the main thread.
 */
package app.guide;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import event.Event;

public class GuideTaskNotifier {

	public static MutableLiveData<Event<Boolean>> changeLiveData = new MutableLiveData<>();
	public static LiveData<Event<Boolean>> getChangeLiveData() {
		return changeLiveData;
	}
	public static void changed(){
		changeLiveData.setValue(new Event<>(true));
	}

	public static void finishToMp3Task(){
		if(Mp3GuideItemBase.changeStateWhenTaskFinished()){
			GuideTaskNotifier.changed();
		}
	}
}
