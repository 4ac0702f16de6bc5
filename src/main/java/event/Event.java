package event;

/**
 * A value posted through LiveData that is to be handled once: {@link #getData()} marks it as taken.
 */
public class Event<T> {

    private final T data;
    private boolean handled;

    public Event(T data) {
        this.data = data;
    }

    public boolean isHandled() {
        return handled;
    }

    public T getData() {
        handled = true;
        return data;
    }
}
