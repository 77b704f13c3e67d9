/*
 * Exercises TrungstormsixHelper against a live ListLessonsActivity under Robolectric. Each test
 * starts from startApp's fresh activity and helper. The assertions read side effects through
 * Robolectric shadows: the next started intent, the latest dialog and toast, and the package's
 * SharedPreferences file. AppConfig.isPro is static and shared by every test, so the test that
 * changes it puts it back in a finally block. Store URIs are checked as a scheme prefix plus the
 * store suffix built from the package name.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.ListLessonsActivity;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrungstormsixHelperTest {
    private ListLessonsActivity activity;
    private TrungstormsixHelper helper;
    /**
     * Holds details?id= plus this app's package name, the common tail of both the market-scheme
     * and web store URIs checked below.
     */
    private String store;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(ListLessonsActivity.class).setup().get();
        helper = new TrungstormsixHelper(activity);
        store = "details?id=" + activity.getPackageName();
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call yields the next start in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        // Returns the newest dialog shown, so after several calls it refers only to the latest
        // one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper runs any work the click posted before the next assertion reads
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(String text) {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the R.id.text view inside the toast's custom view, and the gravity
        // and duration are pinned too.
        assertEquals(text, ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        assertEquals(Gravity.CENTER_HORIZONTAL, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void toastShowsTheTextOrStringResourceLongAndCentred() {
        helper.toast("Lesson saved");
        assertToast("Lesson saved");
        helper.toast(R.string.rate_5_stars_ok);
        // The resource form is expected to show the string value of rate_5_stars_ok, which is Rate
        // now.
        assertToast("Rate now");
    }

    @Test
    public void adsAndPopupNeedANetworkAndAFreeBuild() {
        // Robolectric starts with an active connected network and AppConfig.isPro is false, so
        // both ads and the popup are expected on.
        assertTrue(helper.isShowAd());
        assertTrue(helper.isShowPopup());
        // The argument is a time in milliseconds. One a minute ahead suppresses the popup, and one
        // a minute past lets it show again.
        helper.setisShowAd(System.currentTimeMillis() + 60000);
        assertFalse(helper.isShowPopup());
        helper.setisShowAd(System.currentTimeMillis() - 60000);
        assertTrue(helper.isShowPopup());
        // A stored rated_5_star flag suppresses the popup. It is reset so the isPro check below
        // tests isPro alone.
        helper.setBooleanPref("rated_5_star", true);
        assertFalse(helper.isShowPopup());
        helper.setBooleanPref("rated_5_star", false);
        AppConfig.isPro = true;
        try {
            assertFalse(helper.isShowAd());
            assertFalse(helper.isShowPopup());
        } finally {
            AppConfig.isPro = false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is present but disconnected counts as no connection, and so does having
        // no active network at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(helper.isInternetConnected());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(helper.isInternetConnected());
        // Without a connection, neither ads nor the popup are expected even on a free build.
        assertFalse(helper.isShowAd());
        assertFalse(helper.isShowPopup());
    }

    @Test
    public void preferencesRoundTripInThePackageFile() {
        // Every getter is expected to return a default when its key is missing: 0, null, false or
        // the given fallback. The static getPrefString needs no helper instance.
        assertEquals(Long.valueOf(0), helper.getLongPref("l"));
        assertEquals(0, helper.getIntPref("i"));
        assertEquals(7, helper.getIntPref("i", 7));
        assertNull(helper.getStringPref("s"));
        assertNull(helper.getprefString("s"));
        assertFalse(helper.getBooleanPref("b"));
        assertTrue(helper.getBooleanPref("b", true));
        assertEquals(1.5f, helper.getFloatPref("f", 1.5f), 0);
        assertEquals("none", TrungstormsixHelper.getPrefString("s", "none"));

        helper.setLongPref("l", 5L);
        helper.setIntPref("i", 3);
        helper.setStringPref("s", "x");
        helper.setBooleanPref("b", true);
        helper.setFloatPref("f", 2.5f);
        TrungstormsixHelper.setPrefString("t", "y");
        // Map equality also compares boxed types, so l must be stored as a Long, i as an Integer
        // and f as a Float. All six writes, static and instance, land in the one file named after
        // the package.
        assertEquals(Map.of("l", 5L, "i", 3, "s", "x", "b", true, "f", 2.5f, "t", "y"),
                activity.getSharedPreferences(activity.getPackageName(), 0).getAll());
        assertEquals(Long.valueOf(5), helper.getLongPref("l"));
        assertEquals(3, helper.getIntPref("i", 7));
        // t was written by the static setPrefString, so static and instance accessors share the
        // same file.
        assertEquals("y", helper.getprefString("t"));
        assertTrue(helper.getBooleanPref("b"));
        assertEquals(2.5f, helper.getFloatPref("f", 1.5f), 0);
        assertEquals("x", TrungstormsixHelper.getPrefString("s", "none"));

        // clearPreference is expected to remove every key, including those written by the static
        // methods.
        helper.clearPreference();
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getAll().isEmpty());
    }

    @Test
    public void rateUsOpensThisAppsStorePage() {
        // The argument names another package, yet the expected store page is this app's own.
        helper.rateUs("other.app");
        assertTrue(dialog().isShowing());
        click(BUTTON_POSITIVE);
        assertEquals("market://" + store, nextStarted().getDataString());
    }

    @Test
    public void storePagesFallBackToTheWebWithoutAMarketApp() {
        // With checkActivities on, Robolectric throws from startActivity when no activity resolves
        // the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        // A browser is registered only for the two web URLs, so market-scheme intents resolve to
        // nothing and the expected start is the web fallback.
        handle("http://play.google.com/store/apps/" + store);
        handle("http://play.google.com/store/apps/details?id=com.example.absent");
        helper.rate();
        assertEquals("http://play.google.com/store/apps/" + store, nextStarted().getDataString());
        helper.gotoApp("com.example.absent");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.absent", nextStarted().getDataString());
    }

    private void handle(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void rateUsFinishCountsShowsAndOffersDontShowAgainPastTwenty() {
        // The first call is expected to leave ratePopupCount at 9 and show no neutral button.
        // Choosing rate opens the store page, drops the count to 8 and keeps the activity running.
        helper.rateUsFinish("app");
        assertEquals(9, helper.getIntPref("ratePopupCount"));
        assertEquals(View.GONE, dialog().getButton(BUTTON_NEUTRAL).getVisibility());
        click(BUTTON_POSITIVE);
        assertEquals("market://" + store, nextStarted().getDataString());
        assertEquals(8, helper.getIntPref("ratePopupCount"));
        assertFalse(activity.isFinishing());

        helper.rateUsFinish("app");
        // The negative button is expected to finish the activity.
        click(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // The previous activity is finishing, so a new activity and helper are built; preferences
        // persist across them.
        startApp();
        // With the count at 20, the first call still hides the neutral button and the second shows
        // Don't Show Again. Pressing it stores dontShowRate as 1 and finishes the activity.
        helper.setIntPref("ratePopupCount", 20);
        helper.rateUsFinish("app");
        assertEquals(View.GONE, dialog().getButton(BUTTON_NEUTRAL).getVisibility());
        helper.rateUsFinish("app");
        assertEquals("Don't Show Again", dialog().getButton(BUTTON_NEUTRAL).getText().toString());
        click(BUTTON_NEUTRAL);
        assertEquals(1, helper.getIntPref("dontShowRate"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsLaunchWhenInstalledElseOpenTheirStorePage() {
        // Robolectric's package manager knows the app under test, so its own package counts as
        // installed.
        assertTrue(helper.isAppInstalled(activity.getPackageName()));
        assertFalse(helper.isAppInstalled("com.example.absent"));
        // Launching the app's own package is expected to start ListLessonsActivity.
        helper.gotoApp(activity.getPackageName());
        assertEquals(ListLessonsActivity.class.getName(), nextStarted().getComponent().getClassName());
        helper.gotoApp("com.example.absent");
        // checkActivities is off in this test, so the market-scheme intent is recorded even though
        // nothing handles it, and no web fallback happens.
        assertEquals("market://details?id=com.example.absent", nextStarted().getDataString());
    }

    @Test
    public void textHelpers() {
        // firstUpperCase returns an empty string for both empty and null input.
        assertEquals("Hello", TrungstormsixHelper.firstUpperCase("hello"));
        assertEquals("", TrungstormsixHelper.firstUpperCase(""));
        assertEquals("", TrungstormsixHelper.firstUpperCase(null));
        // Only a leading digit from 1 to 9 counts: 0 and a letter give false. An empty string
        // throws instead of returning false.
        assertTrue(helper.isLeadingDigit("9 lessons"));
        assertFalse(helper.isLeadingDigit("0 lessons"));
        assertFalse(helper.isLeadingDigit("lessons"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> helper.isLeadingDigit(""));
    }

    @Test
    public void currentDateIsNowToTheSecond() throws Exception {
        // Dropping the milliseconds matches the date string's whole seconds. A call at
        // 12:00:00.700 parses back as 12:00:00.000, which would fail a check against the
        // untruncated time.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String date = helper.getCurrentDate();
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Parsed with the default time zone and the same pattern the string is expected to have.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        assertTrue(date, before <= time && time <= System.currentTimeMillis());
    }

    @Test
    public void fileDirIsExternalWhenMountedElseInternal() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A mounted external store gives the external files directory, any other state gives
        // internal storage, and a null context gives null.
        assertEquals(activity.getExternalFilesDir(null).toString(), TrungstormsixHelper.getFileDir(activity));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(activity.getFilesDir().toString(), TrungstormsixHelper.getFileDir(activity));
        assertNull(TrungstormsixHelper.getFileDir(null));
    }

    @Test
    public void createIconStatesComeInTheirCommentsOrder() {
        int player = activity.getResources().getColor(R.color.player);
        int accent = activity.getResources().getColor(R.color.accent);
        int pressed = android.R.attr.state_pressed;
        int selected = android.R.attr.state_selected;
        StateListDrawable icon = helper.createIcon(FontAwesome.Icon.faw_heart, FontAwesome.Icon.faw_heart2, 24);
        // StateListDrawable picks the first entry whose state set matches, so selected plus
        // pressed must come first and the empty set, which matches any state, last. A pressed,
        // selected view gets entry 0: faw_heart2 in accent.
        assertEquals(4, icon.getStateCount());
        assertState(icon, 0, FontAwesome.Icon.faw_heart2, accent, selected, pressed);
        assertState(icon, 1, FontAwesome.Icon.faw_heart2, player, pressed);
        assertState(icon, 2, FontAwesome.Icon.faw_heart, accent, selected);
        assertState(icon, 3, FontAwesome.Icon.faw_heart, player);

        // The single-icon form has two states: pressed shows the icon in accent, and every other
        // state uses the given colour.
        icon = helper.createIcon(FontAwesome.Icon.faw_play, 24, Color.BLUE);
        assertEquals(2, icon.getStateCount());
        assertState(icon, 0, FontAwesome.Icon.faw_play, accent, pressed);
        assertState(icon, 1, FontAwesome.Icon.faw_play, Color.BLUE);
    }

    private static void assertState(StateListDrawable list, int index, IIcon icon, int color, int... states) {
        // The state attributes must match exactly and in order, and the drawable's icon and colour
        // are checked too.
        assertArrayEquals(states, list.getStateSet(index));
        IconicsDrawable drawable = (IconicsDrawable) list.getStateDrawable(index);
        assertEquals(icon, drawable.getIcon());
        assertEquals(color, drawable.getColor());
    }
}
