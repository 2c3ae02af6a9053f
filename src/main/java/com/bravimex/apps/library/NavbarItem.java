package com.bravimex.apps.library;

/**
 * One row of data for NavbarAdapter. The icon is an http URL, an html5/app asset .png, or null,
 * in which case the drawable resource id is shown.
 */
public class NavbarItem
{
    private String text;
    private String icon;
    /**
     * Used only when icon is null.
     */
    private int drawable;
    /**
     * A "#rrggbb" tint, "keep" to leave the icon as it is, or null for the theme tint.
     */
    private String color;
    private boolean isDivider;

    /**
     * There are no setters, so a row never changes after construction. To change it, build a new
     * one.
     */
    public NavbarItem(String text, String icon, int drawable, String color, boolean isDivider)
    {
        this.text = text;
        this.icon = icon;
        this.drawable = drawable;
        this.color = color;
        this.isDivider = isDivider;
    }

    public String getText()
    {
        return this.text;
    }

    public String getIcon()
    {
        return this.icon;
    }

    public int getDrawable()
    {
        return this.drawable;
    }

    public String getColor()
    {
        return this.color;
    }

    public boolean getIsDivider()
    {
        return this.isDivider;
    }
}
