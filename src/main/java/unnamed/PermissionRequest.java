package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and reports as one Boolean whether all of them are granted.
 */
public class PermissionRequest {
    public static final String FRAGMENT_TAG = "permission_request";
    public static final int REQUEST_CODE = 42;
    public FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true at once when every permission is already granted. Otherwise a headless fragment
     * asks the user and the answer arrives later, on the main thread, followed by completion.
     */
    public final Observable<Boolean> request(String... permissions) {
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        return fragment.subject;
    }

    public final boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Viewless fragment that makes the system request and receives its result.
     */
    public static class PermissionFragment extends Fragment {
        public final PublishSubject<Boolean> subject = PublishSubject.create();
        public String[] permissions;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        /**
         * An empty result (the request was interrupted) counts as a refusal.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
