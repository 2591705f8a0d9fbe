/*
 * Plays a chosen video in a looping ExoPlayer behind a MotionView, where the user adds text and
 * sticker entities, draws freehand and picks a trim range. editMode records which bottom panel is
 * open. The show and hide control methods set it, and onBackPressed and the done button read it.
 * Trimming hands the video to VideoCutter, and saving runs SaveVideoTask and then FfmpegCommand
 * with the overlay image. Both take this activity as their callback, and onEditingFinished
 * compares the reported type to decide whether the output replaces the playing video or opens
 * PreviewVideoActivity. tempFile, savePath, processingType and progressDialog are shared by the
 * save stages, the dialog's cancel button and the finish callbacks.
 */
package com.dorvavan.videoeditmaster.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvavan.videoeditmaster.R;
import com.dorvavan.videoeditmaster.dialog.TextEditorDialogFragment;
import com.dorvavan.videoeditmaster.utils.MotionView;
import com.dorvavan.videoeditmaster.videorangeslider.RangeSlider;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ColorInfo;
import unnamed.EditorListener;
import unnamed.FFmpegLoader;
import unnamed.FfmpegCommand;
import unnamed.FileHelper;
import unnamed.FileUtils;
import unnamed.BitmapCallback;
import unnamed.Constants;
import unnamed.FrameAdapter;
import unnamed.ImageDownloadTask;
import unnamed.ImageModel;
import unnamed.LayerSettings;
import unnamed.Logger;
import unnamed.MotionEntity;
import unnamed.PenColorAdapter;
import unnamed.ResourceUtils;
import unnamed.SaveCallback;
import unnamed.SaveVideoTask;
import unnamed.StickerAdapter;
import unnamed.StickerApi;
import unnamed.StickerClickListener;
import unnamed.StickerEntity;
import unnamed.StickerItem;
import unnamed.StickerResponse;
import unnamed.TextEntity;
import unnamed.TextModel;
import unnamed.TextStyle;
import unnamed.VideoCutter;
import unnamed.VideoFrameTask;

/**
 * Acts as the listener for the text editor dialog, sticker taps in the sheet, the frame thumbnail
 * task and the cut and save jobs, so results from each of them come back into this one screen.
 */
public class AddTextActivity extends AppCompatActivity implements TextEditorDialogFragment.TextEditorListener
        , StickerClickListener, VideoFrameTask.FrameListener, EditorListener {

    /**
     * Entity made by the latest addTextEntity call. Editing does not read this field; it reads
     * whichever text entity motionView reports as selected.
     */
    public TextEntity currentTextEntity;

    /**
     * Replaced by preparePlayer each time the video source changes. The lifecycle methods check it
     * for null because preparePlayer catches its own exceptions.
     */
    public ExoPlayer player;
    public ExtractorsFactory extractorsFactory;
    /**
     * Starts as the intent's video and is replaced by the cut output after a trim. Its path is the
     * input for both the cutter and the save command.
     */
    public Uri videoUri;

    @BindView(R.id.main_motion_view)
    public MotionView motionView;

    @BindView(R.id.playerView)
    public PlayerView playerView;

    @BindView(R.id.iv_delete)
    public ImageView iv_delete;
    @BindView(R.id.tv_save)
    public TextView tv_save;

    @BindView(R.id.ll_tool)
    public LinearLayout ll_tool;

    @BindView(R.id.imgClose)
    public ImageView imgClose;

    /**
     * Delete drop area that takes the place of the save button while an entity is dragged over it.
     */
    @BindView(R.id.ll_remove)
    public LinearLayout ll_remove;

    @BindView(R.id.viewBottom)
    public RelativeLayout viewBottom;

    // Cut Video
    @BindView(R.id.llCut)
    public LinearLayout llCut;

    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_done)
    public TextView tv_done;

    /**
     * Indices run from 0 to the player's duration, so each index is one millisecond and can be
     * passed straight to seekTo.
     */
    @BindView(R.id.rangSlider)
    public RangeSlider rangSlider;

    // Draw Bottom
    @BindView(R.id.ll_toolDraw)
    public LinearLayout llToolDraw;
    @BindView(R.id.rvColors)
    public RecyclerView rvColors;
    /**
     * Holds the pen colors. The listener set in showDrawMode maps a tapped index to one of these
     * colors.
     */
    public PenColorAdapter colorAdapter;
    @BindView(R.id.sbSize)
    public SeekBar sbSize;

    @BindView(R.id.layoutSeekBar)
    public FrameLayout layoutSeekBar;
    /**
     * Shows the thumbnails that VideoFrameTask hands to onFramesLoaded.
     */
    @BindView(R.id.rvLoadImage)
    public RecyclerView rvLoadImage;
    @BindView(R.id.llPickColors)
    public LinearLayout llPickColors;

    @BindView(R.id.imgVolume)
    public ImageView imgVolume;

    @BindView(R.id.tvDoneDraw)
    public TextView tvDoneDraw;

    @BindView(R.id.imgRedo)
    public ImageView imgRedo;
    @BindView(R.id.imgUndo)
    public ImageView imgUndo;

    /**
     * Full path of the file being saved, set in onSave. The progress dialog's cancel button
     * deletes it.
     */
    public String savePath;
    /**
     * Shared by the cut and save jobs. onProgress updates its message, and onEditingFinished or
     * onFrameError dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Player duration in milliseconds, read each time the trimmer opens.
     */
    public long videoDuration;
    /**
     * Left and right slider indices in milliseconds. Both stay 0 until a thumb moves, which the
     * done button reads as no range chosen.
     */
    public long cutStart = 0L;
    public long cutEnd = 0L;
    /**
     * Left index last used for a seek, so moving only the right thumb does not restart playback.
     */
    public int lastSeekPosition = 0;
    public BottomSheetDialog stickerDialog;
    /**
     * Type string from the latest onProgress call. The cancel button compares it with the save
     * type.
     */
    public String processingType;

    // 0 = main controls, 1 = text, 2 = sticker, 3 = draw, 4 = trim
    public int editMode;

    /**
     * Controls the player volume and is passed to the save command as whether to keep the audio
     * track.
     */
    public boolean volumeOn = true;

    /**
     * Sticker list kept for later sheets. It is fetched only while empty, so a failed or empty
     * fetch is tried again on the next open.
     */
    public List<StickerItem> stickers;
    /**
     * Last color, font and alignment chosen in the text editor, passed back to the dialog when it
     * opens again.
     */
    public ColorInfo textColorInfo;
    public String fontName;
    public int textAlignment;
    /**
     * Overlay image written during a save. It is deleted after an error, after a finished job and
     * on cancel.
     */
    public File tempFile;
    /**
     * Volume of the first player, read right after it is built and restored whenever sound is
     * turned back on.
     */
    public float originalVolume;
    /**
     * Path of the video from the intent. It is only used for the thumbnail strip, which is not
     * rebuilt after a cut.
     */
    public String videoPath;
    /**
     * True while videoUri points at a cut output. A later save deletes that in-between file.
     */
    public boolean videoCut;

    @Override
    public void onCreate(Bundle savedInstance) {
        // The FFmpeg loader is checked first, and ButterKnife.bind must run before setupViews
        // because setupViews uses every bound view.
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_add_text);
        ButterKnife.bind(this);
        loadFFmpegLibrary();
        setupViews();
    }

    @Override
    public void onPause() {
        // Stops playback while the screen is hidden. onResume starts it again.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops and frees the player so its decoders are not kept after the activity ends.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sticker mode only closes the sheet, and trim mode closes the trimmer. Any other mode,
        // text and draw included, falls through to the normal back behavior.
        switch (editMode) {
            case 2:
                if (stickerDialog != null) stickerDialog.dismiss();
                break;
            case 4:
                viewBottom.setVisibility(View.GONE);
                imgVolume.setVisibility(View.GONE);

                // Flips the mute state the same way the volume button does before returning to the
                // main controls.
                if (volumeOn) {
                    volumeOn = false;
                    player.getAudioComponent().setVolume(0);
                    imgVolume.setBackgroundResource(R.drawable.ic_mute);
                } else {
                    volumeOn = true;
                    player.getAudioComponent().setVolume(originalVolume);
                    imgVolume.setBackgroundResource(R.drawable.ic_speaker);
                }
                showMainControls();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Builds the progress dialog, the overlay callbacks, the player for the intent's video, the
     * thumbnail task and the brush controls. It runs once from onCreate.
     */
    public final void setupViews() {
        motionView.setDrawingBackground(Color.TRANSPARENT);
        progressDialog = new ProgressDialog(AddTextActivity.this);
        progressDialog.setMessage(getString(R.string.dang_luu));
        progressDialog.setCancelable(false);
        // Cancel button shared by every job that shows this dialog.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_name), new ProgressDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // processingType is set by onProgress. The running job is stopped and its
                    // partial output files are removed only when it reported itself as a save.
                    // Other jobs are just dismissed.
                    if (processingType != null && processingType.equals(Constants.ProcessingType.getSave())) {
                        FFmpegLoader.getInstance(AddTextActivity.this).killRunningProcesses();
                        if (tempFile != null) FileHelper.delete(tempFile);
                        if (savePath != null) FileHelper.delete(new File(savePath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        setupMotionView();

        Intent intent = getIntent();
        stickers = new ArrayList<>();
        if (intent != null) {
            // Expects the video as a URI string under the uri_video extra. Its path becomes both
            // videoPath and the player's source.
            videoUri = Uri.parse(intent.getStringExtra("uri_video"));
            videoPath = new File(videoUri.getPath()).getPath();
            preparePlayer(videoUri);
            // Read from the first player only, so later players built after a cut get this same
            // level applied.
            originalVolume = player.getAudioComponent().getVolume();
        }

        // Brush size is the seek bar progress times 0.02. For example, progress 50 gives a size of
        // 1.0.
        motionView.getBrushSettings().setSize(sbSize.getProgress() * 0.02f);

        // Frame extraction runs in the background from the original path, and its bitmaps arrive
        // in onFramesLoaded.
        new VideoFrameTask(videoPath, this, this).execute();
        rvColors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvColors.setHasFixedSize(true);
        colorAdapter = new PenColorAdapter(AddTextActivity.this);
        rvColors.setAdapter(colorAdapter);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean user) {
                // Reacts only to user drags, so setting the progress from code does not change the
                // brush.
                if (user) {
                    motionView.getBrushSettings().setSize(i * 0.02f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onFramesLoaded(List<Bitmap> frameList) {
        // Builds a horizontal strip from the extracted frames. A new adapter is made for each
        // delivered list.
        FrameAdapter adapter = new FrameAdapter(frameList);
        rvLoadImage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvLoadImage.setHasFixedSize(true);
        rvLoadImage.setAdapter(adapter);
    }

    @Override
    public void onFrameError(Exception e) {
        // Cleans up as for a failed save: drops the overlay file, closes the dialog and shows the
        // cannot-save toast.
        if (tempFile != null) FileHelper.delete(tempFile);
        progressDialog.dismiss();
        Logger.log("Exception: " + e.toString());
        Logger.showToast(this, getString(R.string.khong_the_luu_video));
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onEditingFinished(File output, String type) {
        // Both outcomes first close the dialog and delete the overlay image, which is no longer
        // needed once a job has ended.
        progressDialog.dismiss();
        if (tempFile != null) FileHelper.delete(tempFile);
        // An output of the cut processing type is a trim result and stays in this screen. Any
        // other output is the finished save and is sent to the preview screen.
        if (Constants.ProcessingType.getCut().equals(type)) {
            videoCut = true;
            Logger.showToast(this, getString(R.string.cut_video_success));
            // The trimmed file becomes the working video. The old player is released before
            // preparePlayer builds a new one, so two players never hold decoders at once.
            videoUri = Uri.fromFile(output);
            player.release();
            preparePlayer(videoUri);
            // The new player starts at its default volume, so the current mute choice is applied
            // again.
            if (volumeOn)
                player.getAudioComponent().setVolume(originalVolume);
            else
                player.getAudioComponent().setVolume(0);
        } else {
            if (videoCut) {
                videoCut = false;
                if (videoUri != null) {
                    // The save has produced a new file, so the in-between cut file that videoUri
                    // points to is removed before leaving.
                    FileHelper.delete(new File(videoUri.getPath()));
                }
            }
            Intent intent = new Intent(this, PreviewVideoActivity.class);
            intent.putExtra("preview", output.getAbsolutePath());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates an empty text entity sized to the overlay, adds it and then opens the editor for it.
     */
    public void addTextEntity() {
        TextModel textModel = createDefaultText();
        TextEntity textEntity = new TextEntity(textModel, motionView.getWidth(), motionView.getHeight(),
                ResourceUtils.getInstance(getResources()));
        currentTextEntity = textEntity;
        motionView.addEntity(currentTextEntity);

        PointF center = currentTextEntity.getCenter();
        // Keeps the entity's horizontal center and moves it to half the overlay height. For
        // example, an overlay 1600 high puts the center at y 800.
        center.y = motionView.getHeight() * 0.5f;
        currentTextEntity.moveCenterTo(center);

        motionView.invalidate();

        // The editor opens only when motionView reports a selected TextEntity.
        openTextEditor();
    }

    /**
     * Hides the overlay while the dialog is open. onTextDone and onEditorDismissedWithView show it
     * again.
     */
    public final void openTextEditor() {
        motionView.setVisibility(View.GONE);
        final TextEntity textEntity = getSelectedTextEntity();

        if (textEntity != null) {
            TextModel textModel = textEntity.getTextModel();
            // The dialog receives the entity's current text together with the last font, alignment
            // and color kept in the fields.
            TextEditorDialogFragment textEditorDialog = TextEditorDialogFragment.newInstance(textModel.getText(),
                    fontName, textAlignment, textColorInfo.getColor());
            textEditorDialog.show(getFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Sets the starting text choices (white, the default font, alignment 0) and connects overlay
     * events to the screen controls.
     */
    public final void setupMotionView() {
        textColorInfo = new ColorInfo(Color.parseColor("#FFFFFF"));
        fontName = ResourceUtils.getInstance(getResources()).getDefaultFontName();
        textAlignment = 0;
        motionView.setMotionViewCallback(new MotionView.MotionViewCallback() {
            @Override
            public void onEntityDragged(boolean isOverDeleteView) {
            }

            @Override
            public void onEntitySelected(MotionEntity entity) {
                // Tapping an existing text entity reopens the editor for it, in text mode with the
                // main controls hidden.
                if (entity instanceof TextEntity) {
                    editMode = 1;
                    hideMainControls();
                    openTextEditor();
                }
            }

            @Override
            public void onEntityMoved(MotionEntity entity) {
            }

            @Override
            public void onDeleteAreaChanged(boolean showDelete) {
                // The delete area replaces the save button while it is shown, and motionView is
                // given that view to test drops against.
                if (showDelete) {
                    ll_remove.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.GONE);

                    motionView.setViewDelete(ll_remove);
                } else {
                    ll_remove.setVisibility(View.GONE);
                    tv_save.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * New text is always white with the default font and empty content, whatever was chosen last.
     * The editor dialog is given the last choices instead.
     */
    public final TextModel createDefaultText() {
        TextModel textModel = new TextModel();
        TextStyle newTextStyle = new TextStyle();
        newTextStyle.setColor(Color.parseColor("#FFFFFF"));
        newTextStyle.setSize(0.1f);

        String fontName = ResourceUtils.getInstance(getResources()).getDefaultFontName();

        newTextStyle.setFont(fontName);
        textModel.setTextStyle(newTextStyle);
        textModel.setText("");
        return textModel;
    }

    @OnClick({R.id.imgAddText, R.id.imgRedo, R.id.imgUndo, R.id.imgAddSticker
            , R.id.tvDoneDraw, R.id.tv_done, R.id.tv_cancel
            , R.id.imgDraw, R.id.imgClose, R.id.tv_save
            , R.id.imgPen, R.id.imgPen2, R.id.imgPenBrush, R.id.imgEraser
            , R.id.imgTrimmer, R.id.imgVolume})
    public void onClickView(View view) {
        // Routes every bound button through one click handler by view id.
        int id = view.getId();
        if (id == R.id.imgAddText) {
            startAddText();
        } else if (id == R.id.imgAddSticker) {
            addSticker();
        } else if (id == R.id.imgRedo) {
            motionView.redo();
        } else if (id == R.id.imgUndo) {
            motionView.undo();
        } else if (id == R.id.imgClose) {
            AddTextActivity.this.finish();
        } else if (id == R.id.tv_save) {
            saveVideo();
        } else if (id == R.id.tvDoneDraw) {
            viewBottom.setVisibility(View.GONE);
            layoutSeekBar.setVisibility(View.GONE);
            showMainControls();
        } else if (id == R.id.imgPen) {
            setBrushType(LayerSettings.TYPE_PEN);
        } else if (id == R.id.imgPen2) {
            setBrushType(LayerSettings.TYPE_MARKER);
        } else if (id == R.id.imgPenBrush) {
            setBrushType(LayerSettings.TYPE_BRUSH);
        } else if (id == R.id.imgEraser) {
            setBrushType(LayerSettings.TYPE_ERASER);
        } else if (id == R.id.imgDraw) {
            showDrawMode();
        } else if (id == R.id.imgTrimmer) {
            showTrimmer();
        } else if (id == R.id.tv_done) {
            // Ignored unless the trimmer is open, because the done button is only meant for
            // trimming.
            if (editMode != 4) return;
            // No range selected: only a muted video can be applied without cutting
            if (cutStart <= 0 && (cutEnd >= videoDuration || cutEnd == 0)) {
                if (volumeOn) {
                    Logger.showToast(this, getString(R.string.vui_long_chinh_sua_video));
                    return;
                }
                viewBottom.setVisibility(View.GONE);
                imgVolume.setVisibility(View.GONE);
                showMainControls();
                return;
            }
            viewBottom.setVisibility(View.GONE);
            imgVolume.setVisibility(View.GONE);
            showMainControls();
            // The cut's result comes back through onEditingFinished. Until then the dialog blocks
            // input, because it cannot be cancelled by tapping outside.
            progressDialog.show();

            VideoCutter cutter = VideoCutter.Companion.getInstance(this);
            cutter.setVideoFile(new File(videoUri.getPath()));
            // Slider values are milliseconds and are formatted as time strings for the cutter.
            cutter.setStartTime(FileUtils.TimeUtils.formatTime(cutStart));
            cutter.setEndTime(FileUtils.TimeUtils.formatTime(cutEnd));
            cutter.setOutputDirectory(FileUtils.getOutputDirectory());
            // The current time in milliseconds keeps each cut output name distinct.
            cutter.setOutputName("video_master_cut_" + System.currentTimeMillis() + ".mp4");
            cutter.setCallback(AddTextActivity.this);
            cutter.cut();
        } else if (id == R.id.tv_cancel) {
            viewBottom.setVisibility(View.GONE);
            imgVolume.setVisibility(View.GONE);
            // Cancelling the trimmer turns sound back on at the original volume. The slider's last
            // range stays in cutStart and cutEnd until the trimmer opens again.
            volumeOn = true;
            player.getAudioComponent().setVolume(originalVolume);
            imgVolume.setBackgroundResource(R.drawable.ic_speaker);
            showMainControls();
        } else if (id == R.id.imgVolume) {
            // Toggles between silence and originalVolume and swaps the icon to match.
            if (volumeOn) {
                volumeOn = false;
                player.getAudioComponent().setVolume(0);
                imgVolume.setBackgroundResource(R.drawable.ic_mute);
            } else {
                volumeOn = true;
                player.getAudioComponent().setVolume(originalVolume);
                imgVolume.setBackgroundResource(R.drawable.ic_speaker);
            }
        }
    }

    /**
     * Opens the trim panel over the main controls, sets the slider to the whole video and clears
     * any earlier range.
     */
    public final void showTrimmer() {
        editMode = 4;
        viewBottom.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);
        llCut.setVisibility(View.VISIBLE);
        llPickColors.setVisibility(View.GONE);
        imgVolume.setVisibility(View.VISIBLE);

        int resId;
        if (volumeOn) {
            resId = R.drawable.ic_speaker;
        } else {
            resId = R.drawable.ic_mute;
        }
        imgVolume.setBackgroundResource(resId);
        hideMainControls();
        // Reads the duration from the current player, which after a cut is the trimmed file.
        videoDuration = player.getDuration();
        rangSlider.setTickCount(videoDuration);
        rangSlider.setRangeIndex(0, (int) videoDuration);
        // The slider shows the whole length again, so no range is chosen until a thumb moves.
        cutStart = 0L;
        cutEnd = 0L;
        rangSlider.setLeft(0);
        rangSlider.setRight((int) videoDuration);
        rangSlider.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public void onChange(RangeSlider slider, int leftIndex, int rightIndex) {
                cutStart = leftIndex;
                cutEnd = rightIndex;
                if (lastSeekPosition != leftIndex) {
                    lastSeekPosition = leftIndex;
                    player.seekTo(cutStart);
                }
            }
        });
    }

    /**
     * Shows the draw panel and enables drawing with undo and redo on the overlay. showMainControls
     * turns drawing off again.
     */
    public final void showDrawMode() {
        editMode = 3;
        viewBottom.setVisibility(View.VISIBLE);
        llToolDraw.setVisibility(View.VISIBLE);
        tvDoneDraw.setVisibility(View.VISIBLE);
        llPickColors.setVisibility(View.VISIBLE);
        llCut.setVisibility(View.GONE);
        layoutSeekBar.setVisibility(View.VISIBLE);
        motionView.setDraw(true);
        motionView.setUndoAndRedoEnable(true);
        motionView.prepareDrawing();
        hideMainControls();
        // Draw mode always starts with the pen.
        setBrushType(LayerSettings.TYPE_PEN);
        colorAdapter.setListener(new PenColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int index) {
                // The index counts into the adapter's own color list, so the brush color always
                // matches the swatch shown.
                motionView.getBrushSettings().setColor(colorAdapter.getColors().get(index));
            }
        });
    }

    public final void startAddText() {
        editMode = 1;
        addTextEntity();
        hideMainControls();
    }

    /**
     * Sticker mode lasts while the sheet is open. onBackPressed uses it to close the sheet.
     */
    public final void addSticker() {
        editMode = 2;
        showStickerSheet();
    }

    /**
     * The pen, second pen, brush and eraser buttons pass LayerSettings' TYPE_PEN, TYPE_MARKER,
     * TYPE_BRUSH and TYPE_ERASER.
     */
    public final void setBrushType(int type) {
        motionView.getBrushSettings().setType(type);
    }

    /**
     * Hides only the top and side main controls. Panels are shown by the method that opens them.
     */
    public final void hideMainControls() {
        imgClose.setVisibility(View.GONE);
        ll_tool.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);
    }

    /**
     * Also turns drawing off and resets editMode to 0. It leaves viewBottom and layoutSeekBar to
     * the callers, which hide them themselves.
     */
    public final void showMainControls() {
        imgClose.setVisibility(View.VISIBLE);
        ll_tool.setVisibility(View.VISIBLE);
        tv_save.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.GONE);
        llToolDraw.setVisibility(View.GONE);
        tvDoneDraw.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        motionView.setDraw(false);
        editMode = 0;
    }

    /**
     * Returns null when nothing is selected or the selection is a sticker.
     */
    public final TextEntity getSelectedTextEntity() {
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return null;
        }
    }

    @Override
    public void onTextDone(String inputText, int alignment, ColorInfo color, String fontName) {
        motionView.setVisibility(View.VISIBLE);
        TextEntity textEntity = getSelectedTextEntity();
        textAlignment = alignment;

        if (textEntity != null) {
            TextModel textModel = textEntity.getTextModel();
            TextStyle textStyle = textModel.getTextStyle();
            // A color value of 0 keeps the entity's current color and the stored color choice.
            if (color.getColor() != 0) {
                textColorInfo = color;
                textStyle.setColor(color.getColor());
            }

            // A null font name also keeps the current font. Font, alignment and color are stored in
            // fields so the next editor opens with the last choices.
            if (fontName != null) {
                this.fontName = fontName;
                textStyle.setFont(fontName);
            }

            textModel.setTextStyle(textStyle);
            textModel.setText(inputText);
            // Rebuilds the entity's rendering from the changed model before the overlay is
            // redrawn.
            textEntity.update();

            motionView.invalidate();
        }
        showMainControls();
    }

    @Override
    public void onTextChanged(String inputText) {

    }

    @Override
    public void onEditorDismissed() {

    }

    @Override
    public void onEditorDismissedWithView() {
        // Dismissing the dialog this way keeps the text unchanged but still shows the overlay and
        // the main controls again.
        motionView.setVisibility(View.VISIBLE);
        showMainControls();
    }

    /**
     * Builds a new player for the given URI each time it is called. Releasing the previous one is
     * up to the caller. Errors are printed and leave the player field as it was.
     */
    public final void preparePlayer(Uri videoUri) {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()))
                    .setBandwidthMeter(bandwidthMeter).build();
            extractorsFactory = new DefaultExtractorsFactory();
            String userAgent = Util.getUserAgent(this, getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(videoUri);
            // View outlines only exist from Lollipop onward, so older devices show square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                playerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The corner radius is in pixels, not density-independent units.
                        int curveRadius = 15;
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
                    }
                });
                playerView.setClipToOutline(true);
            }
            playerView.setPlayer(player);
            // Wraps the source so playback repeats without end while the user edits.
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
            player.prepare(loopingMediaSource);
            player.setPlayWhenReady(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new bottom sheet each time with a three-column grid. It uses the cached list or
     * fetches stickers while a spinner shows.
     */
    public void showStickerSheet() {
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        stickerDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        stickerDialog.setContentView(view);

        final RecyclerView stickerList = view.findViewById(R.id.rv_sticker);
        final ProgressBar loading = view.findViewById(R.id.loading);

        stickerList.setLayoutManager(new GridLayoutManager(this, 3));

        if (stickers != null && stickers.size() > 0) {
            StickerAdapter adapter = new StickerAdapter(stickers, this, this);
            stickerList.setAdapter(adapter);
        } else {

            loading.setVisibility(View.VISIBLE);

            StickerApi.getInstance().getStickers("YOUR_STICKER_API_KEY")
                    .enqueue(new Callback<StickerResponse>() {
                        @Override
                        public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {
                            try {
                                Logger.log("getSticker: " + response.toString());
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().getItems() != null) {
                                            // Items are added to the shared list, so the cache is
                                            // filled for later sheets.
                                            stickers.addAll(response.body().getItems());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.log("Exception: " + e.toString());
                            }

                            // The adapter is set on both success and failure, so the spinner
                            // always goes away even if the list is empty.
                            StickerAdapter adapter = new StickerAdapter(stickers, AddTextActivity.this,
                                    AddTextActivity.this);
                            stickerList.setAdapter(adapter);
                            loading.setVisibility(View.GONE);
                        }


                        @Override
                        public void onFailure(Call<StickerResponse> call, Throwable t) {
                            Logger.log("onFailure: " + t.toString());
                            StickerAdapter adapter = new StickerAdapter(stickers, AddTextActivity.this,
                                    AddTextActivity.this);
                            stickerList.setAdapter(adapter);
                            loading.setVisibility(View.GONE);
                        }
                    });
        }


        stickerDialog.show();
    }

    @Override
    public void onStickerSelected(StickerItem item, ImageView view) {
        // Closes the sheet, then downloads the sticker image on the thread pool using the item's
        // URL.
        if (stickerDialog != null) stickerDialog.dismiss();
        new ImageDownloadTask(new BitmapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onBitmapLoaded(final Bitmap b) {
                if (b != null) {
                    // The entity is added inside post so that the overlay is changed on its own UI
                    // thread.
                    motionView.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageModel model = new ImageModel();
                            StickerEntity entity = new StickerEntity(model, b, motionView.getWidth(), motionView.getHeight());
                            motionView.addEntity(entity);
                        }
                    });
                } else {
                    // A null bitmap means the download failed, and nothing is added.
                    Logger.showToast(AddTextActivity.this, getString(R.string.khong_the_chon_sticker_nay));
                }

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getUrl());
    }

    /**
     * Runs the save in three stages on the thread pool: show the dialog, render the overlay to
     * tempFile, then start the FFmpeg command.
     */
    public final void saveVideo() {
        new SaveVideoTask(new SaveCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onPrepare() {
                // The thumbnail holds the entities and the drawing bitmap holds freehand strokes.
                // Either one ends up as the single overlay image.
                Bitmap bitmap = motionView.getThumbnailImage();
                Bitmap bitmapDrawing = motionView.getDrawingBitmap();
                // The thumbnail of the entities is the overlay. When a freehand drawing exists, it
                // becomes the bottom layer with the entities drawn over it, and that merged image
                // replaces tempFile, whose first file is deleted.
                tempFile = FileHelper.saveBitmap(bitmap);
                if (bitmapDrawing != null) {
                    Bitmap bitmapMerge = mergeBitmaps(bitmapDrawing, bitmap);
                    if (tempFile != null) FileHelper.delete(tempFile);
                    tempFile = FileHelper.saveBitmap(bitmapMerge);
                }
            }

            @Override
            public void onSave() {
                if (tempFile != null) {
                    // One time value is used for both savePath and the command's output name, so
                    // savePath matches the directory and name given to the command and cancel can
                    // delete that file.
                    long time = System.currentTimeMillis();
                    savePath = FileUtils.getOutputDirectory() + "video_master_" + time + ".mp4";
                    FfmpegCommand command = FfmpegCommand.Companion.getInstance(AddTextActivity.this);
                    command.setVideoFile(new File(videoUri.getPath()));
                    command.setImageFile(tempFile);
                    // A muted video is saved without its audio track.
                    command.setKeepAudio(volumeOn);
                    command.setOutputDirectory(FileUtils.getOutputDirectory());
                    command.setCallback(AddTextActivity.this);
                    command.setOutputName("video_master_" + time + ".mp4");
                    command.runCommand();
                } else {
                    // No overlay file could be written, so no command is started.
                    Logger.showToast(AddTextActivity.this, getString(R.string.khong_the_luu_video));
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onProgress(String progress, String type) {
        // Stores the job type before updating the message, so the cancel button knows whether a
        // save is running.
        processingType = type;

        try {
            progressDialog.setMessage(getString(R.string.dang_xu_ly) + " " + progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the shared FFmpeg loader and shows an unsupported-device toast when it reports not
     * loaded. Editing is not blocked either way.
     */
    public final void loadFFmpegLibrary() {
        try {
            if (!FFmpegLoader.getInstance(AddTextActivity.this).isLoaded()) {
                FFmpegLoader.getInstance(AddTextActivity.this);
            }
            Logger.log("loadFFMpegLibrary: " + FFmpegLoader.getInstance(AddTextActivity.this).isLoaded());
            if (!FFmpegLoader.getInstance(AddTextActivity.this).isLoaded()) {
                Logger.showToast(this, getString(R.string.thiet_bi_khong_ho_tro_chinh_sua_video));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result takes the base bitmap's size and config. The overlay is drawn unscaled at the
     * top-left corner, so an overlay smaller than a 1080 by 1920 base covers only its top-left
     * part, and a larger one is cropped.
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap, Bitmap overlay) {
        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(overlay, 0, 0, null);
        return combined;
    }

}
