/*
 * Admin home screen. A spinner of four school names picks a school id, and a grid of menu tiles
 * opens the matching management screen with that id passed as the "type" extra. The spinner
 * listener and the grid listener share selectedSchoolId, so the school selected at the moment a
 * tile is tapped is the one sent. Pressing back logs the admin out and returns to the login
 * screen.
 */
package valnoto.schoolapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import valnoto.schoolapp.R;
import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

import app.admin.list.AdminHomeAdapter;
import app.prefs.SessionPrefs;
import app.util.text.StringBuilderHelper;

import androidx.appcompat.app.AppCompatActivity;

public class AdminHomeActivity extends AppCompatActivity{
    public GridView gridView;
    public Spinner schoolSpinner;
    /**
     * The position in this array gives the school id: position 0 is id "1" and position 3 is id
     * "4".
     */
    public String[] schoolNames = {"Street School","Hope School","Ray Of Change","Drop Of Change"};
    /**
     * The default "1" matches the spinner's first item, so a tile tapped before any selection
     * callback still sends a valid id.
     */
    public String selectedSchoolId = "1";
    @Override
    public void onBackPressed()
    {
        // Back clears the logged-in flag before leaving, so it acts as logout and opens the login
        // screen instead of going back.
        new SessionPrefs(this).setLoggedIn(false);
        finish();
        startActivity(new Intent(AdminHomeActivity.this, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either action bar may be missing, and the caught NullPointerException keeps onCreate
        // going. If the support bar is null, the second hide call is never reached.
        try{
            getSupportActionBar().hide();
            getActionBar().hide();
        }catch (NullPointerException ignored){}
        setContentView(R.layout.activity_admin_home);

        schoolSpinner = findViewById(R.id.sp_schools);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,schoolNames);
        schoolSpinner.setAdapter(arrayAdapter);
        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions start at 0 while ids start at 1, so "Hope School" at position
                // 1 becomes "2".
                selectedSchoolId = StringBuilderHelper.newBuilder("").append(i+1).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gridView = (GridView) findViewById(R.id.simpleGridView);

        // Create the admin menu adapter and set it on the GridView
        AdminHomeAdapter adminAdapter = new AdminHomeAdapter(getApplicationContext());
        gridView.setAdapter(adminAdapter);


        // implement setOnItemClickListener event on GridView
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent loginSession = null;

                // Positions 0 to 8 map to nine screens. Any other position returns before the
                // intent is used, so the null starting value is never read.
                switch(position){
                    case 0:
                        loginSession = new Intent(AdminHomeActivity.this, ClassesActivity.class);
                        break;
                    case 1:
                        loginSession = new Intent(AdminHomeActivity.this, SubjectsActivity.class);
                        break;
                    case 2:
                        loginSession = new Intent(AdminHomeActivity.this, TeachersActivity.class);
                        break;
                    case 3:
                        loginSession = new Intent(AdminHomeActivity.this, StudentActivity.class);
                        break;
                    case 4:
                        loginSession = new Intent(AdminHomeActivity.this, ShowAttendanceActivity.class);
                        break;
                    case 5:
                        loginSession = new Intent(AdminHomeActivity.this, FeedbacksListActivity.class);
                        break;
                    case 6:
                        loginSession = new Intent(AdminHomeActivity.this, SearchStudentActivity.class);
                        break;
                    case 7:
                        loginSession = new Intent(AdminHomeActivity.this, TestPreviewOverAllClassActivity.class);
                        break;
                    case 8:
                        loginSession = new Intent(AdminHomeActivity.this, OverAllAttendanceActivity.class);
                        break;
                    default:
                        return;
                }

                // Every screen opened here receives the currently selected school id under the
                // "type" key.
                loginSession.putExtra("type",selectedSchoolId);
                startActivity(loginSession);
            }
        });
    }
}
