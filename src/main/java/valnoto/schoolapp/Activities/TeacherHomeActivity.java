/*
 * Home screen for a logged-in teacher: it rebuilds the teacher session from the JSON kept in
 * SessionPrefs, builds the DuoDrawer menu and keeps an AttendanceSliderFragment in the container.
 * When a network is available, onCreate posts a getstudents request and hands its reply and
 * progress dialog to TeacherHomeResponseHandler. The sync methods form a chain: syncSubjects
 * rewrites the Subjects table and calls syncAttendance, which calls syncTestTypes, which calls
 * syncTestResults. Each step after subjects downloads only when its local table has no rows, and
 * otherwise moves straight on to the next step. Every network step shows its own non-cancelable
 * dialog, and every client is created with a timeout value of 90000.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import valnoto.schoolapp.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AttendanceSliderFragment;
import app.callbacks.HttpClientFactory;
import app.callbacks.IntLogUtil;
import app.callbacks.LogHelper;
import app.callbacks.ExceptionLogger;
import app.callbacks.ParamsAppender;
import app.callbacks.ParamsFactory;
import app.callbacks.StringLogUtil;
import app.callbacks.TeacherHomeResponseHandler;
import app.admin.list.AttendanceSyncAdapter;
import app.school.common.AttendanceRecord;
import app.school.common.Teacher;
import app.school.common.TestItem;
import app.school.common.TestResult;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <strong>Class : TeacherHomeActivity</strong>
 * <p>
 * valnoto.schoolapp.Activities
 * <p>
 * Class To Show Teacher Home
 */
public class TeacherHomeActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener {

    /**
     * Adapter for the drawer entries; onCreate gives it menuOptions, and onOptionClicked passes
     * the chosen position to it.
     */
    public AttendanceSyncAdapter menuAdapter;
    /**
     * Created in onCreate after setContentView, because its constructor looks views up in the
     * inflated layout.
     */
    public DrawerViews drawerViews;
    /**
     * preferences holds the stored login; session is the Teacher parsed from it in onCreate, and
     * every request takes its type, classId or id from session.
     */
    public SessionPrefs preferences;
    public Teacher session;

    /**
     * Opened in onCreate; each sync step counts rows through it before fetching and writes the
     * downloaded rows into it.
     */
    public SchoolDatabaseHelper dbHelper;
    public ArrayList<AttendanceRecord> attendanceRecords;
    public ArrayList<TestItem> testTypes;
    public ArrayList<TestResult> testResults;

    /**
     * Replaced in onCreate by the R.array.menuOptions strings; entry 0 supplies the initial title.
     */
    public ArrayList<String> menuOptions = new ArrayList<>();
    /**
     * Tag passed to every log helper and HTTP client factory call in this activity.
     */
    public String logTag = "=-=-=-=-=-";

    /**
     * Gson instance used only to turn the stored teacher JSON into a Teacher.
     */
    public com.google.gson.Gson factory = new com.google.gson.Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A NullPointerException from an absent action bar ends this block at that call and is
        // ignored, so the layout below still loads.
        try {
            getSupportActionBar().hide();
            getActionBar().hide();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (NullPointerException e) {

        }

        setContentView(R.layout.activity_teacher_home);

        preferences = new SessionPrefs(this);
        // The name, number, type, classId and id read later in this class all come from this
        // parsed object.
        session = factory.fromJson(preferences.getTeacher(), Teacher.class);

        dbHelper = new SchoolDatabaseHelper(this);


        // Without a network the student request is skipped and no dialog is shown; the drawer is
        // still built.
        if (DateUtils.isNetworkAvailable(this))
        {
            // The user cannot dismiss this dialog; it is handed to TeacherHomeResponseHandler with
            // this activity, so closing it is left to that handler.
            final ProgressDialog progressDialog =  new ProgressDialog(this);
            progressDialog.setMessage("Syncing Data");
            progressDialog.setCancelable(false);
            progressDialog.show();


            RequestParams params = ParamsFactory.createParams("case","getstudents");
            // class_id is the StringBuilder returned by ParamsAppender.addParamAndBuild for the
            // type parameter, with session.classId appended; the subject and attendance requests
            // build class_id the same way.
            params.add("class_id", ParamsAppender.addParamAndBuild(params,"type", session.type,"").append(session.classId).toString());

            HttpClientFactory.createClient(params,logTag,90000).post("https://school-portal.example/api.php", params,new TeacherHomeResponseHandler(this,progressDialog));
        }


        menuOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));

        drawerViews = new DrawerViews();

        try {
            // A failure while installing the toolbar is only logged, so the drawer set-up below
            // still runs.
            drawerViews.setupToolbar();
        } catch (Exception e) {
            ExceptionLogger.logException(e,new StringBuilder("handleToolbar: "),logTag);
        }


        // Default Toggle
        menuAdapter = new AttendanceSyncAdapter(menuOptions,this);
        drawerViews.menuView.setOnMenuClickListener(this);
        drawerViews.menuView.setAdapter(menuAdapter);

        // The toggle ties the toolbar to the drawer layout and is registered as the drawer's
        // listener so it follows opening and closing.
        DuoDrawerToggle toggle = new DuoDrawerToggle(
                this, drawerViews.drawerLayout, drawerViews.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerViews.drawerLayout.setDrawerListener(toggle);

        // Sync the toggle indicator with the current drawer state
        toggle.syncState();

        // Position 0 is passed to the adapter and the title comes from the same entry, so the
        // screen starts on the first menu option.
        menuAdapter.onItemAction(0,true);
        setTitle(menuOptions.get(0));


        // The header shows the teacher's name in upper case and the teacher's number; the footer
        // button is labelled Logout.
        View header = drawerViews.menuView.getHeaderView();
        TextView logoTv = (TextView) header.findViewById(R.id.duo_view_header_text_title);
        logoTv.setText(session.name.toUpperCase());

        TextView roleTv = (TextView) header.findViewById(R.id.duo_view_header_text_sub_title);
        roleTv.setText(session.number);

        View footerView = drawerViews.menuView.getFooterView();
        Button footerTv = (Button) footerView.findViewById(R.id.duo_view_footer_text);
        footerTv.setText("Logout");

    }

    //Replaces the fragment in the container and commits the transaction
    public final void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment R.id.container holds; without the back stack entry,
        // Back does not bring it back.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commit schedules the transaction rather than running it at once.
        fragmentTransaction.commit();
    }

    //Hold menu view,drawer layout and toolbar
    public class DrawerViews {
        public DuoMenuView menuView;
        public Toolbar toolbar;
        public DuoDrawerLayout drawerLayout;


        /**
         * As an inner class it calls the activity's findViewById; menuView is taken from the
         * drawer layout rather than looked up by its own id.
         */
        public DrawerViews() {
            drawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer);
            menuView = (DuoMenuView) drawerLayout.getMenuView();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }

        /**
         * Makes the toolbar the support action bar; onCreate catches any exception from this call
         * and logs it.
         */
        void setupToolbar() {
            setSupportActionBar(toolbar);
        }

    }




    /**
     * Chain step after subjects. When StudentsAttendance already has rows, no request is made and
     * syncTestTypes runs at once. Otherwise getattendance is posted for this class and teacher,
     * each record is saved with saveAttendance, the slider fragment is recreated and syncTestTypes
     * runs.
     */
    public void syncAttendance() {

        // queryNumEntries counts every row, so a table holding any record, however old, skips the
        // download.
        if(DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "StudentsAttendance")


                <=0)
        {

            final ProgressDialog progressDialog =  new ProgressDialog(this);
            progressDialog.setMessage("Syncing Data");
            progressDialog.setCancelable(false);
            progressDialog.show();

            RequestParams params = ParamsFactory.createParams("case","getattendance");

            params.add("class_id",ParamsAppender.addParamAndBuild(params,"type",session.type,"").append(session.classId).toString());
            // session.id + "" turns the id into the String that RequestParams.add takes.
            params.add("teacher_id", session.id+"");

            AsyncHttpClient client = HttpClientFactory.createClient(params,logTag,90000);

            client.post("https://school-portal.example/api.php",params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                    // On failure the chain stops here: the dialog closes, a toast is shown and
                    // syncTestTypes is not called.
                    IntLogUtil.log("",i,logTag);
                    StringLogUtil.log("",s,logTag);

                    progressDialog.dismiss();
                    Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    // The empty and brace checks test t, the value returned by
                    // LogHelper.logAndConcat, while the array itself is parsed from the raw body
                    // s.
                    String t = LogHelper.logAndConcat("",i,logTag,"",s);
                    StringLogUtil.log("",t,logTag);
                    try {
                        // An empty reply still continues the chain; syncTestTypes is called first,
                        // so its dialog opens before this one is dismissed.
                        if (t.equals("[]"))
                        {
                            syncTestTypes();
                            progressDialog.dismiss();
                            return;
                        }

                        // A reply with no brace that is not [] is treated as an error and ends the
                        // chain.
                        if (t.contains("{"))
                        {
                            // A missing key or a body that is not an array throws into the catch
                            // below, and rows saved before the failing index stay stored; for
                            // example, if the third object lacks daily_feedback, two rows are
                            // kept, the fragment is not replaced and syncTestTypes never runs.
                            JSONArray jsonArray = new JSONArray(s);
                            for(int ind= 0; ind<jsonArray.length();ind++)
                            {
                                JSONObject record = jsonArray.getJSONObject(ind);
                                AttendanceRecord rec = new AttendanceRecord(
                                        record.getString("id"),
                                        record.getString("student_ids"),
                                        record.getString("teacher_id"),
                                        record.getString("class_id"),
                                        record.getString("type"),
                                        record.getString("date"),
                                        record.getString("total_students"),
                                        record.getString("total_present"),
                                        record.getString("daily_feedback"),
                                        record.getString("time_date")
                                );

                                dbHelper.saveAttendance(rec,1);
                            }




                            // The fragment is recreated only after all rows are saved, and
                            // syncTestTypes starts before this dialog is dismissed.
                            replaceFragment(new AttendanceSliderFragment(),false);
                            syncTestTypes();
                            progressDialog.dismiss();

                        }
                        else
                        {
                            progressDialog.dismiss();
                            Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        ExceptionLogger.logException(e,new StringBuilder("Error "),logTag);
                        progressDialog.dismiss();
                    }

                }
            });
        }
        else
        {
            Toast.makeText(this, "No sync for attendance", Toast.LENGTH_SHORT).show();
            syncTestTypes();
        }
    }





    /**
     * Starts the chain with no row-count guard: every call clears the Subjects table and refills
     * it from getsubjects. The reply t is first stored under "subjects" in the MyData preferences,
     * before any parsing, so it is kept even if parsing later fails; after the loop,
     * syncAttendance runs.
     */
    public void syncSubjects() {
            final ProgressDialog progressDialog =  new ProgressDialog(this);
            progressDialog.setMessage("Syncing Data");
            progressDialog.setCancelable(false);
            progressDialog.show();

            RequestParams params = ParamsFactory.createParams("case","getsubjects");

            params.add("class_id",ParamsAppender.addParamAndBuild(params,"type",session.type,"").append(session.classId).toString());
            AsyncHttpClient client = HttpClientFactory.createClient(params,logTag,90000);

            client.post("https://school-portal.example/api.php",params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    IntLogUtil.log("",i,logTag);
                    StringLogUtil.log("",s,logTag);

                    progressDialog.dismiss();
                    Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    String t = LogHelper.logAndConcat("",i,logTag,"",s);
                    StringLogUtil.log("",t,logTag);

                    SharedPreferences sharedPref = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("subjects",t);
                    // commit writes synchronously, so the stored value is saved before the parse
                    // begins.
                    editor.commit();

                    try {


                        // [] is accepted here as well: the table is cleared, nothing is inserted
                        // and the chain still moves on to syncAttendance.
                        if (t.contains("{") || t.equals("[]"))
                        {
                            JSONArray jsonArray = new JSONArray(s);

                            //Delete table
                            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                            // The delete runs before any insert, so an exception partway through
                            // leaves only the rows inserted up to that point.
                            sqLiteDatabase.delete("Subjects", null, null);
                            for(int ind= 0; ind<jsonArray.length();ind++)
                            {
                                JSONObject record = jsonArray.getJSONObject(ind);
                                String id = record.getString("id");
                                String subject_name = record.getString("subject_name");
                                String type = record.getString("type");
                                String class_id = record.getString("class_id");
                                String timestamp = record.getString("timestamp");

                                // The handle is fetched again on each pass because the end of the
                                // previous pass closes it.
                                sqLiteDatabase = dbHelper.getWritableDatabase();
                                // a mapping from the column names to the desired values
                                ContentValues values = new ContentValues();
                                values.put("id", id);
                                values.put("subject_name", subject_name);
                                values.put("type", type);
                                values.put("class_id", class_id);
                                values.put("timestamp", timestamp);

                                // insert returns -1 instead of throwing when a row is rejected, so
                                // that row is skipped and the loop goes on.
                                sqLiteDatabase.insert("Subjects", null, values);
                                sqLiteDatabase.close();
                            }


                            // syncAttendance shows its own dialog, when its table is empty, before
                            // this one is dismissed.
                            syncAttendance();
                            progressDialog.dismiss();

                        }
                        else
                        {
                            progressDialog.dismiss();
                            Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e)
                    {
                        ExceptionLogger.logException(e,new StringBuilder("Error "),logTag);
                        progressDialog.dismiss();
                    }

                }
            });

    }

    /**
     * Last step of the chain: it fetches only when TestResults has no rows, posts teacher_id to
     * all_testresults_fetch.php and stores each result with insertTestResult; no branch calls a
     * further step.
     */
    public void syncTestResults() {
        if(DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "TestResults")


                <=0)
        {

            final ProgressDialog progressDialog =  new ProgressDialog(this);
            progressDialog.setMessage("Syncing Data");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Params and client are built directly here instead of through ParamsFactory and
            // HttpClientFactory; setTimeout takes milliseconds, so 90000 is 90 seconds.
            RequestParams params = new RequestParams();
            params.add("teacher_id", session.id+"");
            Log.i(logTag,"TEst REults fetch\n"+params.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(90000);

            client.post("https://school-portal.example/testing_services/" + "all_testresults_fetch.php",params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    IntLogUtil.log("",i,logTag);
                    StringLogUtil.log("",s,logTag);

                    progressDialog.dismiss();
                    Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    String t = LogHelper.logAndConcat("all_testresults_fetch ",i,logTag,"",s);
                    StringLogUtil.log("all_testresults_fetch ",t,logTag);
                    try {
                        if (t.equals("[]"))
                        {
                            progressDialog.dismiss();
                            return;
                        }

                        if (t.contains("{"))
                        {
                            JSONArray jsonArray = new JSONArray(s);
                            for(int ind= 0; ind<jsonArray.length();ind++)
                            {
                                JSONObject record = jsonArray.getJSONObject(ind);
                               TestResult result = new TestResult();
                                // Each numeric field is read as a string and parsed, so a value
                                // such as "12.5" throws NumberFormatException, which the catch
                                // logs before dismissing the dialog.
                                result.teacherId = Integer.parseInt(record.getString("teacher_id"));
                                result.studentId = Integer.parseInt(record.getString("student_id"));
                                result.subjectId = Integer.parseInt(record.getString("subject_id"));
                                result.testId = Integer.parseInt(record.getString("test_id"));
                                result.type = Integer.parseInt(record.getString("school_type"));
                                result.obtainedMarks = Integer.parseInt(record.getString("obtained_marks"));
                                result.totalMarks = Integer.parseInt(record.getString("total_marks"));
                                result.passingMarks = Integer.parseInt(record.getString("passing_marks"));
                                // attendance, test_date and timestamp are kept as strings.
                                result.attendance = record.getString("attendance");
                                result.status = Integer.parseInt(record.getString("status"));
                                result.testDate = record.getString("test_date");
                                result.timeDate = record.getString("timestamp");

                                dbHelper.insertTestResult(result, 1);
                            }

                            progressDialog.dismiss();


                        }
                        else
                        {
                            progressDialog.dismiss();
                            Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        ExceptionLogger.logException(e,new StringBuilder("Error "),logTag);
                        progressDialog.dismiss();
                    }

                }
            });
        }
        else
        {
            Toast.makeText(this, "No sync for attendance", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chain step before results: when TestTypes has no rows it posts teacher_id to
     * all_testtypes_fetch.php and saves each test with saveTestTypeFromServer. An empty reply, a
     * fully saved batch or an existing table each go on to syncTestResults; failures stop the
     * chain.
     */
    public void syncTestTypes() {
        if(DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "TestTypes")


                <=0)
        {

            final ProgressDialog progressDialog =  new ProgressDialog(this);
            progressDialog.setMessage("Syncing Data");
            progressDialog.setCancelable(false);
            progressDialog.show();

            RequestParams params = new RequestParams();
            params.add("teacher_id", session.id+"");

            AsyncHttpClient client = HttpClientFactory.createClient(params,logTag,90000);

            client.post("https://school-portal.example/testing_services/" + "all_testtypes_fetch.php",params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    IntLogUtil.log("",i,logTag);
                    StringLogUtil.log("",s,logTag);

                    progressDialog.dismiss();
                    Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    String t = LogHelper.logAndConcat("",i,logTag,"",s);
                    StringLogUtil.log("",t,logTag);
                    try {
                        if (t.equals("[]"))
                        {
                            syncTestResults();
                            progressDialog.dismiss();
                            return;
                        }

                        if (t.contains("{"))
                        {
                            JSONArray jsonArray = new JSONArray(s);
                            for(int ind= 0; ind<jsonArray.length();ind++)
                            {
                                JSONObject record = jsonArray.getJSONObject(ind);
                                TestItem item = new TestItem();
                                // The item id comes from the server's local_id field, not from an
                                // id field.
                                item.id = Integer.parseInt(record.getString("local_id"));
                                item.subjectId = Integer.parseInt(record.getString("subject_id"));
                                item.teacherId = Integer.parseInt(record.getString("teacher_id"));
                                item.testType = record.getString("test_type");
                                item.type = Integer.parseInt(record.getString("school_type"));
                                item.totalStudents = Integer.parseInt(record.getString("total_students"));
                                item.totalPass = Integer.parseInt(record.getString("total_pass"));
                                item.totalFail = Integer.parseInt(record.getString("total_fail"));
                                item.testDate = record.getString("test_date");
                                item.timeDate = record.getString("timestamp");



                                dbHelper.saveTestTypeFromServer(item, 1);
                            }

                            syncTestResults();
                            progressDialog.dismiss();


                        }
                        else
                        {
                            progressDialog.dismiss();
                            Toast.makeText(TeacherHomeActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        ExceptionLogger.logException(e,new StringBuilder("Error "),logTag);
                        progressDialog.dismiss();
                    }

                }
            });
        }
        else
        {
            Toast.makeText(this, "No sync for attendance", Toast.LENGTH_SHORT).show();
            syncTestResults();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the container gets a fresh
        // AttendanceSliderFragment each time the activity returns to the foreground, without a
        // back stack entry.
        replaceFragment(new AttendanceSliderFragment(),false);
    }

    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // Only the adapter is told of the choice; no fragment is swapped here.
        menuAdapter.onItemAction(position, true);
    }

    //Logout: ends the teacher's session, so the next start asks for a login again
    @Override
    public void onFooterClicked() {
        // The flag and the stored teacher JSON are both cleared before LoginActivity starts, and
        // finish removes this screen so Back does not return to it.
        preferences.setLoggedIn(false);
        preferences.setTeacher("");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
