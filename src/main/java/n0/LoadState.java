package n0;

/** Data as loaded, with its state: EMPTY when there is nothing to show, LOADED otherwise. */
public class LoadState<T> {

    public static final int EMPTY = 0;

    public static final int LOADED = 1;

    private final int state;

    private final T data;

    public LoadState(int state, T data) {
        this.state = state;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
