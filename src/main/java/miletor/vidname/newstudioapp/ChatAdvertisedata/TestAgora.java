package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.hbb20.CountryCodePicker;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;

import io.agora.rtm.RtmClient;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestAgora extends BaseCallActivity {
    public String strTag="jhj";


    public DatabaseReference reffUsr;
    public DatabaseReference reffRandom;
    public EditText textAege;

    public EditText textPhone;
    public CheckBox checkBox;
    public Button strtChat;
    int randomNumber;
    ProgressDialog pd;
    private CountryCodePicker pickerPhone;
    private CountryCodePicker pickerCountry;




    /**
     * Returns true if any one character of the set appears anywhere in channelName; an empty
     * string returns false.
     */
    public boolean checkSpecialCharacters(String channelName) {

        // Inside the class, "\\\\" is one literal backslash and the trailing "-" is a literal
        // hyphen, not a range.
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
        pd = new ProgressDialog(TestAgora.this);






        // Value in 0..4442 inclusive, chosen once per creation and drawn again after recreation.
        randomNumber = new Random().nextInt(4443);

    }

    /**
     * True when the string holds at least one ASCII digit 0-9; other digit scripts and an empty
     * string give false.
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
    public void onJoinChannelSuccess(String s, int i, int i1) {

    }

    @Override
    public void onUserJoined(int i, int i1) {

    }

    @Override
    public void onUserOffline(int i, int i1) {

    }

    public void startla(View view) {
    }
}
