/*
 * An immutable pair of a transfer record and a flag; subscribers read the record and can check
 * statusChanged to see whether its status was what changed.
 */
package cn.bralaro.core.progress;

import app.entity.HistoryEntity;

/** Posted on the EventBus when a transfer record's status changes. */
public class FileInformationEvent {

    private final HistoryEntity entity;

    private final boolean statusChanged;

    public FileInformationEvent(HistoryEntity entity, boolean statusChanged) {
        this.entity = entity;
        this.statusChanged = statusChanged;
    }

    public HistoryEntity getEntity() {
        return entity;
    }

    public boolean isStatusChanged() {
        return statusChanged;
    }
}
