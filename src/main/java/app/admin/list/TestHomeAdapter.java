/*
 * Shows one row per test with its date and its total, pass and fail counts, and turns taps into
 * navigation or deletion. Tapping a row checks TestResults for stored results of that test. It
 * then opens either the first-time marks entry screen or the update screen, passing the test id,
 * date, subject id and subject name as string extras. The delete icon asks for confirmation. On
 * confirmation it flags the test in TestTypes as deleted and not uploaded, removes its TestResults
 * rows, drops it from the in-memory list and finishes the hosting activity.
 */
package app.admin.list;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.school.common.TestItem;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;

import valnoto.schoolapp.R;
import valnoto.schoolapp.TestSection.NewTestMarksEntryActivity;
import valnoto.schoolapp.TestSection.UpdateTestMarksActivity;

import java.util.ArrayList;

public class TestHomeAdapter extends BaseAdapter {

    public String subjectName;
    public LayoutInflater inflater = null;
    /**
     * Shared and overwritten on each getView. The click handlers work from position and tests, not
     * from this field.
     */
    public TestHomeViewHolder holder = null;
    public Activity activity;
    public ArrayList<TestItem> tests;

    /**
     * The list reference is stored as given, so the caller and this adapter share one list, and a
     * deletion here also removes the entry from the caller's list.
     */
    public TestHomeAdapter(Activity activity, ArrayList tests, String subjectName) {
        this.activity = activity;
        this.tests = tests;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.subjectName = subjectName;
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new TestHomeViewHolder();
            convertView = inflater.inflate(R.layout.testhomelist, null);
            holder.dateView = convertView.findViewById(R.id.tv_test_date);
            holder.totalStudentsView = convertView.findViewById(R.id.tv_total_students);
            holder.passStudentsView = convertView.findViewById(R.id.tv_pass_students);
            holder.failStudentsView = convertView.findViewById(R.id.tv_fail_students);
            holder.deleteButton = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (TestHomeViewHolder) convertView.getTag();
        }
        holder.dateView.setText(DateUtils.formatDate(tests.get(position).testDate));
        holder.totalStudentsView.setText("Total Students : " + tests.get(position).totalStudents);
        holder.passStudentsView.setText("Total Pass : " + tests.get(position).totalPass);
        holder.failStudentsView.setText("Total Fail : " + tests.get(position).totalFail);
        // A new listener is bound on every getView, so a recycled row's icon acts on the test at
        // its current position rather than the one it showed before.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        // The row listener captures this call's position and is replaced each time the row is
        // rebound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int testId = tests.get(position).id;
                SQLiteOpenHelper helper = new SchoolDatabaseHelper(activity);
                SQLiteDatabase db = helper.getReadableDatabase();
                // count(*)>=1 gives 1 when at least one result row exists and 0 otherwise. For
                // example, a test with three stored results gives 1 and opens the update screen.
                String query = "select count(*)>=1 as counter from TestResults where test_id=" + testId;
                android.database.Cursor cursor = db.rawQuery(query, null);
                cursor.moveToFirst();
                // no stored results yet: open the entry screen, otherwise the update screen
                boolean isNewTest = cursor.getInt(cursor.getColumnIndex("counter")) == 1 ? false : true;
                cursor.close();
                Intent intent = null;
                if (isNewTest)
                    intent = new Intent(activity, NewTestMarksEntryActivity.class);
                else
                    intent = new Intent(activity, UpdateTestMarksActivity.class);
                // Every extra, the numeric ids and the date included, is put as a String.
                intent.putExtra("test_type_id", "" + testId);
                intent.putExtra("date", "" + tests.get(position).testDate);
                intent.putExtra("subject_id", "" + tests.get(position).subjectId);
                intent.putExtra("subject_name", subjectName);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class TestHomeViewHolder {
        public ImageView deleteButton;
        public TextView dateView;
        public TextView totalStudentsView;
        public TextView passStudentsView;
        public TextView failStudentsView;
    }

    public class DeleteClickListener implements View.OnClickListener {
        public final TestHomeAdapter adapter;
        public final int position;

        public DeleteClickListener(final TestHomeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The dialog is built on the hosting activity. The negative button has no listener, so
            // choosing no only dismisses it.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.adapter.activity);
            dialogBuilder.setTitle("Delete Test");
            dialogBuilder.setMessage("Are you sure you want to delete this test?");
            dialogBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
            dialogBuilder.setNegativeButton(android.R.string.no, null);
            dialogBuilder.setIcon(R.drawable.ic_baseline_delete_forever);
            dialogBuilder.show();
        }

        public class DeleteConfirmListener implements DialogInterface.OnClickListener {
            public final DeleteClickListener deleteListener;

            public DeleteConfirmListener(DeleteClickListener deleteListener) {
                this.deleteListener = deleteListener;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SQLiteOpenHelper helper = new SchoolDatabaseHelper(deleteListener.adapter.activity);
                // The test id is looked up when the user confirms, through the position stored
                // when the row was bound, so the list must still hold that test at that index.
                int testId = deleteListener.adapter.tests.get(deleteListener.position).id;
                SQLiteDatabase db = helper.getWritableDatabase();
                // the test is only flagged as deleted (and pending upload), its results are removed
                ContentValues values = new ContentValues();
                // is_uploaded set to 0 marks the deletion as a change still to be uploaded. update
                // returns the number of TestTypes rows changed, which is 1 when the id exists.
                values.put("is_uploaded", 0);
                values.put("is_deleted", 1);
                int update = db.update("TestTypes", values, "id = ? ", new String[]{String.valueOf(testId)});
                Log.i("=-=-=-=-=-", "TestTypes updated " + update);
                update = db.delete("TestResults",
                        "test_id=?",
                        new String[]{Integer.toString(testId)});
                Log.i("=-=-=-=-=-", "TestResults " + update);
                // The entry is dropped from the shared list before the activity is finished, so
                // anything holding the same list no longer sees this test.
                deleteListener.adapter.tests.remove(deleteListener.position);
                Toast.makeText(deleteListener.adapter.activity, "Test Deleted Successfully.", Toast.LENGTH_SHORT).show();
                // Here adapter resolves to the enclosing DeleteClickListener's field, the same
                // object as deleteListener.adapter.
                adapter.activity.finish();
            }
        }
    }
}
