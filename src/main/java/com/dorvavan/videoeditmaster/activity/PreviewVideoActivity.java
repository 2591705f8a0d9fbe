/*
 * Plays a single video, whose URI arrives as a string in the "preview" extra, using ExoPlayer in a
 * full-screen PlayerView. playVideo builds the player once. The lifecycle methods then pause it in
 * onPause, resume it in onResume and release it in onDestroy, checking for null because setup may
 * have failed. Leaving with the close button or the back button sets the static
 * Logger.shouldReload flag, which MainActivity reads in onResume to reload its list.
 */
package com.dorvavan.videoeditmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvavan.videoeditmaster.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import unnamed.Logger;

public class PreviewVideoActivity extends AppCompatActivity {

    @BindView(R.id.playerView)
    public PlayerView playerView;

    /**
     * Parsed once in onCreate from the "preview" extra and used only to build the media source.
     */
    public Uri previewUri;
    /**
     * Stays null if playVideo fails before the builder returns; every lifecycle method checks for
     * that.
     */
    public ExoPlayer player;
    public ExtractorsFactory extractorsFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
        Intent i = getIntent();
        // Only the presence of the intent is checked, not the presence of the extra.
        if (i != null) {
            previewUri = Uri.parse(i.getStringExtra("preview"));
            playVideo(previewUri);
        }
    }

    /**
     * Builds the player with an adaptive track selector and a bandwidth meter, then wraps
     * previewUri in a progressive (single-file) media source. The container format is detected by
     * the default extractors. It attaches the player to the view, prepares the source and starts
     * playback as soon as enough data is buffered.
     */
    public final void playVideo(Uri previewUri) {
        try {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            ExoTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();

            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector)
                    .setBandwidthMeter(bandwidthMeter).build();
            extractorsFactory = new DefaultExtractorsFactory();
            // The user-agent string combines app details with "VideoPlayer" and is sent only when
            // the data source fetches over HTTP.
            String userAgent = Util.getUserAgent(this, "VideoPlayer");
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(this, userAgent);
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(previewUri);
            playerView.setPlayer(player);
            // prepare must come after setPlayer and the source creation. setPlayWhenReady(true)
            // then starts playback without any further user action.
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);

        } catch (Exception e) {
            // Setup errors are printed and swallowed, so the screen stays open with an empty
            // player view instead of crashing.
            e.printStackTrace();

        }
    }

    @OnClick(R.id.imgClose)
    public void close() {
        // The flag is set before finish, so MainActivity sees it when it resumes and reloads its
        // video list.
        Logger.shouldReload = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after super has already begun finishing. This still takes effect because
        // MainActivity reads the flag only later, in its own onResume.
        Logger.shouldReload = true;
    }

    @Override
    public void onDestroy() {
        // stop then release frees the decoders and the source. The player must not be used after
        // this, which is why it happens only in onDestroy.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Resumes playback when the screen returns, from the position kept by onPause.
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only pauses here, so the player keeps its position and buffer for onResume; release
        // waits for onDestroy.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        super.onPause();
    }
}
