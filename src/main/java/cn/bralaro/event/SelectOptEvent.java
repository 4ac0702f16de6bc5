/*
 * Carries one operation chosen on a selection of items: delete, cancel or send. Each factory sets
 * a fixed code, and the matching is-method tests it.
 */
package cn.bralaro.event;

public class SelectOptEvent {
    public final static int OPT_TYPE_DELETE = 0;
    public final static int OPT_TYPE_CANCEL = 1;
    public final static int OPT_TYPE_SEND = 2;

    /**
     * Set once by the constructor. A code other than 0, 1 or 2 matches none of the is-methods.
     */
    private int optType;

    public SelectOptEvent(int optType) {
        this.optType = optType;
    }

    public static SelectOptEvent deleteEvent() {
        return new SelectOptEvent(OPT_TYPE_DELETE);
    }
    public static SelectOptEvent cancelEvent() {
        return new SelectOptEvent(OPT_TYPE_CANCEL);
    }
    public static SelectOptEvent sendEvent(){
        return new SelectOptEvent(OPT_TYPE_SEND);
    }
    public boolean isDeleteEvent() {
        return optType == OPT_TYPE_DELETE;
    }

    public boolean isCancelEvent() {
        return optType == OPT_TYPE_CANCEL;
    }

    public boolean isSendEvent(){
        return optType == OPT_TYPE_SEND;
    }
}
