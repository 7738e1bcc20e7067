/*
 * Validates the student edit form on the add/edit screen and, if the required fields are filled,
 * builds an editstudents request and hands it to the screen's submit method. A five-second guard
 * against repeated taps is kept in the screen's lastSubmitTime field. Blank address or phone
 * inputs reset the screen's stored values to empty strings before they are sent.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.Activities.AddEditStudentsActivity;

import com.loopj.android.http.RequestParams;

public class EditStudentClickListener implements View.OnClickListener {
    public final AddEditStudentsActivity addEditActivity;

    @Override
    public void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AddEditStudentsActivity addEditStudentsActivity = this.addEditActivity;
        // Ignore repeated taps within five seconds
        if (elapsedRealtime - addEditStudentsActivity.lastSubmitTime >= 5000) {
            // The timestamp is set before validation, so a tap that ends in Field Empty still
            // starts a new five-second wait.
            addEditStudentsActivity.lastSubmitTime = SystemClock.elapsedRealtime();
            if (this.addEditActivity.locationInput.getText().toString().equals("") || this.addEditActivity.locationInput.getText().toString().equals(null)) {
                this.addEditActivity.address = "";
            }
            if (this.addEditActivity.numberInput.getText().toString().equals("") || this.addEditActivity.numberInput.getText().toString().equals(null)) {
                this.addEditActivity.phoneNumber = "";
            }
            if (this.addEditActivity.isNotEmpty(this.addEditActivity.nameInput) && this.addEditActivity.isNotEmpty(this.addEditActivity.rollNumberInput) && this.addEditActivity.isNotEmpty(this.addEditActivity.fatherNameInput) && this.addEditActivity.isNotEmpty(this.addEditActivity.rollNumberInput)) {
                // Address and phone come from the stored fields, not the inputs, while name, roll
                // number and father name are read straight from the text boxes.
                RequestParams createParams = ParamsFactory.createParams("case", "editstudents");
                createParams.add("student_id", this.addEditActivity.studentId);
                createParams.add("profile_image", this.addEditActivity.profileImageData);
                createParams.add("roll_number", this.addEditActivity.rollNumberInput.getText().toString());
                createParams.add("name", this.addEditActivity.nameInput.getText().toString());
                createParams.add("address", this.addEditActivity.address);
                createParams.add("number", this.addEditActivity.phoneNumber);
                createParams.add("father_name", this.addEditActivity.fatherNameInput.getText().toString());
                // addParamAndBuild adds date_of_birth to the params as a side effect and returns a
                // builder holding the empty string, so current_class becomes just the selected
                // class id; for example, id 12 is sent as the text 12.
                createParams.add("current_class", ParamsAppender.addParamAndBuild(createParams, "date_of_birth", this.addEditActivity.dob, "").append(this.addEditActivity.classIds.get(this.addEditActivity.selectedClassIndex)).toString());
                createParams.add("school_leaving_date", this.addEditActivity.leavingDate);
                createParams.add("type", this.addEditActivity.type);
                this.addEditActivity.submitStudent(createParams);
            } else {
                Toast.makeText(this.addEditActivity, "Field Empty", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public EditStudentClickListener(AddEditStudentsActivity addEditStudentsActivity) {
        this.addEditActivity = addEditStudentsActivity;
    }
}
