/*
 * Turns a list of NativeListItem entries into list rows, inflating a fresh native_list_item view
 * on every getView call and never reusing convertView. Each row picks its icon from a drawable, a
 * URL or a resource id, in that order. It shows progress, title, description and status only when
 * they have content, and appends one overflow view per overflow entry. Text colours come from an
 * item's own "#" colour where one is given, otherwise from the darkTheme flag fixed at
 * construction. Image URLs are either decoded inline as base64 or handed to the shared Universal
 * Image Loader singleton.
 */
package com.bravimex.apps.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class NativeListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<NativeListItem> items;
    /**
     * Picks the fallback text colour for every row: white when true, black when false.
     */
    private Boolean darkTheme = false;

    public NativeListAdapter(Activity activity, ArrayList<NativeListItem> items, Boolean darkTheme) {
        this.activity = activity;
        this.items = items;
        this.darkTheme = darkTheme;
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying an
        // item.
        return position;
    }

    // Color.parseColor reads only the six- and eight-digit forms, so a three-digit "#rgb" is
    // widened to "#rrggbb" first.
    private static int parseColor(String color) {
        // Only the length is checked, and callers pass only strings starting with "#"; for example
        // "#0af" becomes "#00aaff", while "#12" reaches Color.parseColor unchanged and makes it
        // throw IllegalArgumentException.
        if (color.length() == 4) {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is inflated anew with no parent and convertView is ignored, so no state carries
        // over between rows.
        NativeListItem list_item = items.get(position);

        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View nativeList = li.inflate(R.layout.native_list_item, null);

        ImageView ivIcon = (ImageView) nativeList.findViewById(R.id.nl_iv_icon);
        TextView tvTitle = (TextView) nativeList.findViewById(R.id.nl_tv_title);
        TextView tvDescription = (TextView) nativeList.findViewById(R.id.nl_tv_description);
        TextView tvStatus = (TextView) nativeList.findViewById(R.id.nl_tv_status);
        ProgressBar pbMain = (ProgressBar) nativeList.findViewById(R.id.nl_progress_bar);
        LinearLayout llOverflow = (LinearLayout) nativeList.findViewById(R.id.nl_ll_overflow);

        // The opacity applies to the whole row, icon and overflow included; for example 0.5f draws
        // it half transparent.
        nativeList.setAlpha(list_item.getOpacity());
        // Clears any children the layout defines in the overflow container, so it holds only the
        // views appended below.
        llOverflow.removeAllViews();


        // A drawable wins over a URL, and a URL wins over a resource id; with none of them (null,
        // null, 0) the icon is removed from the layout.
        if (list_item.getImageDrawable() != null) {
            ivIcon.setImageDrawable(list_item.getImageDrawable());
        } else {
            if (list_item.getImageURL() == null) {
                if (list_item.getImageResourceId() == 0) {
                    ivIcon.setVisibility(View.GONE);
                } else {
                    ivIcon.setImageResource(list_item.getImageResourceId());
                }
            } else {
                ivIcon.setVisibility(View.VISIBLE);

                // Any URL starting with "data" is decoded inline instead of going through
                // ImageLoader. Its header, up to the first comma, is stripped. Spaces are turned
                // back into "+" because a base64 string passed through URL form encoding arrives
                // with "+" as space.
                if (list_item.getImageURL().startsWith("data")) {
                    // Everything after the first comma is kept, so "data:...;base64,AAAA" yields
                    // "AAAA". With no comma, indexOf returns -1 and the whole string is decoded.
                    String base64_str = list_item.getImageURL().substring(list_item.getImageURL().indexOf(",") + 1);
                    base64_str = base64_str.replace(" ", "+");
                    ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(base64_str.getBytes(), Base64.DEFAULT));
                    // Base64.decode throws IllegalArgumentException on malformed input, and
                    // decodeStream returns null when the bytes are not an image, which leaves the
                    // icon empty.
                    Bitmap inputBitmap = BitmapFactory.decodeStream(stream);
                    ivIcon.setImageBitmap(inputBitmap);
                } else {
                    ImageLoader.getInstance().displayImage(list_item.getImageURL(), ivIcon);
                }
            }
        }

        // Only a positive percentage shows the bar; 0, the item's default, and negative values
        // hide it.
        if (list_item.getProgressPercent() > 0) {
            pbMain.setVisibility(View.VISIBLE);
            pbMain.setProgress(list_item.getProgressPercent());
        } else {
            pbMain.setVisibility(View.GONE);
        }

        if (list_item.getTitle() == null || list_item.getTitle().length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(list_item.getTitle());

            // A colour not starting with "#", such as "red", is not parsed and falls back to the
            // theme colour.
            if (list_item.getTitleColor() != null && list_item.getTitleColor().startsWith("#")) {
                tvTitle.setTextColor(parseColor(list_item.getTitleColor()));
            } else {
                if(darkTheme) {
                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#000000"));
                }
                // setTextColor(int) stores a single-colour list, so this re-applies the colour
                // chosen just above.
                tvTitle.setTextColor(tvTitle.getTextColors().getDefaultColor());
            }
        }

        if (list_item.getDescription() == null || list_item.getDescription().length() == 0) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(list_item.getDescription());
            // Descriptions have no per-item colour and always take the theme colour.
            if(darkTheme) {
                tvDescription.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tvDescription.setTextColor(Color.parseColor("#000000"));
            }
        }

        if (list_item.getStatus() == null || list_item.getStatus().length() == 0) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(list_item.getStatus());

            if (list_item.getStatusColor() != null && list_item.getStatusColor().startsWith("#")) {
                tvStatus.setTextColor(parseColor(list_item.getStatusColor()));
            } else {
                if (darkTheme) {
                    tvStatus.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tvStatus.setTextColor(Color.parseColor("#000000"));
                }
            }
        }

        // A null overflow list adds no views; an empty one adds none either.
        if (list_item.getOverflowItems() != null) {
            for (NativeListItemOverflow ov_item : list_item.getOverflowItems()) {
                View nativeListOverflow = li.inflate(R.layout.native_list_item_overflow, null);

                TextView preHeading = (TextView) nativeListOverflow.findViewById(R.id.nlo_pre_heading);
                preHeading.setText(ov_item.getPreText());

                TextView postHeading = (TextView) nativeListOverflow.findViewById(R.id.nlo_post_heading);
                postHeading.setText(ov_item.getPostText());

                // One colour covers both headings of the entry.
                if(ov_item.getTextColor() != null && ov_item.getTextColor().startsWith("#")) {
                    preHeading.setTextColor(parseColor(ov_item.getTextColor()));
                    postHeading.setTextColor(parseColor(ov_item.getTextColor()));
                } else {
                    if(darkTheme) {
                        preHeading.setTextColor(Color.parseColor("#ffffff"));
                        postHeading.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        preHeading.setTextColor(Color.parseColor("#000000"));
                        postHeading.setTextColor(Color.parseColor("#000000"));
                    }
                }

                ImageView imageIcon = (ImageView) nativeListOverflow.findViewById(R.id.nlo_icon);
                // A URL wins over a resource; the resource shows only when its id is above 0, and
                // the URL constructor leaves it at 0.
                if (ov_item.getIconUrl() == null) {
                    if (ov_item.getIconResource() > 0) {
                        imageIcon.setVisibility(View.VISIBLE);
                        imageIcon.setImageResource(ov_item.getIconResource());
                    } else {
                        imageIcon.setVisibility(View.GONE);
                    }
                } else {
                    imageIcon.setVisibility(View.VISIBLE);

                    // Decoded the same way as the row icon, with the same comma and "+" handling.
                    if (ov_item.getIconUrl().startsWith("data")) {
                        String base64_str = ov_item.getIconUrl().substring(ov_item.getIconUrl().indexOf(",") + 1);
                        base64_str = base64_str.replace(" ", "+");
                        ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(base64_str.getBytes(), Base64.DEFAULT));
                        Bitmap inputBitmap = BitmapFactory.decodeStream(stream);
                        imageIcon.setImageBitmap(inputBitmap);
                    } else {
                        ImageLoader.getInstance().displayImage(ov_item.getIconUrl(), imageIcon);
                    }
                }

                // Entries are appended in list order, one view each.
                llOverflow.addView(nativeListOverflow);
            }
        }

        return nativeList;
    }
}
