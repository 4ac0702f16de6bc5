/*
 * Collects pending send tasks keyed by task id, along with the items the user picked, in one
 * shared instance. It posts an EventBus event with the task count when tasks are added or cleared
 * with notification. getSelectedList hands the items out once: it copies them, then empties both
 * tasks and selections.
 */
package app.tobesend;

import cn.bralaro.tobesend.TobeSendListManagerEvent;

import de.greenrobot.event.EventBus;

import app.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import model.Describable;

public class TobeSendTaskManager {


    public LinkedHashMap<String, HistoryEntity> tasks = new LinkedHashMap<>();
    public List<Describable> selectedItems = new ArrayList<>();
    public static TobeSendTaskManager sharedInstance = new TobeSendTaskManager();

    public static TobeSendTaskManager getInstance() {
        return sharedInstance;
    }

    /**
     * A task id already present is replaced but keeps its first insertion position in the
     * LinkedHashMap. The event reports the number of distinct task ids, not the number of selected
     * items.
     */
    public synchronized void addTask(List<? extends Describable>selectedList, HistoryEntity... historyEntities){
        for (HistoryEntity entity : historyEntities) {
            tasks.put(entity.getTaskid(), entity);
        }
        selectedItems.addAll(selectedList);
        EventBus.getDefault().post(TobeSendListManagerEvent.createTaskAddedEvent(tasks.size()));
    }
    /**
     * Does nothing when there are no tasks, which leaves any selected items in place.
     */
    public void clear(final boolean needNotify){
        try {
            if(tasks.size()>0){
                tasks.clear();;
                selectedItems.clear();
                if(needNotify){
                    EventBus.getDefault().post(TobeSendListManagerEvent.createTaskAddedEvent(0));
                }
            }
        }catch (Exception e){

        }
    }

    public int getSelectedCount(){
        return selectedItems.size();
    }

    /**
     * Reading the list consumes it: tasks and selections are emptied without posting an event.
     */
    public List<Describable> getSelectedList(){
        List<Describable> selectedList = new ArrayList<>(selectedItems);
        clear(false);
        selectedItems.clear();
        return selectedList;
    }

    /**
     * Entities come back in first-insertion order of their task ids.
     */
    public List<HistoryEntity> getTasks() {
        Set<String> keys = tasks.keySet();
        List<HistoryEntity> entities = new ArrayList<>();
        for (String key : keys) {
            entities.add(tasks.get(key));
        }
        return entities;
    }

    public boolean hasTobeSendItems() {
        return getSelectedCount() > 0;
    }
}
