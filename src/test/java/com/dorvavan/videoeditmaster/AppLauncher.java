package com.dorvavan.videoeditmaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start command (README): starts the sticker server stand-in on the images of -Dstickers, boots
 * the app with the videos of -Dvideos on its storage, lets the list load and saves
 * target/screen-main.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("videos", "."));
        // The app's default sticker API address is this machine's port 8090.
        Process stickers = DeviceHost.startStickerServer(new File(System.getProperty("stickers", folder.getPath())), 8090);
        File[] videos = folder.listFiles();
        if (videos != null) for (File v : videos) if (v.isFile()) DeviceHost.putOnStorage(v);
        DeviceHost.grantStorage();
        MainActivity main = DeviceHost.launch();
        DeviceHost.waitFor(() -> main.pb_loading.getVisibility() != android.view.View.VISIBLE, 20000);
        long shown = System.currentTimeMillis() + 1500;  // thumbnails decode in the background
        DeviceHost.waitFor(() -> System.currentTimeMillis() > shown, 5000);
        System.out.println("videos listed: " + main.videos.size() + ", screenshot: "
                + DeviceHost.screenshot(main.getWindow().getDecorView(), "screen-main"));
        stickers.destroy();
    }
}
