/*
 * Inflates the users management layout when the activity is created and looks up its
 * lv_teachers_list view by id.
 */
package valnoto.schoolapp.Activities;

import android.os.Bundle;
import android.widget.ListView;

import valnoto.schoolapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class UsersManagementActivity extends AppCompatActivity {

    ArrayList<String> users = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_management);

        ListView lv = (ListView) findViewById(R.id.lv_teachers_list);
    }




}
