package model;

/** An item that a user selects to send: a history record, a file, an app. */
public interface Describable {
}
