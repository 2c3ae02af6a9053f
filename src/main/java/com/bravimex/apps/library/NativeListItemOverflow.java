/*
 * Holds one overflow line under a NativeListItem row: a pre and a post text, one colour for both,
 * and an icon given as a URL or as a drawable resource id. Each constructor sets one icon source
 * and leaves the other null or 0, and the adapter prefers the URL.
 */
package com.bravimex.apps.library;

public class NativeListItemOverflow {
    private String preText;
    private String postText;
    private String textColor;

    private String iconUrl;
    /**
     * Stays 0 when the URL constructor is used; the adapter shows it only when above 0.
     */
    private int resDrawId;

    public NativeListItemOverflow(String preText, String postText, String textColor, String iconUrl) {
        this.preText = preText;
        this.postText = postText;
        this.iconUrl = iconUrl;
        this.textColor = textColor;
    }

    public NativeListItemOverflow(String preText, String postText, String textColor, int resourceId) {
        this.preText = preText;
        this.postText = postText;
        this.resDrawId = resourceId;
        this.textColor = textColor;
    }

    public String getPreText() {
        return this.preText;
    }

    public String getPostText() {
        return this.postText;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getIconResource() {
        return this.resDrawId;
    }

    public String getTextColor() {
        return this.textColor;
    }
}
