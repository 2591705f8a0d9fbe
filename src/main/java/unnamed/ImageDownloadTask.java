/*
 * Fetches and decodes one image away from the main thread: onPreExecute tells the callback the
 * load has begun, doInBackground makes the request, and onPostExecute passes the bitmap, possibly
 * null, to the callback on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image url and decodes it; any failure gives a null bitmap.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    public BitmapCallback callback;

    public ImageDownloadTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only urls[0] is read; an empty argument list throws here and is caught as a null
            // result.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        callback.onBitmapLoaded(bitmap);
    }
}
