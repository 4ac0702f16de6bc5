/*
 * Reports an operation's outcome as success, cancellation or error, with no data attached.
 */
package callbacks2;

public interface ResultCallback {

    void onSuccess();

    void onCancel();

    void onError();
}
