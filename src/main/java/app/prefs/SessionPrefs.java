/*
 * Wraps the private "MyData" shared preferences: it reads and writes the teacher id and writes the
 * date and the login flag, each setter committing at once.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // One editor is kept for the object's life and shared by all setters.
        editor = prefs.edit();
    }

    public String getTeacher() {
        // Gives the empty string when no teacher has been stored.
        return prefs.getString("teacher", "");
    }

    public void setDate(String date) {
        editor.putString("date", date);
        editor.commit();
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.editor.putBoolean("isLogin", loggedIn);
        this.editor.commit();
    }

    public void setTeacher(String sTeacherId) {
        editor.putString("teacher", sTeacherId);
        editor.commit();
    }

}
