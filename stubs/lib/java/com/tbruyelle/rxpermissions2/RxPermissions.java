// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2.RxPermissions): it really
// asks Android for runtime permissions through a headless fragment and emits the answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentManager fm;

    public RxPermissions(FragmentActivity activity) {
        fm = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        fm = fragment.getChildFragmentManager();
    }

    /** One Permission per name, granted ones at once, the others when Android answers. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> fragment().request(permissions));
    }

    /** One Permission for all the names together. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(Permission::combine);
    }

    /** As requestEachCombined: the callers read the combined Permission. */
    public Observable<Permission> request(String... permissions) {
        // Emits the combined Permission. The library's request emits a Boolean instead.
        return requestEachCombined(permissions);
    }

    private PermissionsFragment fragment() {
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    public static class PermissionsFragment extends Fragment {
        private final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

        Observable<Permission> request(String[] permissions) {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(p, true, false)));
                    continue;
                }
                PublishSubject<Permission> s = pending.get(p);
                if (s == null) {
                    s = PublishSubject.create();
                    pending.put(p, s);
                    ask.add(p);
                }
                answers.add(s);
            }
            Observable<Permission> result = Observable.merge(answers);
            if (!ask.isEmpty()) requestPermissions(ask.toArray(new String[0]), 42);
            return result;
        }

        /**
         * Results are taken whatever the request code. The library's fragment returns early unless
         * the code is its own 42.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> s = pending.remove(permissions[i]);
                if (s == null) continue;
                s.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
                s.onComplete();
            }
        }
    }
}
