package events;

/**
 * A change of the object that it carries.
 */
public class ChangeEvent<T> {

    private final T data;

    public ChangeEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
