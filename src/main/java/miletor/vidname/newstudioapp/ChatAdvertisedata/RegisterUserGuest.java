/*
 * Collects age, phone and country from a guest and turns them into an anonymous account, whose
 * profile is stored under the new auth uid. The guest number is drawn once in onCreate, so every
 * submit from the same screen uses the same name. The two regex helpers feed the phone check in
 * startla. As a BaseCallActivity the screen must answer the call callbacks; here they do nothing,
 * and the RTM client comes from the application object.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.hbb20.CountryCodePicker;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;
import miletor.vidname.newstudioapp.fileviews.conventional.UserUtil;

import io.agora.rtm.RtmClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUserGuest extends BaseCallActivity {
    public String strTag="jhj";


    public DatabaseReference userRef;
    public DatabaseReference reffRandom;
    public EditText textAge;

    public EditText textPhone;
    public CheckBox checkBox;
    public Button startButton;
    /**
     * Drawn once in onCreate from 0 to 4442, giving names from Guest0 to Guest4442; two guests can
     * draw the same number.
     */
    int randomNumber;
    ProgressDialog pd;
    private CountryCodePicker pickerPhone;
    private CountryCodePicker pickerCountry;




    /**
     * Returns true when the text holds any one of the listed characters, the space included;
     * find() stops at the first hit. For example, "+44 20" is true because of the plus, and "4420"
     * is false.
     */
    public boolean checkSpecialCharacters(String channelName) {

        Pattern pattern = Pattern.compile("[ $&+,:;=\\\\?@#|/'<>.^*()%!-]");
        Matcher matcher = pattern.matcher(channelName);

        boolean containsSpecialChars = matcher.find();

        if (containsSpecialChars) {
            Log.d("checkSpecialCharacters", "SPECIAL CHARS FOUND");
            return true;
        }else {
            return false;
        }
    }
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.testagora );
        pd = new ProgressDialog(RegisterUserGuest.this);
        textAge = findViewById(R.id.edtAge);
        textPhone = findViewById(R.id.edtPhone);
        pickerPhone = findViewById(R.id.ccpPhone);
        pickerCountry = findViewById(R.id.ccpCountry);
        checkBox = findViewById(R.id.cbTerms);
        startButton = findViewById(R.id.btnStart);






        // nextInt(4443) excludes 4443 itself, so the highest number is 4442.
        randomNumber = new Random().nextInt(4443);

    }

    /**
     * Returns true when at least one digit appears anywhere, with other characters around it
     * allowed; for example, "abc1" passes.
     */
    public boolean checkNumbers(String number) {

        Pattern pattern = Pattern.compile("[0123456789]");
        Matcher matcher = pattern.matcher(number);

        boolean containsNumbers = matcher.find();

        if (containsNumbers) {
            Log.d("checkSpecialCharacters", "Numbers FOUND");
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public RtmClient rtmClient() {
        return application().rtmClient();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    /**
     * Checks the form (a toast names the first mistake), signs in, writes Users/<uid> and opens
     * GuestorLoginPage.
     */
    public void startla(View view) {
        // Age is only checked for being non-empty, so any text is stored as typed.
        final String age = textAge.getText().toString().trim();
        String phone = textPhone.getText().toString().trim();
        if (age.isEmpty()) {
            Toast.makeText(this, R.string.reg_enter_age, Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone must contain a digit and none of the special characters. For example,
        // "5551234" passes, while "+1 555" fails on the plus and the space.
        if (checkSpecialCharacters(phone) || !checkNumbers(phone)) {
            Toast.makeText(this, R.string.reg_enter_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkBox.isChecked()) {
            Toast.makeText(this, R.string.reg_accept_terms, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog cannot be cancelled, so the user waits until sign-in completes; the callback
        // dismisses it first on both paths.
        pd.setMessage(getString(R.string.reg_wait));
        pd.setCancelable(false);
        pd.show();
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                pd.dismiss();
                if (!task.isSuccessful()) {
                    Toast.makeText(RegisterUserGuest.this, R.string.reg_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh identifier is made for each registration, and it goes both into the
                // profile and into SPUtils.
                String identifier = UserUtil.randomUserId();
                Map<String, Object> user = new HashMap<>();
                user.put("username", "Guest" + randomNumber);
                user.put("age", age);
                user.put("country", pickerCountry.getSelectedCountryName());
                user.put("identifiercode", identifier);
                user.put("image", "default");
                // These flags are stored as the strings "true" and "false", not as booleans, so
                // readers must compare text.
                user.put("isonlineperson", "true");
                user.put("datelastlogin", UserUtil.loginStampFormat().format(new Date()));
                user.put("rateApp", "false");
                // The node key is the auth uid, not the generated identifier; getUid() is set once
                // anonymous sign-in has succeeded.
                userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getUid());
                // The write is not awaited, and the next screen opens at once.
                userRef.setValue(user);
                SPUtils.saveUserId(getApplicationContext(), identifier);
                // This activity is not finished, so Back returns to the form.
                startActivity(new Intent(RegisterUserGuest.this, GuestorLoginPage.class));
            }
        });
    }
}
