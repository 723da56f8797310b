/*
 * Robolectric tests for two AdUtils helpers: filtering ads by installed package, and opening the
 * first click target some app can handle.
 */
package com.evtetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    Application application = RuntimeEnvironment.getApplication();

    @Test
    public void filterTargetsDropsAdsForInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        // Only com.example.game is installed, so the ad naming it is dropped.
        shadowOf(this.application.getPackageManager()).installPackage(installed);
        JSONArray ads = new JSONArray("[{\"id\": \"1\", \"package\": \"com.example.game\"},"
                + " {\"id\": \"2\", \"package\": \"com.example.other\"}, {\"id\": \"3\"}]");

        JSONArray kept = AdUtils.filterTargets(this.application, ads);

        // Ad 2 names a package that is not installed and ad 3 names none; both are kept, in order.
        assertEquals(2, kept.length());
        assertEquals("2", kept.getJSONObject(0).getString("id"));
        assertEquals("3", kept.getJSONObject(1).getString("id"));
    }

    @Test
    public void openClickTargetSkipsTargetsNoAppOpens() throws Exception {
        // With activity checks on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, which the helper's catch relies on.
        shadowOf(this.application).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/game"));
        // Only the web link resolves; the market link does not.
        shadowOf(this.application.getPackageManager()).addResolveInfoForIntent(web, browser);
        JSONObject ad = new JSONObject("{\"click\": [\"market://details?id=com.example.game\", \"https://www.example.com/game\"]}");

        AdUtils.openClickTarget(this.application, ad, "wall", "");

        // The market link failed first, so the activity that started carries the second target.
        assertEquals("https://www.example.com/game", shadowOf(this.application).getNextStartedActivity().getDataString());
    }
}
