/*
 * Drives a menu of DuoOptionView rows and the actions behind its positions: opening the feedback,
 * test and profile screens, and uploading locally stored attendance and test data to a server.
 * onItemAction reloads the pending rows from SchoolDatabaseHelper into the adapter's lists and
 * starts a chain of asynchronous posts. uploadAttendance, uploadTestTypes and uploadTestResults
 * each send the row at uploadIndex. Their success handlers either advance uploadIndex and call
 * their own method again, or reset it to 0 and hand over to the next stage, so one shared index
 * walks the three lists in turn. syncAttendance resends every attendance row, and
 * SyncResponseHandler advances it. A progressDialog must exist before any upload method runs,
 * since each one shows or dismisses it.
 */
package app.admin.list;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.Activities.EditProfileActivity;
import valnoto.schoolapp.Activities.FeedbackEntryActivity;
import valnoto.schoolapp.TestSection.TestHomeActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

import app.callbacks.ExceptionLogger;
import app.callbacks.LogHelper;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.callbacks.StringLogUtil;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.prefs.SessionPrefs;
import app.school.common.AttendanceRecord;
import app.school.common.Teacher;
import app.school.common.TestItem;
import app.school.common.TestResult;
import app.util.text.StringBuilderHelper;

public class AttendanceSyncAdapter extends BaseAdapter {
    /**
     * Filled from the database just before an upload run; together with pendingRecords and
     * pendingTestResults, these are the lists that uploadIndex points into.
     */
    public ArrayList<TestItem> pendingTestTypes;
    public ArrayList<String> names = new ArrayList<>();
    /**
     * Holds the row view last bound at each position, so that onItemAction can change the selected
     * state of every row.
     */
    public ArrayList<DuoOptionView> itemViews = new ArrayList<>();
    /**
     * Shared by all three upload stages and by syncAttendance; a stage resets it to 0 before it
     * hands over to the next stage.
     */
    public int uploadIndex = 0;
    public ArrayList<AttendanceRecord> todayRecords;
    public ArrayList<AttendanceRecord> pendingRecords;
    public ArrayList<TestResult> pendingTestResults;
    public SchoolDatabaseHelper dbHelper;
    public SessionPrefs preferences;
    /**
     * Created in onItemAction before an upload starts; the upload methods show it, and their
     * response handlers dismiss it.
     */
    public ProgressDialog progressDialog;
    public Teacher teacherSession;
    public Context context;

    @Override
    public int getCount() {
        return this.names.size();
    }

    @Override
    public Object getItem(int i) {
        return this.names.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public AttendanceSyncAdapter(ArrayList<String> arrayList, Context context) {
        this.names = arrayList;
        this.context = context;
        this.dbHelper = new SchoolDatabaseHelper(context);
        this.preferences = new SessionPrefs(context);
        // Reads the teacher stored as JSON in SessionPrefs through Gson; the upload requests take
        // the teacher's id, type and class id from this object.
        this.teacherSession = new com.google.gson.Gson().fromJson(this.preferences.getTeacher(), Teacher.class);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String str = this.names.get(i);
        // A recycled view is reused as it is; otherwise a new DuoOptionView is built in code, with
        // no layout inflation.
        if (view == null) {
            view = new DuoOptionView(viewGroup.getContext());
        }
        ((DuoOptionView) view).bind(str, null, null);
        // A position already seen replaces its entry; any other position is appended. The indexes
        // stay in step with positions only when positions are first bound in the order 0, 1, 2 and
        // so on.
        if (i < this.itemViews.size()) {
            this.itemViews.set(i, (DuoOptionView) view);
        } else {
            this.itemViews.add((DuoOptionView) view);
        }
        return view;
    }

    public void onItemAction(int position, boolean selected) {
        // Read on every call, even for positions that do not use it; only position 1 checks its
        // size.
        this.todayRecords = this.dbHelper.getAttendanceByDate(DateUtils.getCurrentDate());
        if (position == 1) {
            Intent intent = new Intent(this.context, FeedbackEntryActivity.class);
            // A new entry opens only when the saved date is not today and nothing is recorded for
            // today. When the saved date equals today, the screen opens in update mode whatever
            // the count. With another saved date and exactly one record today, it also opens in
            // update mode. With another saved date and two or more records, the toast is shown
            // instead.
            if (!DateUtils.getCurrentDate().equals(this.preferences.prefs.getString("date", "")) && this.todayRecords.size() == 0) {
                this.context.startActivity(intent);
            } else if (this.todayRecords.size() == 1 || DateUtils.getCurrentDate().equals(this.preferences.prefs.getString("date", ""))) {
                intent.putExtra("for", "update");
                this.context.startActivity(intent);
            } else {
                Toast.makeText(this.context, "You can't update", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 2) {
            this.context.startActivity(new Intent(this.context, TestHomeActivity.class));
        } else if (position == 3) {
            if (DateUtils.isNetworkAvailable(this.context)) {
                // All three lists are reloaded and uploadIndex is reset, so each run starts from
                // the first unsynced row in the database as it is now.
                this.pendingTestTypes = this.dbHelper.getUnsyncedTestTypes();
                this.pendingTestResults = this.dbHelper.getUnsyncedTestResults();
                this.pendingRecords = this.dbHelper.getUnsyncedAttendance();
                this.uploadIndex = 0;
                // A fresh non-cancelable dialog is made for each run; the upload methods show it
                // only when it is not already showing.
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.setMessage("Uploading Data");
                this.progressDialog.setCancelable(false);
                // Attendance is uploaded first, then test types, then test results
                if (this.pendingRecords.size() != 0) {
                    uploadAttendance();
                } else if (this.pendingTestTypes.size() != 0) {
                    uploadTestTypes();
                } else if (this.pendingTestResults.size() != 0) {
                    uploadTestResults();
                } else {
                    Toast.makeText(this.context, "All Data is uploaded", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.context, "No Internet Available", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 4) {
            String noInternet = "No Internet Available";
            if (!DateUtils.isNetworkAvailable(this.context)) {
                Toast.makeText(this.context, noInternet, Toast.LENGTH_SHORT).show();
            } else {
                ArrayList<AttendanceRecord> records = new ArrayList<>();
                // Reads every row of StudentsAttendance, not only the unsynced ones. On an empty
                // table moveToFirst finds nothing and isAfterLast is already true, so the loop
                // adds nothing.
                Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("select * from StudentsAttendance", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    records.add(new AttendanceRecord(cursor.getString(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("student_ids")),
                            cursor.getString(cursor.getColumnIndex("teacher_id")),
                            cursor.getString(cursor.getColumnIndex("class_id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("date")),
                            cursor.getString(cursor.getColumnIndex("total_students")),
                            cursor.getString(cursor.getColumnIndex("total_present")),
                            cursor.getString(cursor.getColumnIndex("daily_feedback")),
                            cursor.getString(cursor.getColumnIndex("time_date"))));
                    cursor.moveToNext();
                }
                cursor.close();
                // Replaces the pending attendance list with every row. syncAttendance reads
                // pendingRecords at uploadIndex, so it walks the whole table.
                this.pendingRecords = records;
                this.uploadIndex = 0;
                if (this.pendingRecords.size() != 0) {
                    // Nothing is sent until the user confirms; choosing No only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle("Sync All");
                    builder.setMessage("Have You Asked Admin Before Sync All?");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // syncAttendance calls setMessage and show on progressDialog, so the
                            // dialog is created here first; one made for position 3 may not exist.
                            AttendanceSyncAdapter.this.progressDialog = new ProgressDialog(AttendanceSyncAdapter.this.context);
                            AttendanceSyncAdapter.syncAttendance(AttendanceSyncAdapter.this);
                        }
                    };
                    builder.setPositiveButton("Yes", listener);
                    builder.setNegativeButton("No", null);
                    builder.show();
                } else {
                    Toast.makeText(this.context, "No Attendance Found", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (position == 5) {
            this.context.startActivity(new Intent(this.context, EditProfileActivity.class));
        }
        // The item at `position` receives `selected`, and every other item receives the opposite
        // value. getView keeps the latest view of each position at that index of `itemViews`.
        for (int index = 0; index < this.itemViews.size(); index++) {
            DuoOptionView itemView = this.itemViews.get(index);
            if (index == position) {
                itemView.setSelected(selected);
            } else {
                itemView.setSelected(!selected);
            }
        }
    }

    /**
     * Posts the attendance row at uploadIndex. pendingRecords must hold that index and
     * progressDialog must be set. The response handler moves on to the next row, then to test
     * types, then to test results.
     */
    public final void uploadAttendance() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // Starts from ParamsFactory.createParams with the case and addattendance pair; the other
        // two upload methods start from new RequestParams.
        RequestParams requestParams = ParamsFactory.createParams("case", "addattendance");
        // class_id is the text of the builder returned by ParamsAppender.addParamAndBuild for the
        // teacher's type, with the class id appended to it.
        requestParams.add("class_id", ParamsAppender.addParamAndBuild(requestParams, "type", this.teacherSession.type, "").append(this.teacherSession.classId).toString());
        requestParams.add("teacher_id", "" + this.teacherSession.id);
        requestParams.add("student_ids", this.pendingRecords.get(this.uploadIndex).studentIds);
        requestParams.add("date", this.pendingRecords.get(this.uploadIndex).date);
        requestParams.add("total_students", this.pendingRecords.get(this.uploadIndex).totalStudents);
        requestParams.add("total_present", this.pendingRecords.get(this.uploadIndex).totalPresent);
        requestParams.add("daily_feedback", this.pendingRecords.get(this.uploadIndex).dailyFeedback);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // Concatenating with an empty string turns a null body into the text null, which
                // matches no expected reply and ends in the Something Went Wrong branch.
                String response = "" + responseBody;
                try {
                    // Only this exact reply marks the row and advances. A reply containing
                    // "Attendace Not Inserted" dismisses the dialog and stops the chain. Any other
                    // reply also dismisses it and stops the chain, with a toast.
                    if (response.equals("Attendance Data Inserted")) {
                        AttendanceSyncAdapter.this.dbHelper.markAttendanceUploaded(AttendanceSyncAdapter.this.pendingRecords.get(AttendanceSyncAdapter.this.uploadIndex).id);
                        // With 3 pending rows, the chain sends indexes 0, 1 and 2. After index 2
                        // the test 2 < 2 fails, uploadIndex goes back to 0, and the test type
                        // stage begins, or else the test result stage.
                        if (AttendanceSyncAdapter.this.uploadIndex < AttendanceSyncAdapter.this.pendingRecords.size() - 1) {
                            AttendanceSyncAdapter.this.uploadIndex++;
                            AttendanceSyncAdapter.this.uploadAttendance();
                            return;
                        }
                        AttendanceSyncAdapter.this.uploadIndex = 0;
                        if (AttendanceSyncAdapter.this.pendingTestTypes.size() != 0) {
                            AttendanceSyncAdapter.this.uploadTestTypes();
                            return;
                        } else if (AttendanceSyncAdapter.this.pendingTestResults.size() != 0) {
                            AttendanceSyncAdapter.this.uploadTestResults();
                            return;
                        }
                    } else if (!response.contains("Attendace Not Inserted")) {
                        AttendanceSyncAdapter.this.progressDialog.dismiss();
                        Toast.makeText(AttendanceSyncAdapter.this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached after the last attendance row when no test data is pending, and on a
                    // reply containing the not-inserted text.
                    AttendanceSyncAdapter.this.progressDialog.dismiss();
                } catch (Exception e) {
                    // Any exception raised while handling the reply only dismisses the dialog, and
                    // the chain stops without a message.
                    AttendanceSyncAdapter.this.progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                // A failed request stops the chain at the current row and leaves uploadIndex
                // there; the next run from onItemAction starts again at 0.
                AttendanceSyncAdapter.this.progressDialog.dismiss();
                Toast.makeText(AttendanceSyncAdapter.this.context, "Server Down", Toast.LENGTH_SHORT).show();
            }
        };
        asyncHttpClient.post("https://school-server.example/api.php", requestParams, responseHandler);
    }

    /**
     * Sends the attendance row at adapter.uploadIndex as part of a full resend;
     * SyncResponseHandler increments uploadIndex and calls this method again until it reaches the
     * last row. The caller must set pendingRecords and progressDialog first.
     */
    public static void syncAttendance(AttendanceSyncAdapter adapter) {
        // Mark all test data as not uploaded so it gets sent again
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_uploaded", Integer.valueOf(0));
        SQLiteDatabase writableDatabase = adapter.dbHelper.getWritableDatabase();
        String whereClause = "";
        // This reset runs on every call, so it repeats once for each attendance row sent.
        writableDatabase.update("TestTypes", contentValues, whereClause, null);
        writableDatabase.update("TestResults", contentValues, whereClause, null);
        // The message is set on every call, but the dialog is shown only on the first call of a
        // run, since it stays showing between rows.
        adapter.progressDialog.setMessage("Uploading Complete Data");
        adapter.progressDialog.setCancelable(false);
        if (!adapter.progressDialog.isShowing()) {
            adapter.progressDialog.show();
        }
        // Unlike uploadAttendance, this request starts from empty params and goes to a different
        // endpoint.
        RequestParams requestParams = new RequestParams();
        requestParams.add("class_id", ParamsAppender.addParamAndBuild(requestParams, "type", adapter.teacherSession.type, "").append(adapter.teacherSession.classId).toString());
        requestParams.add("teacher_id", "" + adapter.teacherSession.id);
        requestParams.add("student_ids", adapter.pendingRecords.get(adapter.uploadIndex).studentIds);
        requestParams.add("date", adapter.pendingRecords.get(adapter.uploadIndex).date);
        requestParams.add("total_students", adapter.pendingRecords.get(adapter.uploadIndex).totalStudents);
        requestParams.add("total_present", adapter.pendingRecords.get(adapter.uploadIndex).totalPresent);
        requestParams.add("daily_feedback", adapter.pendingRecords.get(adapter.uploadIndex).dailyFeedback);
        new AsyncHttpClient().post("https://school-server.example/testing_services/" + "AllAttendanceUpload.php", requestParams, new SyncResponseHandler(adapter));
    }

    /**
     * Posts the test type at uploadIndex. progressDialog must be set and pendingTestResults
     * loaded, because the handler reads that list once it reaches the last test type.
     */
    public final void uploadTestTypes() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        RequestParams requestParams = new RequestParams();
        // teacher_id and school_type are each the text of the builder returned by
        // ParamsAppender.addParamAndBuild, with the teacher id and the type appended to them
        // respectively.
        requestParams.add("teacher_id", ParamsAppender.addParamAndBuild(requestParams, "type", this.pendingTestTypes.get(this.uploadIndex).testType, "").append(this.pendingTestTypes.get(this.uploadIndex).teacherId).toString());
        requestParams.add("subject_id", "" + this.pendingTestTypes.get(this.uploadIndex).subjectId);
        requestParams.add("school_type", ParamsAppender.addParamAndBuild(requestParams, "test_type", this.pendingTestTypes.get(this.uploadIndex).testType, "").append(this.pendingTestTypes.get(this.uploadIndex).type).toString());
        requestParams.add("total_students", "" + this.pendingTestTypes.get(this.uploadIndex).totalStudents);
        requestParams.add("total_pass", "" + this.pendingTestTypes.get(this.uploadIndex).totalPass);
        requestParams.add("total_fail", "" + this.pendingTestTypes.get(this.uploadIndex).totalFail);
        requestParams.add("test_date", this.pendingTestTypes.get(this.uploadIndex).testDate);
        requestParams.add("is_deleted", "" + this.pendingTestTypes.get(this.uploadIndex).isDeleted);
        // local_id carries the row's local database id; the handler uses the same id to mark or
        // delete that row.
        requestParams.add("local_id", "" + this.pendingTestTypes.get(this.uploadIndex).id);
        String tag = "=-=-=-=-=";
        Log.i(tag, requestParams.toString());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Sets a timeout of 90000 milliseconds, that is 90 seconds, for this request.
        asyncHttpClient.setTimeout(90000);
        asyncHttpClient.post("https://school-server.example/testing_services/" + "testtypes_insert.php", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // The reply is compared after it passes through LogHelper.logAndConcat, so the
                // exact-match checks below are made on what that method returns.
                String response = LogHelper.logAndConcat("", statusCode, "=-=-=-=-=", "", responseBody);
                StringLogUtil.log("", response, "=-=-=-=-=");
                try {
                    // These are exact matches. A reply containing "Not Inserted" dismisses the
                    // dialog. Any other reply without "Record Deleted" dismisses it with a toast.
                    if (response.equals("Test Type Inserted") || response.equals("Test Type Updated")) {
                        // A match sets is_uploaded to 1 on the row with this id. After the last
                        // test type, the chain moves on to the results with uploadIndex reset to
                        // 0; when no results are pending, it falls through and dismisses the
                        // dialog.
                        SQLiteDatabase writableDatabase = AttendanceSyncAdapter.this.dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("is_uploaded", Integer.valueOf(1));
                        writableDatabase.update("TestTypes", contentValues, "id = ? ", new String[]{"" + AttendanceSyncAdapter.this.pendingTestTypes.get(AttendanceSyncAdapter.this.uploadIndex).id});
                        if (AttendanceSyncAdapter.this.uploadIndex < AttendanceSyncAdapter.this.pendingTestTypes.size() - 1) {
                            AttendanceSyncAdapter.this.uploadIndex++;
                            AttendanceSyncAdapter.this.uploadTestTypes();
                            return;
                        } else if (AttendanceSyncAdapter.this.pendingTestResults.size() != 0) {
                            AttendanceSyncAdapter.this.uploadIndex = 0;
                            AttendanceSyncAdapter.this.uploadTestResults();
                            return;
                        }
                    } else if (!response.contains("Not Inserted")) {
                        if (response.contains("Record Deleted")) {
                            // The server reported the type as deleted, so the local row is
                            // removed, and the chain advances just as it does after a successful
                            // insert.
                            AttendanceSyncAdapter.this.dbHelper.deleteTestType(String.valueOf(AttendanceSyncAdapter.this.pendingTestTypes.get(AttendanceSyncAdapter.this.uploadIndex).id));
                            if (AttendanceSyncAdapter.this.uploadIndex < AttendanceSyncAdapter.this.pendingTestTypes.size() - 1) {
                                AttendanceSyncAdapter.this.uploadIndex++;
                                AttendanceSyncAdapter.this.uploadTestTypes();
                                return;
                            } else if (AttendanceSyncAdapter.this.pendingTestResults.size() != 0) {
                                AttendanceSyncAdapter.this.uploadIndex = 0;
                                AttendanceSyncAdapter.this.uploadTestResults();
                                return;
                            }
                        } else {
                            AttendanceSyncAdapter.this.progressDialog.dismiss();
                            Toast.makeText(AttendanceSyncAdapter.this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    AttendanceSyncAdapter.this.progressDialog.dismiss();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-=");
                    AttendanceSyncAdapter.this.progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                Log.i("=-=-=-=-=", "" + statusCode);
                Log.i("=-=-=-=-=", "" + responseBody);
                AttendanceSyncAdapter.this.progressDialog.dismiss();
                Toast.makeText(AttendanceSyncAdapter.this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the test result at uploadIndex, the last stage of a run. After the last result, or on
     * a reply containing Not Inserted, the dialog is dismissed and nothing more is uploaded.
     */
    public final void uploadTestResults() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        RequestParams requestParams = new RequestParams();
        // test_id is made by appending the test id to a builder obtained from
        // StringBuilderHelper.newBuilder.
        requestParams.add("test_id", StringBuilderHelper.newBuilder("").append(this.pendingTestResults.get(this.uploadIndex).testId).toString());
        requestParams.add("student_id", "" + this.pendingTestResults.get(this.uploadIndex).studentId);
        requestParams.add("obtained_marks", "" + this.pendingTestResults.get(this.uploadIndex).obtainedMarks);
        requestParams.add("status", "" + this.pendingTestResults.get(this.uploadIndex).status);
        requestParams.add("teacher_id", "" + this.pendingTestResults.get(this.uploadIndex).teacherId);
        requestParams.add("subject_id", "" + this.pendingTestResults.get(this.uploadIndex).subjectId);
        requestParams.add("school_type", "" + this.pendingTestResults.get(this.uploadIndex).type);
        requestParams.add("total_marks", "" + this.pendingTestResults.get(this.uploadIndex).totalMarks);
        requestParams.add("passing_marks", "" + this.pendingTestResults.get(this.uploadIndex).passingMarks);
        requestParams.add("attendance", this.pendingTestResults.get(this.uploadIndex).attendance);
        requestParams.add("test_date", this.pendingTestResults.get(this.uploadIndex).testDate);
        String tag = "=-=-=-=-=";
        Log.i(tag, requestParams.toString());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(90000);
        asyncHttpClient.post("https://school-server.example/testing_services/" + "testresults_insert.php", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                String response = "" + responseBody;
                StringLogUtil.log("Got Results data : ", response, "=-=-=-=-=");
                String tag = "=-=-=-=-=";
                try {
                    // Either exact reply marks the local result as uploaded through
                    // markTestResultUploaded, and the chain advances while uploadIndex is below
                    // the last index. With 4 results, posts go out for indexes 0 to 3, and the
                    // reply for index 3 falls through to the dismiss.
                    if (response.equals("Test Result Updated Successfully") || response.equals("Test Record Inserted")) {
                        AttendanceSyncAdapter.this.dbHelper.markTestResultUploaded(String.valueOf(AttendanceSyncAdapter.this.pendingTestResults.get(AttendanceSyncAdapter.this.uploadIndex).id));
                        Log.i(tag, "ID for update test result " + AttendanceSyncAdapter.this.pendingTestResults.get(AttendanceSyncAdapter.this.uploadIndex).id);
                        Log.i(tag, "Index " + AttendanceSyncAdapter.this.uploadIndex);
                        Log.i(tag, "" + (AttendanceSyncAdapter.this.uploadIndex < AttendanceSyncAdapter.this.pendingTestResults.size() - 1));
                        if (AttendanceSyncAdapter.this.uploadIndex < AttendanceSyncAdapter.this.pendingTestResults.size() - 1) {
                            AttendanceSyncAdapter.this.uploadIndex++;
                            AttendanceSyncAdapter.this.uploadTestResults();
                            return;
                        }
                    } else if (!response.contains("Not Inserted")) {
                        AttendanceSyncAdapter.this.progressDialog.dismiss();
                        Toast.makeText(AttendanceSyncAdapter.this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AttendanceSyncAdapter.this.progressDialog.dismiss();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-=");
                    AttendanceSyncAdapter.this.progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                // A failed request dismisses the dialog and stops the chain at the current result.
                Log.i("=-=-=-=-=", "" + statusCode);
                Log.i("=-=-=-=-=", "" + responseBody);
                AttendanceSyncAdapter.this.progressDialog.dismiss();
                Toast.makeText(AttendanceSyncAdapter.this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
