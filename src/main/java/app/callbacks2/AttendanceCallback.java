package app.callbacks2;

/**
 * Told when a student's present box is checked or unchecked, with the student's position in the
 * list.
 */
public interface AttendanceCallback {

    void onStudentCheckChanged(boolean isChecked, int position);

}
