/*
 * Builds one navbar_item row per NavbarItem with its label, divider and icon. It then tints the
 * icon and colours the label by whether the device is a TV and whether a dark or light foreground
 * was forced. Icons given as an http URL or a ".png" name load through Universal Image Loader, the
 * latter from assets under html5/app/, and are never tinted. Other icons use the item's drawable
 * resource and are tinted unless the item's colour is "keep". Each getView inflates a new row and
 * ignores the recycled view.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NavbarAdapter extends BaseAdapter {

    private Context context;
    private boolean isTvDevice = false;

    private ArrayList<NavbarItem> items;
    private boolean forceDarkForeground = false;
    private boolean forceLightForeground = false;

    public NavbarAdapter(Context context, ArrayList<NavbarItem> items, boolean isTvDevice, boolean forceDarkColors, boolean forceLightColors) {
        // With a null context the constructor returns before storing anything, so every field
        // keeps its default.
        if (context == null) {
            return;
        }

        this.isTvDevice = isTvDevice;
        this.context = context;
        this.items = items;
        this.forceDarkForeground = forceDarkColors;
        this.forceLightForeground = forceLightColors;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        NavbarItem item = items.get(position);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layoutToInflate = inflater.inflate(R.layout.navbar_item, null);

        // The layout's divider is shown only for items marked as dividers.
        if (!item.getIsDivider()) {
            LinearLayout divider = (LinearLayout) layoutToInflate.findViewById(R.id.navbar_divider);
            divider.setVisibility(View.GONE);
        }

        TextView text = (TextView) layoutToInflate.findViewById(R.id.navbar_item_text);
        text.setText(item.getText());

        ImageView imageV = (ImageView) layoutToInflate.findViewById(R.id.navbar_icon);
        boolean makeIcon = true;

        if (item.getIcon() == null || (!item.getIcon().startsWith("http") && !item.getIcon().endsWith(".png"))) {
            imageV.setImageResource(item.getDrawable());
        } else {
            if (item.getIcon().startsWith("http")) {
                ImageLoader.getInstance().displayImage(item.getIcon(), imageV);
            } else if (item.getIcon().endsWith(".png")) {
                ImageLoader.getInstance().displayImage("assets://html5/app/" + item.getIcon(), imageV);
            }

            // Loaded images keep their own colours because tinting runs only while makeIcon is
            // true.
            makeIcon = false;
        }

        // if not told to keep color, make color
        if (item.getColor() == null || !item.getColor().contentEquals("keep")) {
            if (makeIcon) {
                // Only a 7-character "#rrggbb" colour is used. Off TV, pure white is refused and
                // falls through to the theme tint instead. Alpha 138 and 182 out of 255 give about
                // 54% and 71% opacity.
                if (item.getColor() != null && item.getColor().length() == 7 && item.getColor().startsWith("#") && (this.isTvDevice || !item.getColor().contentEquals("#ffffff"))) {
                    imageV.setImageAlpha(255);
                    imageV.setColorFilter(Color.parseColor(item.getColor()));
                } else if (!this.forceLightForeground && (!this.isTvDevice || this.forceDarkForeground)) {
                    imageV.setImageAlpha(138);
                    imageV.setColorFilter(Color.parseColor("#000000"));
                } else {
                    imageV.setImageAlpha(182);
                    imageV.setColorFilter(Color.parseColor("#ffffff"));
                }
            }
        }

        // tv devices and forced light foreground get white text
        if (this.forceLightForeground || (this.isTvDevice && !this.forceDarkForeground)) {
            // Any other case keeps the text colour set by the layout.
            text.setTextColor(Color.WHITE);
        }

        return layoutToInflate;
    }
}
