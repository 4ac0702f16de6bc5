package cn.bralaro.importdata.event;

/** Posted on the EventBus after each batch of imported contacts: how many are saved of the file's total. */
public class SaveContactEvent {

    private final int savedCount;

    private final int totalCount;

    public SaveContactEvent(int savedCount, int totalCount) {
        this.savedCount = savedCount;
        this.totalCount = totalCount;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
