package convert;

import app.tomp3.TaskChangeListener;
import events.ChangeEvent;

/**
 * Hands each change of a conversion (state or progress) to the task's listener as a ChangeEvent.
 */
public class ItemChangeNotifier {

    private final TaskChangeListener listener;

    public ItemChangeNotifier(TaskChangeListener listener) {
        this.listener = listener;
    }

    public void notifyChange(ConvertItem<?> item) {
        listener.onChanged(new ChangeEvent<>(item));
    }
}
