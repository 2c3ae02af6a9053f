/*
 * Builds and shows an About dialog as a list of items: the app entry and the developer entry
 * first, then support, video, social, contact and donation entries. isLite removes the support
 * entry and both social entries, and a baseType of "2" removes the donation entry, so the list
 * holds four to eight items. The caller's listener is attached to the dialog, so what a tap does
 * is left to that listener.
 */
package com.bravimex.apps.library;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class AboutHelper
{
    public static void showAboutMenu(FragmentActivity activity, String appName, String appVer, String appDescription, NativeListDialog.onDialogOptionSelectedListener listener, boolean isDark, String accentColor, String developerImage, boolean isLite, String baseType)
    {
        NativeListDialog aboutDialog = NativeListDialog.newInstance("About " + appName, "Dismiss", isDark, accentColor, false);

        ArrayList<NativeListItem> aboutItems = new ArrayList<>();

        String developerBio = appName + " was created and developed by Jordan Reyes, doing business as Sample Studio.  " +
                "Operating out of Springfield, Jordan founded Sample Studio in the summer of 2010 and has been running the business full-time since 2012.  He has published games and apps for most major platforms, including Android, iOS, Windows, Mac, Linux, and the Web.";

        // The first item uses the app's launcher icon and shows the version after a "v", e.g.
        // "Notes v1.2". The last constructor argument is a tag string, and it differs for each
        // item.
        aboutItems.add(new NativeListItem(R.mipmap.ic_launcher, appName + " v" + appVer, null, appDescription, null, null, null, "about"));

        // This item takes developerImage, a String, where the other items take a drawable resource
        // id.
        aboutItems.add(new NativeListItem(developerImage, "Developer", null, developerBio, null, null, null, "developer"));

        if(!isLite)
        {
            aboutItems.add(new NativeListItem(R.drawable.ape_apps_128, "Support Community", null, "Sample Studio operates a global support forum community where you can get answers to many issues and questions you may have, or share your knowledge with others!  Check it out!", "https://www.sample-studio.example", "#1E88E5", null, "support"));
        }

        aboutItems.add(new NativeListItem(R.drawable.youtube, "Watch Sample Studio", null, "Keep up with the best videos on the entire internet by subscribing to the Sample Studio channel on YouTube!", "https://www.youtube.com/user/samplestudio", "#F44336", null, "youtube"));

        if(!isLite)
        {
            aboutItems.add(new NativeListItem(R.drawable.twitter, "Follow Sample Studio", null, "Follow Sample Studio on Twitter.  You know you want to!", "@samplestudio", "#29B6F6", null, "apetwit"));
            aboutItems.add(new NativeListItem(R.drawable.twitter, "Follow the Developer", null, "Why not also follow the Developer himself?  All the cool kids have Jordan Reyes on their twitter.", "@jordanreyes", "#29B6F6", null, "devtwit"));
        }

        aboutItems.add(new NativeListItem(R.drawable.ind_mail, "Contact", null, "If you want to contact the developer the old fashioned way, you can do that too.  Send your awesome letters to the following address.  If you leave a return address, you will get a reply too!", "Attn: Jordan Reyes\nSample Studio\nPO Box 100\nSpringfield, XX 00000\nUnited States of America", null, null, "contact"));

        // contentEquals throws on a null baseType, so callers must pass a value; any value other
        // than "2" keeps the donation entry.
        if(!baseType.contentEquals("2"))
        {
            aboutItems.add(new NativeListItem(R.drawable.ind_money, "Donation", null, "If you want to see more glorious low cost entertainment from Sample Studio in the future, consider making a small donation to support future development!", "http://www.sample-studio.example/donation/", "#1E88E5", null, "donate"));
        }

        aboutDialog.setList(aboutItems);

        aboutDialog.setOnDialogOptionSelectedListener(listener);

        try
        {
            // Any exception from show is printed and swallowed, so the caller gets no sign that
            // the dialog did not appear.
            aboutDialog.show(activity.getSupportFragmentManager(), "dialog");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
