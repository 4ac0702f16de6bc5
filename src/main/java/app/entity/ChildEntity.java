/*
 * Plain holder, not a Room entity, that adds a child path string and a child URI string to the
 * shared child base.
 */
package app.entity;

import app.file.base.ShareChildBase;

public class ChildEntity extends ShareChildBase {
    public String childPath;
    public String childUri;

    public String getChildPath() {
        return childPath;
    }

    public String getChildUri() {
        return childUri;
    }

    public void setChildPath(String childPath) {
        this.childPath = childPath;
    }

    public void setChildUri(String childUri) {
        this.childUri = childUri;
    }

}
