/*
 * Builds outbound links: a Play Store details intent for rating the app, and a Facebook page URI
 * chosen by whether the Facebook app is installed and by its version code. Both paths query the
 * PackageManager; createRateIntent combines playStoreUri with isPackageInstalled.
 */
package com.telrorex.tapturnpuzzle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

final class AppLinks {
    public static String facebookUrl = "https://www.facebook.com/examplegames";
    public static String facebookPageName = "examplegames";

    public static Intent createRateIntent(Context context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, playStoreUri(context.getPackageName()));

        // The intent is pinned to the Play Store app only when that package is installed;
        // otherwise any handler of the https link, such as a browser, can open it.
        if (isPackageInstalled(context, "com.android.vending")) {
            rateIntent.setPackage("com.android.vending");
        }

        return rateIntent;
    }

    static Uri playStoreUri(String appId) {
        // A null app id yields a null Uri instead of a malformed URL.
        return appId == null ? null : Uri.parse("https://play.google.com/store/apps/details?id="
                + appId);
    }

    static boolean isPackageInstalled(Context context, String pkg) {
        boolean found = false;

        // Scans the installed application list linearly and stops at the first matching package
        // name.
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            if (app.packageName.equals(pkg)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static String getFacebookIntentUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode;
        String uri = null;

        try {
            versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

            // Versions at or above this code get the facewebmodal link to the page URL, older ones
            // the page-name link; if the package is absent, NameNotFoundException falls back to
            // the plain web URL.
            if(versionCode >= 3002850) {
                uri = "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                uri = "fb://page/" + facebookPageName;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            uri = facebookUrl;
        }

        return uri;
    }
}
