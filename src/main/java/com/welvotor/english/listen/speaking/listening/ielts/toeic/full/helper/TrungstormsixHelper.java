/*
 * Gives an Activity's screens a set of UI and storage helpers: custom centered toasts,
 * connectivity checks that decide whether ads and the rating popup may appear, typed access to the
 * app's private preferences, Play Store launching and rating dialogs, a files-directory choice,
 * and state-aware Iconics drawables. Instance methods go through the held Activity, so setActivity
 * must be called when the helper is reused on another screen. The static preference methods use
 * the application instance instead but open the same file, because both report the same package
 * name. setisShowAd writes the timestamp that isShowPopup compares against, and every write
 * commits synchronously.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.MyApp;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bound to one Activity. The instance preference methods all use the private file named
 * after the package. The static pref and editor fields are shared by every instance and reset on
 * each call.
 */
public class TrungstormsixHelper {
    /**
     * Supplies the inflater, context, package name and startActivity for every instance method;
     * replaced through setActivity.
     */
    private Activity tsActivity;
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    public TrungstormsixHelper(Activity tsActivity) {
        this.tsActivity = tsActivity;
    }

    public void setActivity(Activity tsActivity) {
        this.tsActivity = tsActivity;
    }

    public void toast(String msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        // The layout's text view receives the message, and the Toast is built by hand so it shows
        // this custom view, centered horizontally, for the long duration.
        View layout = inflater.inflate(R.layout.toast,
                tsActivity.findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The Integer is unboxed and passed to setText(int), so it must be a string resource id; a
     * null argument fails on unboxing.
     */
    public void toast(Integer msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                tsActivity.findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * True only when an active network exists and reports connected; any exception, such as a
     * missing service, is logged and treated as offline.
     */
    public boolean isInternetConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            Log.v("error", e.toString());
            return false;
        }
    }

    /**
     * Ads need both a connection and a non-pro build flag.
     */
    public boolean isShowAd() {
        return isInternetConnected() && !AppConfig.isPro;
    }

    /**
     * Returns false when offline, in the pro build, or once rated_5_star is true; otherwise the
     * popup is due when the clock has reached the stored lastclickad time.
     */
    public boolean isShowPopup() {
        if (!isInternetConnected() || AppConfig.isPro || getBooleanPref("rated_5_star", false)) {
            return false;
        }
        Long currentTime = System.currentTimeMillis();
        // A key that was never written reads as 0, so the popup is due at once; after
        // setisShowAd(now + 3600000) it stays hidden for an hour.
        Long lastTime = getLongPref("lastclickad");
        return currentTime >= lastTime;
    }

    /**
     * Stores the earliest time, in milliseconds, at which isShowPopup may return true again;
     * isShowAd does not read it.
     */
    public void setisShowAd(Long time) {
        setLongPref("lastclickad", time);
    }

    /**
     * Each setter reopens the file, replaces the shared static editor and commits before
     * returning; a null Long fails on unboxing.
     */
    public void setLongPref(String key, Long value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public Long getLongPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        // Absent keys read as 0, which isShowPopup relies on.
        return pref.getLong(key, 0);
    }

    public void setIntPref(String key, int value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    /**
     * The second argument is returned when the key is absent.
     */
    public int getIntPref(String key, int value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(key, value);
    }

    public void setStringPref(String key, String value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        // Returns null when the key is absent, like getprefString.
        return pref.getString(key, null);
    }

    /**
     * Usable without an Activity because it goes through the application instance; it reaches the
     * same file as the instance methods.
     */
    public static void setPrefString(String key, String value) {
        pref = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The second argument is the default returned when the key is absent.
     */
    public static String getPrefString(String key, String value) {
        pref = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, value);
    }

    public boolean getBooleanPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public boolean getBooleanPref(String key, boolean value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, value);
    }

    public void setBooleanPref(String key, boolean value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Removes every key, including the rating flags and the lastclickad time, so isShowPopup
     * becomes due again.
     */
    public void clearPreference() {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static String firstUpperCase(String word) {
        String result = "";
        try {
            StringBuilder sb = new StringBuilder(word);
            // Only the first character changes: "apple" becomes "Apple" and "iELTS" becomes
            // "IELTS".
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            result = sb.toString();
        } catch (Exception e) {
            // null or empty input yields an empty string
        }
        return result;
    }

    /**
     * Only '1' to '9' count, so "0abc" gives false; an empty string throws from charAt and null
     * throws before that.
     */
    public boolean isLeadingDigit(String str) {
        char ch = str.charAt(0);
        return (ch >= '1' && ch <= '9');
    }

    public void gotoApp(String app) {
        // isAppInstalled uses the same launch-intent lookup, so the else branch reaches an app
        // that has a launcher entry.
        if (!isAppInstalled(app)) {
            // if App is not currently installed on the device
            try {
                // go to Google Play Intent
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
            } catch (ActivityNotFoundException anfe) {
                // if Google Play Intent is not currently installed on the device
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
            }
        } else {
            // if the App is already installed on the device
            PackageManager manager = tsActivity.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(app);
            tsActivity.startActivity(i);
        }
    }

    /**
     * The positive button opens this app's own listing through rate(); the negative button only
     * dismisses.
     */
    public void rateUs(String app) {
        new AlertDialog.Builder(tsActivity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.rate_5_stars_title)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.rate_5_stars_content)
                .setPositiveButton(R.string.rate_5_stars_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                rate();
                            }
                        })
                .setNegativeButton(R.string.rate_5_stars_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    /**
     * Like rateUs, but the cancel button finishes the Activity, and a counter decides when a
     * neutral opt-out button is offered.
     */
    public void rateUsFinish(String app) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(tsActivity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.rate_5_stars_title)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.rate_5_stars_content)
                .setPositiveButton(R.string.rate_5_stars_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                rate();
                                // Resetting the counter to 8 puts it back at its starting value,
                                // so the opt-out button again takes 14 more showings to appear.
                                setIntPref("ratePopupCount", 8);
                            }
                        })
                .setNegativeButton(R.string.rate_5_stars_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tsActivity.finish();
                            }
                        });
        // The check reads the count before this call's increment, with 0 as default, so a first
        // call never shows the opt-out button.
        if (getIntPref("ratePopupCount",0) > 20) {
            dialog.setNeutralButton("Don't Show Again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Records the opt-out as dontShowRate = 1, which this method itself
                            // never reads, then leaves the screen.
                            setIntPref("dontShowRate", 1);
                            tsActivity.finish();
                        }
                    });
        }
        // The first call stores 8 + 1 = 9, and each later call adds one, so the stored value first
        // exceeds 20 (reads 21) on the 14th call.
        setIntPref("ratePopupCount", getIntPref("ratePopupCount",8) + 1);
        dialog.show();
    }

    /**
     * Opens this app's own store listing, falling back to the web address when no market handler
     * exists.
     */
    public void rate() {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + tsActivity.getPackageName())));

        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + tsActivity.getPackageName())));
        }
    }

    /**
     * Installed means the package has a launch intent, so an app without a launcher activity
     * counts as not installed.
     */
    public boolean isAppInstalled(String app) {
        PackageManager pm = tsActivity.getPackageManager();
        Intent check = pm.getLaunchIntentForPackage(app);
        return check != null;
    }

    public String getCurrentDate() {
        // Local time in the default locale, 24-hour clock with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Returns null for a null context; otherwise prefers the app-specific external files directory
     * when storage is mounted, else internal storage.
     */
    public static String getFileDir(Context context) {
        if (context == null) {
            return null;
        } else {
            File file;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && isExternalStorageWritable()) {
                file = context.getExternalFilesDir(null);
            } else {
                file = context.getFilesDir();
            }

            // getExternalFilesDir can return null even when storage looks mounted, so internal
            // storage is the fallback.
            if (file == null) {
                file = context.getFilesDir();
            }
            return file.toString();
        }
    }

    /**
     * Writable here means the storage state is exactly mounted; a read-only mount counts as not
     * writable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public StateListDrawable createIcon(IIcon icon, IIcon iconActive, int size) {
        // StateListDrawable uses the first entry whose states all match, so selected-plus-pressed
        // must come before pressed-only and selected-only, and the empty catch-all must come last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        IconicsDrawable active = new IconicsDrawable(tsActivity, iconActive).sizeDp(size).colorRes(R.color.player).contourWidthDp(1);
        // Pressed shows iconActive in the player color, or in accent when also selected; the clone
        // keeps the recolor off the pressed-only drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, active.clone().colorRes(R.color.accent));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, active);
        IconicsDrawable normal = new IconicsDrawable(tsActivity, icon).sizeDp(size).colorRes(R.color.player).contourWidthDp(1);
        // Selected but not pressed shows the plain icon in accent; every other state shows it in
        // the player color.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, normal.clone().colorRes(R.color.accent));
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    public String getprefString(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, null);
    }

    /**
     * Pressed shows the icon in accent, and every other state shows it in the given color value,
     * which is a color int and not a resource id.
     */
    public StateListDrawable createIcon(IIcon icon, int size, int color) {
        IconicsDrawable normal = new IconicsDrawable(tsActivity, icon).sizeDp(size).color(tsActivity.getResources().getColor(R.color.accent)).contourWidthDp(1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, normal);
        stateListDrawable.addState(new int[]{}, normal.clone().color(color));
        return stateListDrawable;
    }

    public void setFloatPref(String key, float value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * The second argument is returned when the key is absent.
     */
    public float getFloatPref(String key, float value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getFloat(key, value);
    }
}
