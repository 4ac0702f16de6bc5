/*
 * History record stamped with the current epoch milliseconds as its creation time when it is
 * constructed.
 */
package app.entity;

public class TimedSendInfo extends HistoryEntity {
    public TimedSendInfo() {
        setF_create_time(System.currentTimeMillis());
    }
}
