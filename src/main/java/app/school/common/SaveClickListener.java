/*
 * On click, requests the external storage write permission with request code 0, which
 * StorageSaveActivity answers by saving or showing a failure toast.
 */
package app.school.common;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

public class SaveClickListener implements View.OnClickListener {

    public final StorageSaveActivity activity;

    public SaveClickListener(StorageSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }
}
