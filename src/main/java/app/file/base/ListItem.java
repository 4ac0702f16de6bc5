package app.file.base;

/** The base of an item that a list shows (a file, a folder, a conversion task). */
public class ListItem {
}
