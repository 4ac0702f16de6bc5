package app.file.base;

/**
 * Base of the items that the app lists: files, folders and to-MP3 tasks.
 */
public class Timestamped {
}
