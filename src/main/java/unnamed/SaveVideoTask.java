package unnamed;

import android.os.AsyncTask;

/**
 * Runs a SaveCallback's stages: onStart before, onPrepare in the background, onSave after.
 */
public class SaveVideoTask extends AsyncTask<Void, Void, Void> {
    public final SaveCallback callback;

    public SaveVideoTask(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        callback.onPrepare();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onSave();
    }
}
