package cn.bralaro.tobesend;

/** Posted on the EventBus when the list of items to send later changes: how many tasks it holds now. */
public class TobeSendListManagerEvent {

    private final int count;

    private TobeSendListManagerEvent(int count) {
        this.count = count;
    }

    public static TobeSendListManagerEvent createTaskAddedEvent(int count) {
        return new TobeSendListManagerEvent(count);
    }

    public int getCount() {
        return count;
    }
}
