/*
 * Shows a student's stored profile picture on the add/edit screen, taken from the first object of
 * a JSON array reply. Its dp field is kept in profileImageData and decoded from Base64 into a
 * bitmap; an empty value shows the default user icon instead. Network failures and parse or decode
 * errors are ignored without any message, and the image view stays as it was.
 */
package app.callbacks;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AddEditStudentsActivity;
import valnoto.schoolapp.R;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentImageTextHandler extends TextHttpResponseHandler {
    public final AddEditStudentsActivity addEditActivity;

    public StudentImageTextHandler(AddEditStudentsActivity addEditStudentsActivity) {
        this.addEditActivity = addEditStudentsActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        try {
            if (str.equals("[]")) {
                Toast.makeText(this.addEditActivity, "Error in image", Toast.LENGTH_SHORT).show();
            } else if (str.contains("{")) {
                JSONObject jSONObject = new JSONArray(str).getJSONObject(0);
                this.addEditActivity.profileImageData = jSONObject.getString("dp");
                if (this.addEditActivity.profileImageData.equals("") || this.addEditActivity.profileImageData.equals(null)) {
                    this.addEditActivity.profileImageView.setImageResource(R.drawable.ic_user);
                    return;
                }
                // The raw string is stored before decoding, so the edit request still sends it
                // back even if decoding fails here.
                byte[] decode = Base64.decode(this.addEditActivity.profileImageData, Base64.DEFAULT);
                this.addEditActivity.profileImageView.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            }
        } catch (Exception ignored) {
        }
    }
}
