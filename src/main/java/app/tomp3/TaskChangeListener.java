/*
 * Callback interface through which a task change is reported as one ChangeEvent.
 */
package app.tomp3;

import events.ChangeEvent;

public interface TaskChangeListener {
    void onChanged(ChangeEvent<?> info);
}
