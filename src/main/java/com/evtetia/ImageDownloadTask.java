/*
 * AsyncTask that downloads the first URL argument into the app cache directory. It hands back the
 * file, or null on failure, through a FileCallback. doInBackground does the download.
 * onPostExecute posts a FileDeliverTask to a new Handler, so the callback runs in a later
 * message-loop pass. A nonempty cached file for the same URL tail and week is returned without any
 * network request.
 */
package com.evtetia;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

class ImageDownloadTask extends AsyncTask<String, Void, File> {

    FileCallback callback;
    private Context context;

    public ImageDownloadTask(Context context, FileCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected File downloadFile(String... urls) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        File file;
        // The cache file name changes once a week, at the start of the week
        Calendar calendar = Calendar.getInstance();
        // Truncating to midnight and then moving to the first weekday gives every moment of one
        // week the same millisecond value. For example, with Monday as the first weekday, any time
        // from Monday to Sunday maps to Monday 00:00, and that value becomes the file name suffix.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // Only the last path segment names the file, so different URLs with the same final segment
        // share one cache entry within a week.
        String[] parts = urls[0].split("/");
        file = new File(context.getCacheDir().getAbsolutePath() + "/" + parts[(parts.length - 1)] + "_" + calendar.getTimeInMillis());
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            // Any status other than 200 returns null before the output file is opened, so nothing
            // is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            // Copies 10 bytes per read and checks for cancellation between reads.
            byte[] buffer = new byte[10];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // A cancelled task deletes its partial file, so the cache check above never
                // returns it.
                if (isCancelled()) {
                    input.close();
                    file.delete();
                    return null;
                }
                output.write(buffer, 0, read);
            }
            return file;
        } catch (Exception exception) {
            file.delete();
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected void deliverFile(File file) {
        // new Handler() binds to the calling thread's looper. onPostExecute runs on the main
        // thread, so delivery happens there in a later message.
        new Handler().post(new FileDeliverTask(this, file));
    }

    protected void onPostExecute(File result) {
        deliverFile(result);
    }

    protected File doInBackground(String... params) {
        return downloadFile(params);
    }
}
