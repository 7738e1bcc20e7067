package app.testmarks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.callbacks.HttpClientFactory;

/**
 * Loads the subjects of the class chosen in the spinner.
 */
public class ClassSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TestPreviewOverAllClassActivity activity;

    public ClassSpinnerListener(TestPreviewOverAllClassActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> listView, View v, int position, long id) {
        // classEntries must follow the spinner's order.
        activity.selectedClassId = String.valueOf(activity.classEntries.get(position));
        // Empties the old test list before the request, so another class's tests are not
        // shown while loading.
        if (activity.tests != null) {
            activity.tests.clear();
            activity.testAdapter.notifyDataSetChanged();
        }

        activity.progressDialog.setMessage("Getting Subjects Data");
        int timeForRESTCall = 90000;
        RequestParams params = new RequestParams();
        String methodName = "getsubjects";
        params.add("case", methodName);
        params.add("type", activity.schoolType);
        params.add("class_id", activity.selectedClassId);
        AsyncHttpClient client = HttpClientFactory.createClient(params, activity.logTag, timeForRESTCall);
        activity.progressDialog.show();
        // SubjectListResponseHandler dismisses the dialog shown above on success, on failure, and
        // on errors.
        client.post("http://school-service.example/api.php", params, new SubjectListResponseHandler(activity));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
