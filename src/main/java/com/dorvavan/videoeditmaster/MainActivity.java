/*
 * Lists the device's videos in a three-column grid and opens the editor for the one the user taps.
 * Every load starts in requestStoragePermission, which runs from onCreate, from a tap on tv_load,
 * or from onResume when the static Logger.shouldReload flag has been set by another screen. The
 * permission result goes to loadVideos, which runs a VideoLoadTask on a background pool. When the
 * task finishes, the task swaps in a new videos list and a new adapter together, because
 * onItemClick looks up the tapped position in that same list.
 */
package com.dorvavan.videoeditmaster;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvavan.videoeditmaster.activity.AddTextActivity;
import com.dorvavan.videoeditmaster.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.Logger;
import unnamed.PermissionRequest;
import unnamed.VideoClickListener;
import unnamed.VideoItem;
import unnamed.VideoLoadListener;
import unnamed.VideoLoadTask;

public class MainActivity extends AppCompatActivity implements VideoClickListener {
    /**
     * Replaced as a whole on each non-empty load, never appended to, so indexes from the adapter
     * always match this list.
     */
    public List<VideoItem> videos = new ArrayList<>();
    /**
     * Rebuilt on each successful load instead of being updated in place.
     */
    public VideoAdapter adapter;
    @BindView(R.id.rvDisplayVideo)
    public RecyclerView rvDisplayVideo;
    @BindView(R.id.tv_load)
    public TextView tv_load;
    @BindView(R.id.pb_loading)
    public ProgressBar pb_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        rvDisplayVideo.setLayoutManager(new GridLayoutManager(this, 3));
        // Lets RecyclerView skip re-measuring itself when the adapter changes, because item count
        // does not change the grid's size.
        rvDisplayVideo.setHasFixedSize(true);
        // Both start hidden; tv_load becomes visible only after a denial or an error, where it
        // serves as a retry button.
        pb_loading.setVisibility(View.GONE);
        tv_load.setVisibility(View.GONE);
        requestStoragePermission();

    }

    /**
     * Retry entry point: tv_load is only visible after a failed permission request, and tapping it
     * repeats the whole request and load.
     */
    @OnClick(R.id.tv_load)
    public void loadData() {
        requestStoragePermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload so that a later resume does not reload again
        // unless another screen sets the flag anew.
        if (Logger.shouldReload) {
            Logger.shouldReload = false;
            requestStoragePermission();
        }
    }


    public final void requestStoragePermission() {
        PermissionRequest request = new PermissionRequest(this);
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // onNext passes the granted result to loadVideos; onError shows the retry label and toast.
        // The Disposable is not kept, so nothing cancels the subscription when the activity goes
        // away.
        request.request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onError(Throwable e) {
                tv_load.setVisibility(View.VISIBLE);
                Logger.showToast(MainActivity.this, getString(R.string.ban_can_quyen_truy_cap_vao_file));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Boolean granted) {
                loadVideos(granted);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * With no permission, this only shows the retry label and a toast. With permission, it starts
     * a background VideoLoadTask whose callbacks update the views.
     */
    public final void loadVideos(boolean granted) {
        if (granted) {
            VideoLoadTask task = new VideoLoadTask(MainActivity.this, new VideoLoadListener() {
                @Override
                public void onPreExecute() {
                    pb_loading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPostExecute(List<VideoItem> videoItems) {
                    pb_loading.setVisibility(View.GONE);
                    tv_load.setVisibility(View.GONE);
                    // A null or empty result leaves the previous list and adapter in place and
                    // only shows a toast.
                    if (videoItems != null && videoItems.size() > 0) {
                        videos = videoItems;
                        adapter = new VideoAdapter(videos, MainActivity.this, MainActivity.this);
                        rvDisplayVideo.setAdapter(adapter);
                    } else
                        Logger.showToast(MainActivity.this, getString(R.string.no_found_video));
                }
            });
            // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of
            // queueing it on the default serial executor; the task gets no string parameters.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            tv_load.setVisibility(View.VISIBLE);
            Logger.showToast(MainActivity.this, getString(R.string.ban_can_quyen_truy_cap_vao_file));
        }
    }

    @Override
    public void onItemClick(int position) {
        // position comes from the adapter built over videos, so it indexes the current list. The
        // item's URI is passed to AddTextActivity under the "uri_video" key.
        Intent intent = new Intent(this, AddTextActivity.class);
        intent.putExtra("uri_video", videos.get(position).getUri());
        startActivity(intent);
    }

}
