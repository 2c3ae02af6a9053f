/*
 * Holds the data for one row drawn by NativeListAdapter: an icon source, title, description,
 * status, two colours, a tag, progress, opacity and nested overflow entries. The three
 * constructors differ only in the icon source. Each leaves the other two empty (null URL, null
 * drawable, resource 0), which is exactly what the adapter's icon order tests. Progress and
 * opacity start at 0 and 1.0 and change only through their setters, and overflow entries can be
 * added after construction.
 */
package com.bravimex.apps.library;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class NativeListItem {
    private String imageURL;
    private Drawable imageDrawable = null;
    private int imageResourceId = 0;
    /**
     * 1.0f draws the row fully opaque; the adapter passes this straight to View.setAlpha.
     */
    private Float thisOpacity = 1.0f;
    /**
     * The default 0 keeps the progress bar hidden.
     */
    private int progressPercent = 0;

    private String title;
    private String description;
    private String status;
    private String statusColor;
    private ArrayList<NativeListItemOverflow> overflowItems;
    private String titleColor;
    /**
     * The adapter does not draw the tag; it travels with the item to the selection listener.
     */
    private String tag;

    public NativeListItem(String imageURL, String title, String titleColor, String description, String status, String statusColor, ArrayList<NativeListItemOverflow> overflowItems, String tag) {
        this.imageURL = imageURL;
        this.title = title;
        this.description = description;
        this.status = status;
        this.overflowItems = overflowItems;
        this.titleColor = titleColor;
        this.statusColor = statusColor;
        this.tag = tag;
    }

    /**
     * A resource id of 0 makes the adapter hide the icon.
     */
    public NativeListItem(int resourceId, String title, String titleColor, String description, String status, String statusColor, ArrayList<NativeListItemOverflow> overflowItems, String tag) {
        this.imageResourceId = resourceId;
        this.title = title;
        this.description = description;
        this.status = status;
        this.overflowItems = overflowItems;
        this.titleColor = titleColor;
        this.statusColor = statusColor;
        this.tag = tag;
    }

    public NativeListItem(Drawable drawable, String title, String titleColor, String description, String status, String statusColor, ArrayList<NativeListItemOverflow> overflowItems, String tag) {
        this.imageDrawable = drawable;
        this.title = title;
        this.description = description;
        this.status = status;
        this.overflowItems = overflowItems;
        this.titleColor = titleColor;
        this.statusColor = statusColor;
        this.tag = tag;
    }

    public void setProgressPercent(int value) {
        this.progressPercent = value;
    }

    public int getProgressPercent() {
        return this.progressPercent;
    }

    public void setOpacity(Float opacity) {
        this.thisOpacity = opacity;
    }

    public Float getOpacity() {
        return this.thisOpacity;
    }

    public String getTag() {
        return this.tag;
    }

    public int getImageResourceId() {
        return this.imageResourceId;
    }

    public String getImageURL() {
        return this.imageURL;
    }

    public Drawable getImageDrawable() {
        return this.imageDrawable;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item.
     */
    public ArrayList<NativeListItemOverflow> getOverflowItems() {
        return this.overflowItems;
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public String getStatusColor() {
        return this.statusColor;
    }

    /**
     * Creates the list on first use. A list given to a constructor is appended to in place, so a
     * list shared by several items grows for all of them.
     */
    public void addOverflowItem(NativeListItemOverflow overflowItem) {
        if(this.overflowItems == null) {
            this.overflowItems = new ArrayList<NativeListItemOverflow>();
        }

        this.overflowItems.add(overflowItem);
    }
}
