/*
 * Keeps process-wide popup state in static fields: the caller's activity, the zone, fetched ads, a
 * dialog, a WebView, and flags for loading and showing. cachePopup only starts a fetch on a new
 * thread through FetchTask. showPopup sets showAfterLoad and either fetches or, when loaded is
 * already true, shows the cached dialog at once. buildPopupHtml fills a downloaded HTML template
 * with each ad's body and posts an HtmlLoadTask to the handler. showLoadedAds shows the dialog and
 * reports one combined view. Events go through localListener, which is a PopupListener.
 */
package com.evtetia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PopupManager {

    static Activity activity;
    static boolean loading = false;
    static boolean loaded;
    static boolean showAfterLoad;
    static Dialog dialog;
    /**
     * Ads from the last fetch. buildPopupHtml reads this field, not its list argument.
     */
    static ArrayList<JSONObject> ads = new ArrayList<>();
    static AdListener adListener = null;
    static WebView webView;
    static String adType = "wall";
    static String zone = "";
    static LocalAdListener localListener = new PopupListener();
    /**
     * Created when the class first loads, so it is bound to that thread's looper, and HtmlLoadTask
     * runs there.
     */
    private static Handler handler = new Handler();

    /**
     * Sets the zone, which then stays in place for later calls made without a zone.
     */
    static void cachePopupInZone(Activity activityParam, String zoneParam) {
        zone = zoneParam;
        showAfterLoad = false;
        activity = activityParam;
        cachePopup(activityParam);
    }

    static void cachePopup(Activity activityParam) {
        showAfterLoad = false;
        activity = activityParam;
        fetchAds();
    }

    /**
     * The zone is not cleared afterwards, so the next showPopup without a zone uses it too.
     */
    static void showPopupInZone(Activity activityParam, String zoneParam) {
        zone = zoneParam;
        activity = activityParam;
        showPopup(activityParam);
    }

    static void showPopup(Activity activityParam) {
        showAfterLoad = true;
        activity = activityParam;
        // Until the ads are marked loaded, a show request starts a new fetch, and showAfterLoad is
        // already true when it starts.
        if (!loaded) {
            fetchAds();
        } else {
            showLoadedAds(ads);
        }
    }

    static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Each call starts a new thread. The loading flag is not checked here, so overlapping calls
     * each run their own fetch.
     */
    private static void fetchAds() {
        new Thread(new FetchTask()).start();
    }

    static void showLoadedAds(ArrayList<JSONObject> list) {
        Iterator<JSONObject> iterator;
        try {
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder keyBuilder = new StringBuilder();
            iterator = list.iterator();
            JSONObject ad;

            // Builds comma-joined id and key lists. For example, ads with ids 5 and 9 give "5,9".
            while (iterator.hasNext()) {
                ad = iterator.next();
                idBuilder.append(ad.getString("id")).append(",");
                keyBuilder.append(ad.getString("key")).append(",");
            }
            // Drops the trailing comma. With an empty list the length is 0, so setLength(-1)
            // throws and the catch reports onFail.
            idBuilder.setLength(idBuilder.length() - 1);
            keyBuilder.setLength(keyBuilder.length() - 1);

            // A null dialog also ends in the catch. Clearing loaded after showing means the next
            // showPopup fetches fresh ads.
            dialog.show();
            showAfterLoad = false;
            loaded = false;
            AdUtils.reportViewAsync(activity, adType, idBuilder.toString(), keyBuilder.toString(), zone);
            localListener.onShow();
        } catch (Exception exception) {
            localListener.onFail();
        }
    }

    static void buildPopupHtml(ArrayList<JSONObject> list, File file) {
        try {
            StringBuilder appendBuilder = new StringBuilder();
            StringBuilder htmlBuilder = new StringBuilder();
            // A null template file leaves both builders empty, so an empty page is posted.
            if (file != null) {
                String line;
                BufferedReader reader = new BufferedReader(new FileReader(file));
                while ((line = reader.readLine()) != null) {
                    htmlBuilder.append(line);
                    htmlBuilder.append('\n');
                }
                reader.close();

                for (int i = 0; i < ads.size(); i++) {
                    // Each ad body gets its own id in place of #ID# before the bodies are joined.
                    // For example, "<a id=#ID#>" with id 7 becomes "<a id=7>".
                    appendBuilder.append(ads.get(i).getString("body").replace("#ID#", ads.get(i).getString("id")));
                }
            }
            // The joined ad bodies replace every #BODY# marker in the template.
            String html = htmlBuilder.toString().replace("#BODY#", appendBuilder.toString());
            handler.post(new HtmlLoadTask(file, html));
        } catch (Exception exception) {
            localListener.onFail();
        }
    }
}
