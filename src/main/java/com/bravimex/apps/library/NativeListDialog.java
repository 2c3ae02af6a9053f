/*
 * Shows a titled list of NativeListItem rows in a dialog fragment with a dismiss button, and
 * reports the user's choice to one registered listener. newInstance puts title, button text,
 * theme, accent and dock flag into the argument bundle, and onCreateView reads them back to colour
 * the frame. Items can arrive before or after the view exists. Before, they wait in the items
 * field and onCreateView attaches the adapter. After, setList swaps the adapter at once. Tapping a
 * row dismisses and passes that item; the button dismisses and passes null.
 */
package com.bravimex.apps.library;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class NativeListDialog extends DialogFragment {
    private Boolean darkTheme = false;
    private Boolean isDocked = false;

    private ArrayList<NativeListItem> items;
    private ListView listMain;

    /**
     * Values go into the argument bundle, which Android keeps when it recreates the fragment. The
     * items and listener fields are not kept that way and must be set again.
     */
    public static NativeListDialog newInstance(String title, String dismissButtonText, Boolean isDark, String accentColor, Boolean isDocked) {
        NativeListDialog nativeList = new NativeListDialog();

        // Drops the dialog frame so the inflated layout draws its own background.
        nativeList.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("dismiss", dismissButtonText);
        args.putString("accent", accentColor);
        args.putBoolean("isDark", isDark);
        args.putBoolean("isDocked", isDocked);
        nativeList.setArguments(args);

        return nativeList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.native_list_fragment, container, false);
        Bundle args = getArguments();

        LinearLayout backgroundHolder = (LinearLayout) v.findViewById(R.id.nlv_background_holder);

        Button dismiss = (Button) v.findViewById(R.id.nlv_dismiss_button);
        TextView title = (TextView) v.findViewById(R.id.nlv_title);

        // isDocked is stored but nothing reads it.
        isDocked = args.getBoolean("isDocked");

        // The dark theme uses a #222222 background, a light-blue button and a white title.
        // Otherwise the background is white, the button a darker blue and the title black.
        if(args.getBoolean("isDark")) {
            darkTheme = true;

            backgroundHolder.setBackgroundColor(Color.parseColor("#222222"));

            dismiss.setTextColor(Color.parseColor("#29B6F6"));
            title.setTextColor(Color.parseColor("#ffffff"));
        } else {
            backgroundHolder.setBackgroundColor(Color.parseColor("#ffffff"));

            dismiss.setTextColor(Color.parseColor("#039BE5"));
            title.setTextColor(Color.parseColor("#000000"));
        }

        // The accent overrides only the button colour and goes straight to Color.parseColor, so a
        // three-digit "#rgb" throws here instead of being widened.
        if(args.getString("accent") != null && args.getString("accent").startsWith("#")) {
            dismiss.setTextColor(Color.parseColor(args.getString("accent")));
        }

        title.setText(args.getString("title"));
        dismiss.setText(args.getString("dismiss"));

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item tells the listener the dialog was closed without a choice.
                dismiss();
                if(dialogOptionSelected != null) {
                    dialogOptionSelected.onDialogOptionSelected(null);
                }
            }
        });

        listMain = (ListView) v.findViewById(R.id.nlv_list);
        listMain.setOnItemClickListener(listItemClicked);

        // With no items yet the list stays empty until setList supplies them.
        if(items != null) {
            listMain.setAdapter(new NativeListAdapter(getActivity(), items, darkTheme));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setList(ArrayList<NativeListItem> optionList) {
        items = optionList;

        // listMain is non-null only after onCreateView, so any adapter built here sees the
        // darkTheme value set there.
        if(listMain != null) {
            listMain.setAdapter(new NativeListAdapter(getActivity(), optionList, darkTheme));
        }
    }

    private AdapterView.OnItemClickListener listItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through the adapter, so it is the object from the list last passed
            // in.
            NativeListItem item = (NativeListItem) listMain.getAdapter().getItem(position);

            // With no listener, tapping a row neither dismisses nor reports; the dialog stays
            // open.
            if (dialogOptionSelected != null) {
                dismiss();
                dialogOptionSelected.onDialogOptionSelected(item);
            }
        }
    };

    // Listener
    private onDialogOptionSelectedListener dialogOptionSelected = null;

    /**
     * Receives the chosen row, or null when the dismiss button closed the dialog.
     */
    public interface onDialogOptionSelectedListener {
        void onDialogOptionSelected(NativeListItem item);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnDialogOptionSelectedListener(onDialogOptionSelectedListener listener) {
        dialogOptionSelected = listener;
    }
}
