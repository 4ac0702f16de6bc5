/*
 * Abstract media-file subtype that declares no members of its own.
 */
package app.file.base;

public abstract class ShareItemBase extends MediaFile {


}
