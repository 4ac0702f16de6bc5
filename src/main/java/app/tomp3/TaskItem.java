/*
 * Holds one list entry for a task: its source location, display title, progress and id. Both
 * factories set all four fields, starting progress at 0 with a fresh IdGenerator id.
 */
package app.tomp3;

import app.file.base.ListItem;
import files.FileNameUtils;
import util.DateFormatter;
import util.IdGenerator;

public class TaskItem extends ListItem {
    public String compat_path;
    public float progress;
    public String taskId;
    public String title;

    public static TaskItem newContentUriItem(String contentUri) {
        TaskItem taskItem= new TaskItem();
        taskItem.setCompat_path(contentUri);
        // The title is "xd_" plus the creation time to the second, so two items made within the
        // same second get the same title.
        taskItem.setTitle(
                "xd_" + DateFormatter.getDate(System.currentTimeMillis(), "yyyy-MM-dd-kk-mm-ss"));
        taskItem.setProgress(0);
        taskItem.setTaskId(IdGenerator.create());
        return taskItem;
    }

    public static TaskItem newPathItem(String pathStr) {
        TaskItem taskItem = new TaskItem();
        taskItem.setCompat_path(pathStr);
        String name = FileNameUtils.getFileNameByAbsolutePathNoSuffix(pathStr);
        // Removes only one leading dot, so ".song" becomes "song" but "..song" becomes ".song".
        if (name.contains(".") && name.indexOf(".") == 0) {
            name =name.substring(1);
        }
        // Trimming happens after the dot check, so a name with a space before its dot keeps that
        // dot.
        taskItem.setTitle(name.trim());
        taskItem.setProgress(0);
        taskItem.setTaskId(IdGenerator.create());
        return taskItem;
    }

    public String getCompat_path() {
        return this.compat_path;
    }

    public float getProgress() {
        return this.progress;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCompat_path(String compatPath) {
        this.compat_path = compatPath;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
