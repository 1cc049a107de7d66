/*
 * Edits and saves the user's name and gender code through ValConstant. The "isEdit" extra decides
 * whether the form is prefilled from the stored values. The Save button writes both values before
 * it returns to TalkMainActivity.
 */
package miletor.vidname.newstudioapp.videocallutils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import miletor.vidname.newstudioapp.R;

/**
 * The profile screen: the user's name and gender (1 male, 2 female, 3 both). With "isEdit" it starts from the
 * stored values; saving stores them and brings TalkMainActivity back anew, so it shows them.
 */
public class user_add_details_activity extends AppCompatActivity {
    EditText edtUserName;
    RadioGroup rgGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_details_activity);
        edtUserName = findViewById(R.id.edtUserName);
        rgGender = findViewById(R.id.rgGender);
        // Without the extra, the form stays at its layout defaults and nothing stored is read.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            int gender = ValConstant.getGender(this);
            edtUserName.setText(ValConstant.getUserName(this));
            // Any stored code other than 2 or 3 checks rbMale, so an unexpected value still shows
            // a valid choice.
            rgGender.check(gender == 2 ? R.id.rbFemale : gender == 3 ? R.id.rbBoth : R.id.rbMale);
        }
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is -1 when no button is checked, and that falls through to code 1 in the
                // mapping below.
                int checked = rgGender.getCheckedRadioButtonId();
                // Surrounding spaces are trimmed, and an empty name is stored as it is, because
                // nothing here checks it.
                ValConstant.setUserName(user_add_details_activity.this, edtUserName.getText().toString().trim());
                ValConstant.setGender(user_add_details_activity.this, checked == R.id.rbFemale ? 2 : checked == R.id.rbBoth ? 3 : 1);
                // With CLEAR_TOP, the activities above an existing TalkMainActivity are cleared as
                // well. finish() then removes this form, so Back does not return to it.
                startActivity(new Intent(user_add_details_activity.this, TalkMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
