/*
 * Robolectric tests of the admin flow for school type "2": logging in, logging out through back,
 * and adding, renaming and deleting classes, and subjects within a chosen class. Each change goes
 * through a dialog with one text field and an OK button. Private helpers log in, pick the school,
 * open a grid item, build the next started activity from its intent, find the dialog's field,
 * confirm, and read list rows as strings. unknownReply and handler are package-visible so other
 * tests can feed an unknown reply to any screen's handler.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.prefs.SessionPrefs;
import valnoto.schoolapp.Activities.AdminHomeActivity;
import valnoto.schoolapp.Activities.ClassesActivity;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.SubjectsActivity;

/** The admin home, and the admin's classes and subjects of Hope School (type 2). */
public class AdminClassesSubjectsTest extends AppTest {

    @Test
    public void adminLoginOpensHomeAndBackLogsOut() throws Exception {
        // The launched screen is cast to LoginActivity, and logIn fills the fields, clicks and
        // builds the home.
        LoginActivity login = (LoginActivity) Start.launch();
        AdminHomeActivity home = logIn(login);
        // After login a welcome toast shows and the login screen finishes.
        assertEquals("Welcome Admin", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // Back on the home logs out. The read of isLogin defaults to true, so the assertion fails
        // unless the key was stored as false. The home then starts LoginActivity again.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(new SessionPrefs(home).prefs.getBoolean("isLogin", true));
        LoginActivity again = next(home, LoginActivity.class);
        assertFalse(again.isFinishing());
        assertTrue(again.loginButton.isShown());
    }

    @Test
    public void classesAddRenameDeleteAndEmptyNameRefused() throws Exception {
        ClassesActivity screen = open(home(), 0, ClassesActivity.class);
        // The first class list load ends before anything is added.
        waitFor(() -> !screen.progressDialog.isShowing());

        screen.addClassButton.performClick();
        answer("A4-Nursery");
        waitFor(() -> rows(screen.classListView).contains("A4-Nursery"));
        screen.addClassButton.performClick();
        answer("A4-Class 1");
        waitFor(() -> rows(screen.classListView).contains("A4-Class 1"));

        screen.addClassButton.performClick();
        // An empty name is refused with this toast.
        answer("");
        assertEquals("Enter Text First", ShadowToast.getTextOfLatestToast());

        // Clicking a row opens the dialog filled with that row's name, and answering renames the
        // class.
        int nursery = rows(screen.classListView).indexOf("A4-Nursery");
        screen.classListView.performItemClick(row(screen.classListView, nursery), nursery, nursery);
        assertEquals("A4-Nursery", input().getText().toString());
        answer("A4-KG");
        waitFor(() -> rows(screen.classListView).contains("A4-KG"));
        assertFalse(rows(screen.classListView).contains("A4-Nursery"));

        // A long click asks for confirmation before deleting.
        longClick(screen.classListView, rows(screen.classListView).indexOf("A4-Class 1"));
        confirm();
        waitFor(() -> !rows(screen.classListView).contains("A4-Class 1"));
        assertTrue(rows(screen.classListView).contains("A4-KG"));

        // the list's and the change's handlers, on an answer they do not know
        unknownReply(handler(screen, 0), screen.progressDialog);
        unknownReply(handler(screen, 1), screen.progressDialog);

        // the school's last class deleted: the empty list that comes back empties the screen
        JSONArray classes = new JSONArray(post("http://school-api.example/api.php", "case", "getclasses", "type", "2"));
        for (int i = 0; i < classes.length(); i++) {
            if (!classes.getJSONObject(i).getString("class_name").equals("A4-KG")) {
                post("http://school-api.example/api.php", "case", "deleteclasses", "class_id", classes.getJSONObject(i).getString("id"));
            }
        }
        longClick(screen.classListView, rows(screen.classListView).indexOf("A4-KG"));
        confirm();
        waitFor(() -> !screen.progressDialog.isShowing());
        // The empty list that comes back clears every row.
        assertEquals(List.of(), rows(screen.classListView));
    }

    @Test
    public void subjectsOfAClassAddRenameDeleteAndEmptyNameRefused() throws Exception {
        // The class is added on the backend before the screen opens, so the spinner lists it.
        post("http://school-api.example/api.php", "case", "addclasses", "class_name", "A4-Subjects Class", "type", "2");
        SubjectsActivity screen = open(home(), 1, SubjectsActivity.class);
        waitFor(() -> screen.classNames.contains("A4-Subjects Class") && !screen.progressDialog.isShowing());
        screen.classSpinner.setSelection(screen.classNames.indexOf("A4-Subjects Class"));
        waitFor(() -> !screen.progressDialog.isShowing());
        // A new class starts with no subjects.
        assertTrue(rows(screen.subjectsList).isEmpty());

        screen.addButton.performClick();
        answer("A4-Urdu");
        waitFor(() -> rows(screen.subjectsList).contains("A4-Urdu"));
        screen.addButton.performClick();
        answer("A4-Maths");
        // The test waits on the count because row 1, A4-Maths, is used next.
        waitFor(() -> rows(screen.subjectsList).size() == 2);

        screen.addButton.performClick();
        answer("");
        assertEquals("Enter Subject First", ShadowToast.getTextOfLatestToast());

        screen.subjectsList.performItemClick(row(screen.subjectsList, 1), 1, 1);
        assertEquals("A4-Maths", input().getText().toString());
        answer("A4-Math");
        waitFor(() -> rows(screen.subjectsList).contains("A4-Math"));

        // Row 0 is A4-Urdu, so deleting it leaves only the renamed maths subject.
        longClick(screen.subjectsList, 0);
        confirm();
        waitFor(() -> !rows(screen.subjectsList).contains("A4-Urdu"));
        assertEquals(List.of("A4-Math"), rows(screen.subjectsList));
    }

    /** An answer the screen does not know (here an error page) closes its dialog with a message. */
    static void unknownReply(TextHttpResponseHandler handler, Dialog dialog) {
        // The dialog is shown first so the handler can be seen closing it. Clearing the toasts
        // makes only this reply's message count.
        dialog.show();
        ShadowToast.reset();
        // The handler is called directly with status 200 and null headers, without any network
        // request.
        handler.onSuccess(200, null, "<html>Error</html>");
        assertFalse(dialog.isShowing());
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
    }

    /** The screen's k-th (from 0, in the source's order) reply handler written inline, made as the screen makes it. */
    static TextHttpResponseHandler handler(Object screen, int k, Object... captured) throws Exception {
        // The loop tries the screen's numbered inline classes, Outer$1, Outer$2 and so on, and
        // counts k down over those extending TextHttpResponseHandler. It runs until the k-th
        // match; past the last inline class, Class.forName throws ClassNotFoundException.
        for (int i = 1; ; i++) {
            Class<?> inline = Class.forName(screen.getClass().getName() + "$" + i);
            if (TextHttpResponseHandler.class.isAssignableFrom(inline) && k-- == 0) {
                // The first declared constructor is used. An inline class's constructor takes the
                // enclosing screen first and then its captured values, so args is laid out the
                // same way.
                Constructor<?> make = inline.getDeclaredConstructors()[0];
                make.setAccessible(true);
                Object[] args = new Object[captured.length + 1];
                args[0] = screen;
                System.arraycopy(captured, 0, args, 1, captured.length);
                return (TextHttpResponseHandler) make.newInstance(args);
            }
        }
    }

    /**
     * Grants storage and network-state permissions, then logs in from a fresh login screen and
     * returns the home.
     */
    private static AdminHomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    private static AdminHomeActivity logIn(LoginActivity login) {
        login.numberInput.setText("123");
        login.passwordInput.setText("123");
        login.loginButton.performClick();
        return next(login, AdminHomeActivity.class);
    }

    /** Picks Hope School on the admin home and opens grid item `item`; the screen gets type "2". */
    private static <T extends Activity> T open(AdminHomeActivity home, int item, Class<T> cls) {
        // Index 1 picks Hope School. Idling lets the selection listener run before the grid click,
        // and the opened screen must carry type "2".
        home.schoolSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        home.gridView.performItemClick(row(home.gridView, item), item, item);
        T screen = next(home, cls);
        assertEquals("2", screen.getIntent().getStringExtra("type"));
        return screen;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must target the expected class before it is built, so opening the wrong
        // screen fails at this assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The field of the dialog on screen. */
    private static EditText input() {
        // The dialog's field is searched for from the latest dialog's decor view.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * A depth-first search that returns the first EditText found, or null. The loop condition
     * skips children of views that are not ViewGroups.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types `text` into the dialog's field and presses OK. */
    private static void answer(String text) {
        input().setText(text);
        confirm();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the OK click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longClick(ListView list, int position) {
        // The list's long-click listener is invoked directly with a row view built from the
        // adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    private static View row(AdapterView<?> list, int position) {
        // Each call builds a fresh row view, since no recycled view is passed.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are compared by each item's toString, which the assertions expect to be the
            // shown name.
            out.add(list.getAdapter().getItem(i).toString());
        }
        return out;
    }
}
