/*
 * Base activity for screens that save after a storage permission request. Subclasses implement
 * saveData, which runs only when request code 0 returns a single granted result, and back
 * navigation plays a slide animation.
 */
package app.school.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import valnoto.schoolapp.R;

import androidx.appcompat.app.AppCompatActivity;

public abstract class StorageSaveActivity extends AppCompatActivity {

    public abstract void saveData();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == 0) {
			// One result is expected because one permission is requested. A denial, or an empty
			// result array when the request is interrupted, shows the failure toast instead.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				saveData();
			else
				Toast.makeText(getApplicationContext(), "Saving FAILED!", Toast.LENGTH_SHORT).show();
		}
	}
}
