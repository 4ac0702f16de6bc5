package app.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** Room table "file_mapping": the path that a transfer task's file was saved to. */
@Entity(tableName = "file_mapping")
public class FileMapping {
    @PrimaryKey
    @NonNull
    public String taskId;
    public String path;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(@NonNull String taskId) {
        this.taskId = taskId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
