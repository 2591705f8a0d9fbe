/*
 * Queries the FFmpeg loader once when the application process starts and logs whether the library
 * is loaded, before any activity runs.
 */
package com.dorvavan.videoeditmaster;

import android.app.Application;

import unnamed.FFmpegLoader;
import unnamed.Logger;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        loadFfmpegLibrary();
    }

    public final void loadFfmpegLibrary() {
        // Any exception from the loader is printed and swallowed, so a failed load never stops the
        // app from starting; later code must check the loaded state itself.
        try {
            if (!FFmpegLoader.getInstance(this).isLoaded()) {
                FFmpegLoader.getInstance(this);
            }
            Logger.log("loadFFMpegLibrary: " + FFmpegLoader.getInstance(this).isLoaded());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
