package unnamed;

/**
 * The three stages of SaveVideoTask: onStart and onSave on the main thread, onPrepare in the
 * background between them.
 */
public interface SaveCallback {
    void onStart();

    void onPrepare();

    void onSave();
}
