/*
 * Drives the admin's teacher and student screens end to end against the backend started by
 * AppTest. Each test logs in as admin through home() and reaches a list screen through open(),
 * which first creates any missing classes with direct post() calls. It then adds, edits and
 * deletes rows through the form activities. away() and back() move the list screen through the
 * lifecycle around each form, so its resume reloads from the backend, and waitFor() runs the main
 * looper until the reply has reached the adapter. Both tests end by giving reply handlers an
 * unrecognised answer through helpers shared with AdminClassesSubjectsTest.
 */
package valnoto.schoolapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnoto.schoolapp.AdminClassesSubjectsTest.handler;
import static valnoto.schoolapp.AdminClassesSubjectsTest.unknownReply;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.admin.list.StudentDeleteResponseHandler;
import app.admin.list.TeacherDeleteResponseHandler;
import app.callbacks.StudentClassesTextHandler;
import app.callbacks.TeacherClassListHandler;
import app.school.common.Student;
import app.school.common.Teacher;
import valnoto.schoolapp.Activities.AddEditStudentsActivity;
import valnoto.schoolapp.Activities.AddEditTeacherActivity;
import valnoto.schoolapp.Activities.AdminHomeActivity;
import valnoto.schoolapp.Activities.LoginActivity;
import valnoto.schoolapp.Activities.StudentActivity;
import valnoto.schoolapp.Activities.TeachersActivity;

/** The admin's teachers and students of a class of Hope School (type 2). */
public class AdminTeachersStudentsTest extends AppTest {

    @Test
    public void teachersOfAClassAddEditDeleteAndMissingInputRefused() throws Exception {
        // Grid item 2 leads to TeachersActivity. The list is asserted empty next, so this class
        // must have no teachers when the test starts.
        ActivityController<TeachersActivity> controller = open(home(), 2, TeachersActivity.class, "A4-Teachers Class");
        TeachersActivity screen = controller.get();
        assertTrue(screen.teachers.isEmpty());

        screen.addButton.performClick();
        // away() builds the form from the intent the click started and stops the list screen, as a
        // real form launch would.
        AddEditTeacherActivity add = away(controller, AddEditTeacherActivity.class);
        type(add.nameInput, "A4-Ali", add.cnicInput, "42101-1", add.locationInput, "Karachi",
                add.numberInput, "55540001", add.passwordInput, "pw1");
        // Every field except salary is filled and no join date is picked yet.
        submit(add.submitButton);
        assertEquals("Field Empty", ShadowToast.getTextOfLatestToast());
        add.salaryInput.setText("20000");
        submit(add.submitButton);
        // Salary is now set but the date is still missing, and the toast changes. The empty-field
        // check therefore runs before the date check.
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast());
        date(add.joinDateButton, 15);
        // The button shows day-month-year with a one-based month and no zero padding: 15 January
        // 2020 reads "15-1-2020".
        assertEquals("15-1-2020", add.joinDateButton.getText().toString());
        submit(add.submitButton);
        // The form finishes only after the save reply arrives. back() then restarts the list so it
        // loads the new teacher.
        waitFor(add::isFinishing);
        back(controller);
        waitFor(() -> rows(screen.teachersListView).contains("A4-Ali"));

        screen.addButton.performClick();
        AddEditTeacherActivity add2 = away(controller, AddEditTeacherActivity.class);
        type(add2.nameInput, "A4-Sara", add2.cnicInput, "42101-2", add2.locationInput, "Hyderabad",
                add2.numberInput, "55540002", add2.passwordInput, "pw2", add2.salaryInput, "25000");
        date(add2.joinDateButton, 16);
        submit(add2.submitButton);
        waitFor(add2::isFinishing);
        back(controller);
        // The second add is confirmed by the row count, not by name.
        waitFor(() -> rows(screen.teachersListView).size() == 2);

        // row() builds a fresh row view from the adapter, so this click runs the listener the
        // adapter sets on the row itself. Row 0 is the first teacher added.
        row(screen.teachersListView, 0).performClick();
        AddEditTeacherActivity edit = away(controller, AddEditTeacherActivity.class);
        assertEquals("A4-Ali", edit.nameInput.getText().toString());
        assertEquals("Karachi", edit.locationInput.getText().toString());
        type(edit.nameInput, "A4-Ali Khan", edit.salaryInput, "30000");
        submit(edit.submitButton);
        waitFor(edit::isFinishing);
        back(controller);
        waitFor(() -> rows(screen.teachersListView).contains("A4-Ali Khan"));
        // The reloaded list object carries the edited salary at index 0, not just the edited name.
        assertEquals("30000", screen.teachers.get(0).salary);

        // A long press on row 1 (the second teacher) shows a confirmation dialog. confirm() taps
        // its positive button.
        row(screen.teachersListView, 1).performLongClick();
        confirm();
        waitFor(() -> rows(screen.teachersListView).equals(List.of("A4-Ali Khan")));
        assertEquals("Teacher Deleted", ShadowToast.getTextOfLatestToast());

        // the handlers of the delete, the form, the class list and the teacher list, on an answer they do not know
        ProgressDialog dialog = new ProgressDialog(screen);
        unknownReply(new TeacherDeleteResponseHandler(screen.teachersAdapter, dialog), dialog);
        unknownReply(handler(edit, 0, dialog), dialog);
        // The class-list handler and the list handler are given the screen's own progressDialog.
        // The other two get the fresh one built above.
        unknownReply(new TeacherClassListHandler(screen), screen.progressDialog);
        unknownReply(handler(screen, 0), screen.progressDialog);
    }

    @Test
    public void studentsOfAClassAddWithAndWithoutPhotoEditDelete() throws Exception {
        AdminHomeActivity home = home();
        // Grid item 3 leads to StudentActivity.
        ActivityController<StudentActivity> controller = open(home, 3, StudentActivity.class, "A4-Students Class");
        StudentActivity screen = controller.get();
        int mine = screen.classNames.indexOf("A4-Students Class");
        assertTrue(screen.students.isEmpty());

        screen.floatingButton.performClick();
        AddEditStudentsActivity add = away(controller, AddEditStudentsActivity.class);
        pick(add.classSpinner, mine);
        // Tapping the image starts a picker for a result. The request code it uses is asserted
        // next.
        add.profileImageView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(69, picker.requestCode);
        Uri photo = Uri.parse("content://a4.photos/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is registered under a content URI in the shadow content resolver, so the form
        // can open that URI as if a gallery app had returned it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The encoded photo is kept so it can be compared with what the backend later returns for
        // this student.
        String sentPhoto = add.profileImageData;
        assertFalse(sentPhoto.isEmpty());
        // Name is left out, so the first submit must be refused with "Field Empty".
        type(add.rollNumberInput, "A4-1", add.fatherNameInput, "A4-Father");
        submit(add.submitButton);
        assertEquals("Field Empty", ShadowToast.getTextOfLatestToast());
        add.nameInput.setText("A4-Bilal");
        submit(add.submitButton);
        waitFor(add::isFinishing);
        back(controller);
        waitFor(() -> rows(screen.studentListView).contains("A4-Bilal"));

        screen.floatingButton.performClick();
        AddEditStudentsActivity add2 = away(controller, AddEditStudentsActivity.class);
        pick(add2.classSpinner, mine);
        type(add2.rollNumberInput, "A4-2", add2.nameInput, "A4-Hina", add2.fatherNameInput, "A4-Father 2");
        submit(add2.submitButton);
        waitFor(add2::isFinishing);
        back(controller);
        waitFor(() -> rows(screen.studentListView).size() == 2);
        // The first student keeps the exact photo data sent. The second, added without a photo,
        // comes back with an empty string.
        assertEquals(sentPhoto, screen.students.get(0).photo);
        assertEquals("", screen.students.get(1).photo);

        row(screen.studentListView, 0).performClick();
        AddEditStudentsActivity edit = away(controller, AddEditStudentsActivity.class);
        assertEquals("A4-Bilal", edit.nameInput.getText().toString());
        // The photo is waited for rather than asserted at once, so any queued main-looper work
        // runs before the comparison.
        waitFor(() -> sentPhoto.equals(edit.profileImageData));
        assertEquals(mine, edit.classSpinner.getSelectedItemPosition());
        edit.nameInput.setText("A4-Bilal Ahmed");
        submit(edit.submitButton);
        waitFor(edit::isFinishing);
        back(controller);
        waitFor(() -> rows(screen.studentListView).contains("A4-Bilal Ahmed"));
        // Editing only the name keeps the stored photo.
        assertEquals(sentPhoto, screen.students.get(0).photo);

        row(screen.studentListView, 1).performLongClick();
        confirm();
        // Unlike the teacher list, confirming a student delete finishes StudentActivity. The
        // screen is reopened through open(), which finds both classes already present and so posts
        // nothing new.
        waitFor(screen::isFinishing);
        StudentActivity reopened = open(home, 3, StudentActivity.class, "A4-Students Class").get();
        assertEquals(List.of("A4-Bilal Ahmed"), rows(reopened.studentListView));

        // the handlers of the delete, the form, the class list and the student list, on an answer they do not know
        ProgressDialog dialog = new ProgressDialog(reopened);
        unknownReply(new StudentDeleteResponseHandler(reopened.studentAdapter, dialog), dialog);
        unknownReply(handler(edit, 0, dialog), dialog);
        unknownReply(new StudentClassesTextHandler(reopened), reopened.progressDialog);
        unknownReply(handler(reopened, 0), reopened.progressDialog);
    }

    private static AdminHomeActivity home() {
        // Grants the permissions LoginActivity needs before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.numberInput, "123", login.passwordInput, "123");
        // next() asserts that this number and password lead to AdminHomeActivity.
        login.loginButton.performClick();
        return next(login, AdminHomeActivity.class).get();
    }

    /**
     * Picks Hope School on the admin home, opens grid item `item` (the screen gets type "2") and
     * picks the class `className` in its spinner. Classes not there yet are made, "A4-Other Class"
     * first, so that the picked class is never the spinner's first.
     */
    private static <T extends Activity> ActivityController<T> open(AdminHomeActivity home, int item, Class<T> cls,
                                                                   String className) throws Exception {
        // The class list is fetched as raw JSON text. A class counts as present when its quoted
        // name appears anywhere in that text.
        String api = "http://school-api.example/api.php", classes = post(api, "case", "getclasses", "type", "2");
        for (String name : new String[]{"A4-Other Class", className}) {
            if (!classes.contains('"' + name + '"')) {
                post(api, "case", "addclasses", "class_name", name, "type", "2");
            }
        }
        // School spinner position 1 is the one whose screens receive type "2", as asserted below.
        pick(home.schoolSpinner, 1);
        // performItemClick needs a view, so one is built from the grid's adapter for the same
        // position.
        home.gridView.performItemClick(home.gridView.getAdapter().getView(item, null, home.gridView), item, item);
        ActivityController<T> controller = next(home, cls);
        assertEquals("2", controller.get().getIntent().getStringExtra("type"));
        AdapterView<?> spinner = controller.get().findViewById(R.id.spinnerClasses);
        // getLatestDialog() is dereferenced here, so this relies on the screen having shown its
        // loading dialog.
        waitFor(() -> spinner.getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(spinner.getItemAtPosition(i));
        }
        // The class is in the spinner because of the posts above, so indexOf finds a real
        // position.
        pick((android.widget.Spinner) spinner, names.indexOf(className));
        // Picking a class starts another load with its dialog, so the wait is repeated.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return controller;
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps its extras, such as "type".
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The list screen opened a form: it goes to the background while the form shows. */
    private static <T extends Activity> T away(ActivityController<? extends Activity> list, Class<T> cls) {
        T form = next(list.get(), cls).get();
        // Pausing and stopping the list is what lets back() later run its restart and resume
        // callbacks.
        list.pause().stop();
        return form;
    }

    /** The form closed: the list screen shows again. */
    private static void back(ActivityController<? extends Activity> list) {
        list.restart().resume();
    }

    private static void type(Object... fieldsAndTexts) {
        // Arguments alternate field and text: an even index is an EditText, the next is its
        // String. An odd count overruns the array.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
        }
    }

    private static void pick(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling lets the spinner's selection listener run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The forms drop taps within 5 s of the last one: the user takes longer than that. */
    private static void submit(View button) {
        // Idling the paused main looper advances simulated time, so no real six seconds pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        button.performClick();
    }

    /** Picks day `day` of January 2020 in the date dialog the button opens. */
    private static void date(View button, int day) {
        button.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 0 is January.
        dialog.updateDate(2020, 0, day);
        // The positive button fires the date-set listener that writes the button text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row view on every call.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Any item that is not a Teacher is cast to Student, so another type throws
            // ClassCastException.
            out.add(item instanceof Teacher ? ((Teacher) item).name : ((Student) item).name);
        }
        return out;
    }
}
