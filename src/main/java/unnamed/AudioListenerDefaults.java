/*
 * Each method is an empty static body for one AudioRendererEventListener callback. Each takes the
 * listener first, followed by that callback's own parameters, and ignores all of them.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioListenerDefaults {
    public static void $default$onAudioDecoderInitialized(AudioRendererEventListener audioRendererEventListener, String decoderName, long initializedTimestamp, long initializationDuration) {}

    public static void $default$onAudioDisabled(AudioRendererEventListener audioRendererEventListener, DecoderCounters decoderCounters) {}

    public static void $default$onAudioEnabled(AudioRendererEventListener audioRendererEventListener, DecoderCounters decoderCounters) {}

    public static void $default$onAudioInputFormatChanged(AudioRendererEventListener audioRendererEventListener, Format format) {}

    public static void $default$onAudioSessionId(AudioRendererEventListener audioRendererEventListener, int audioSessionId) {}

    /**
     * The buffer size and both timings are accepted and discarded, like every other argument in
     * this class.
     */
    public static void $default$onAudioSinkUnderrun(AudioRendererEventListener audioRendererEventListener, int bufferSize, long bufferSizeMs, long elapsedMs) {}
}
