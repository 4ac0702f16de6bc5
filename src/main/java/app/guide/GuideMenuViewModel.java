/*
 * Keeps one LiveData holding the guide item to show. Any true Event on the shared change LiveData
 * starts a background scan that picks the first applicable item. The scan posts its result into a
 * one-shot LiveData, which the mediator reads once, detaches, and publishes only if the item's
 * class differs from the current one. A newer change drops any older pending scan, and the static
 * finish methods set a task flag and raise a change only on its first completion.
 */
package app.guide;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import event.Event;
import executor.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class GuideMenuViewModel extends GuideTaskNotifier {


    public MediatorLiveData<GuideMenuItem> menuTaskLiveData = new MediatorLiveData<>();

    private LiveData<GuideMenuItem> pendingSource;


    public GuideMenuViewModel() {
        // Attaching to the shared change source and then raising a change makes a new instance
        // scan at once; changed uses setValue, so construct the instance on the main thread.
        menuTaskLiveData.addSource(getChangeLiveData(), this::handleTaskChanged);
        GuideTaskNotifier.changed();
    }

    public LiveData<GuideMenuItem> getMenuTaskLiveData() {
        return menuTaskLiveData;
    }

    private boolean contentChanged(GuideMenuItem oldItem, GuideMenuItem newItem) {

        if (oldItem == null) {
            return newItem != null;
        }

        if (newItem == null) {
            return true;
        }

        // Items compare by class only: a new WaStatusGuideItem replacing an old one counts as
        // unchanged and emits nothing, while a switch to another class or to null emits.
        return oldItem.getClass() != newItem.getClass();
    }


    /**
     * Sets the same value again so observers receive the current item once more, even though
     * nothing changed.
     */
    public  void refreshOldTask(){
        MediatorLiveData<GuideMenuItem> liveData = menuTaskLiveData;
        liveData.setValue(liveData.getValue());
    }

    private void postNeedShowTask(MutableLiveData<GuideMenuItem> data){
        data.postValue(getNeedShowTask());
    }

    // Returns the first guide item that still needs to be shown, in priority order.
    public GuideMenuItem getNeedShowTask() {
        // Each candidate is created fresh and its needAdd runs here on the worker thread; the list
        // stays empty until one passes, so get(0) is that item, and null means none applies.
        List<GuideMenuItem> list = new ArrayList<>();

        new WaStatusGuideItem().addItem(list);
        if(!list.isEmpty()){
            return list.get(0);
        }
        new FacebookGuideItem().addItem(list);
        if(!list.isEmpty()){
            return list.get(0);
        }
        new Mp3GuideItem().addItem(list);
        if(!list.isEmpty()){
            return list.get(0);
        }
        new JioPhoneGuideItem().addItem(list);
        if(!list.isEmpty()){
            return list.get(0);
        }
        new PcGuideItem().addItem(list);
        if(!list.isEmpty()){
            return list.get(0);
        }
        return  null;
    }

    private void handleTaskChanged(Event<Boolean> event) {
        // Ignores null events, events whose isHandled() is true, and any payload other than true.
        if (event != null && !event.isHandled()) {
            Boolean data = event.getData();
            if (data != null && data) {
                updateShowItem();
            }
        }
    }

    private void updateShowItem() {
        LiveData<GuideMenuItem> sources = loadGuideItems();
        // A newer change supersedes any load still pending, so its result is dropped.
        if (pendingSource != null) {
            menuTaskLiveData.removeSource(pendingSource);
        }
        pendingSource = sources;
        menuTaskLiveData.addSource(sources, guideMenuItem -> applySourceResult(sources,guideMenuItem));
    }

    private  void applySourceResult(LiveData<GuideMenuItem>sources,GuideMenuItem guideMenuItem){
        // Detaching first makes each scan deliver at most one result.
        menuTaskLiveData.removeSource(sources);
        if (contentChanged(menuTaskLiveData.getValue(),guideMenuItem)){
            menuTaskLiveData.setValue(guideMenuItem);
        }
    }

    private LiveData<GuideMenuItem> loadGuideItems() {
        MutableLiveData<GuideMenuItem> data = new MutableLiveData<>();

        // postValue hands the result back to the main thread, where the mediator reacts.
        AppExecutors.getInstance().localWorkIO().execute(()->postNeedShowTask(data));


        return data;

    }

    private static boolean needHandleInstallAction(String packageName) {
        // Only these five package names trigger a rescan; other installs and removals are ignored.
        return "com.whatsapp".equals(packageName) || "com.whatsapp.w4b".equals(packageName) || "com.gbwhatsapp3".equals(packageName)

                || "com.facebook.katana".equals(packageName) || "com.facebook.lite".equals(packageName);
    }

    public static void oneAppInstalledOrUninstalled(String packagename){
        if (needHandleInstallAction(packagename)){
            GuideTaskNotifier.changed();
        }
    }

    public static void finishConnectPcTask(){
        if(PcGuideItem.changeStateWhenTaskFinished()){
            GuideTaskNotifier.changed();
        }
    }
    public static void finishStatusTask(){
        if(WaStatusGuideItem.changeStateWhenTaskFinished()){
            GuideTaskNotifier.changed();
        }
    }
    public static void finishFacebookTask(){
        if(FacebookGuideItem.changeStateWhenTaskFinished()){
            GuideTaskNotifier.changed();
        }
    }
    public static void finishJioPhoneTask(){
        if(JioPhoneGuideItem.changeStateWhenTaskFinished()){
            GuideTaskNotifier.changed();
        }
    }
}
