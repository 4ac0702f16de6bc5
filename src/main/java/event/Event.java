package event;

/**
 * A value posted through LiveData that is to be handled once: {@link #getData()} marks it as taken.
 */
public class Event<T> {

    private final T data;
    private boolean geted;

    public Event(T data) {
        this.data = data;
    }

    public boolean isGeted() {
        return geted;
    }

    public T getData() {
        geted = true;
        return data;
    }
}
