package app.file.base;

/** The base of one child of a shared item (not a Room entity). */
public abstract class ShareChildBase {
}
