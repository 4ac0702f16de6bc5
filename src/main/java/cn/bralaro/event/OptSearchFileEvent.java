/*
 * Carries one operation chosen on a search-result file: delete, AP send, detail, open-with, send
 * or slide. Each event holds a single int code. The static factories build an event with a fixed
 * code, and the is-methods let a receiver test which operation it got. Only delete, AP send,
 * detail and send have a matching check. Open-with has a factory but no check, and slide has
 * neither.
 */
package cn.bralaro.event;

public class OptSearchFileEvent {
    public static final int OPT_TYPE_DELETE = 0;
    public static final int OPT_TYPE_AP_SEND = 1;
    public static final int OPT_TYPE_SLIDE = 2;
    public static final int OPT_TYPE_DETAIL = 4;
    public static final int OPT_TYPE_OPEN_WITH = 5;
    public static final int OPT_TYPE_SEND = 6;

    /**
     * Any int is accepted through the public constructor; a code outside the constants makes every
     * is-method return false.
     */
    private int optType;

    public OptSearchFileEvent(int optType) {
        this.optType = optType;
    }

    public static OptSearchFileEvent apSendEvent() {
        return new OptSearchFileEvent(OPT_TYPE_AP_SEND);
    }

    public static OptSearchFileEvent deleteEvent() {
        return new OptSearchFileEvent(OPT_TYPE_DELETE);
    }

    public static OptSearchFileEvent openFileWithEvent() {
        return new OptSearchFileEvent(OPT_TYPE_OPEN_WITH);
    }

    public static OptSearchFileEvent sendFileEvent() {
        return new OptSearchFileEvent(OPT_TYPE_SEND);
    }

    public static OptSearchFileEvent showFileDetailEvent() {
        return new OptSearchFileEvent(OPT_TYPE_DETAIL);
    }

    public boolean isApSendEvent() {
        return optType == OPT_TYPE_AP_SEND;
    }

    public boolean isDeleteEvent() {
        return optType == OPT_TYPE_DELETE;
    }

    public boolean isDetailEvent(){
        return optType == OPT_TYPE_DETAIL;
    }

    public boolean isSendFileEvent() {
        return optType == OPT_TYPE_SEND;
    }
}
