/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a DIDL-Lite video
 * item (class object.item.videoItem) and its resources.
 */
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class VideoItem {

    private static final ItemClass CLASS = new ItemClass("object.item.videoItem");

    private final String id;

    private final String parentID;

    private final String title;

    private final String creator;

    private final Res[] resources;

    public VideoItem(String id, String parentID, String title, String creator, Res... resources) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.resources = resources;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    /** Items handed to a renderer are read-only. */
    public boolean isRestricted() {
        return true;
    }

    public ItemClass getClazz() {
        return CLASS;
    }

    public Res getFirstResource() {
        return resources == null || resources.length == 0 ? null : resources[0];
    }

    /** The upnp:class of an item. */
    public static final class ItemClass {

        private final String value;

        ItemClass(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
