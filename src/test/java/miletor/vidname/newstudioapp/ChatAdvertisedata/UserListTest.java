/*
 * Exercises the online users screen against a database seeded through put. setUp signs in
 * anonymously and writes the tester's own record, Mia, offline and last seen a day ago; the user
 * helper stamps each record's datelastlogin in UTC as now minus a given age, so tests place users
 * at chosen distances from the present. row lays the RecyclerView out at a fixed size so its
 * holders are bound, and get reads a path back through a single-value listener. The tests cover
 * which users are listed and which are deleted, the drawer header and presence flag, the row icons
 * and menu routes, the signed-out redirect, and the photo change flow from permission to crop to
 * the stored image URI.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.TestApp;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The online users screen (UserListDisplayActivity, J10) on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    /**
     * Ages in milliseconds, so 2 * DAY + HOUR is 172800000 + 3600000 = 176400000 ms.
     */
    static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    /**
     * The uid of the anonymous user signed in by setUp.
     */
    String me;

    @Before
    public void setUp() {
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        ValuesConst.totalinterclick = 2;
        ValuesConst.backinter = 2;
        FirebaseAuth.getInstance().signInAnonymously();
        me = FirebaseAuth.getInstance().getUid();
        // Mia is written offline and last seen a day ago, so she is never one of the listed users.
        put("Users/" + me, user("Mia", "India", "30", "Female", "false", DAY));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the write so the value is stored before the next step reads or lists it.
     */
    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        idle();
    }

    /**
     * Returns the value at path after idling, or null when no value arrived, as for a deleted
     * user.
     */
    static Object get(String path) {
        final Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                out[0] = s.getValue();
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        idle();
        return out[0];
    }

    /**
     * identifiercode is "id_" plus the name, so Ann's is id_Ann, which the call intent must carry.
     */
    static Map<String, Object> user(String name, String country, String age, String sex, String online, long ago) {
        Map<String, Object> u = new HashMap<>();
        u.put("username", name);
        u.put("country", country);
        u.put("age", age);
        u.put("sex", sex);
        u.put("identifiercode", "id_" + name);
        u.put("image", "default");
        u.put("isonlineperson", online);
        // A fixed pattern, Locale.US and UTC give the same stamp whatever the device zone; ago = 2
        // * HOUR yields the UTC time two hours before now.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        u.put("datelastlogin", utc.format(new Date(System.currentTimeMillis() - ago)));
        return u;
    }

    static View row(RecyclerView rv, int position) {
        // Without measure and layout no holder is bound and findViewHolderForAdapterPosition would
        // return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecentOnlineOthersPrunesTwoDayGapShowsHeaderAndTracksPresence() throws Exception {
        // Points Mia's image at a real 20x20 PNG file so the header has a photo to load.
        File photo = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png"), 20, 20);
        put("Users/" + me + "/image", Uri.fromFile(photo).toString());
        // Ann, online and seen 30 minutes ago, is the only user expected in the list.
        put("Users/u1", user("Ann", "Peru", "22", "Female", "true", 30 * MIN));
        // Bob, online two hours ago, stays in the database but is not listed; Cid, seen ten
        // minutes ago, is offline; Dee and Eve, two days and an hour and three days ago, get
        // deleted.
        put("Users/u2", user("Bob", "Chile", "40", "Male", "true", 2 * HOUR));
        put("Users/u3", user("Cid", "Cuba", "33", "Male", "false", 10 * MIN));
        put("Users/u4", user("Dee", "Iran", "25", "Female", "true", 2 * DAY + HOUR));
        put("Users/u5", user("Eve", "Oman", "27", "Female", "true", 3 * DAY));
        ActivityController<UserListDisplayActivity> c = Robolectric.buildActivity(UserListDisplayActivity.class).setup();
        idle();
        UserListDisplayActivity a = c.get();

        RecyclerView rv = a.findViewById(R.id.rclViewUsers);
        // A single row: Ann, since Mia is the viewer and offline.
        assertEquals(1, rv.getAdapter().getItemCount());
        View r = row(rv, 0);
        assertEquals("Ann", text(r, R.id.tvUserNameMatch2));
        assertEquals("Peru", text(r, R.id.tvLiveInUserMatch));
        assertEquals("22", text(r, R.id.tvAgeMatchuser));
        assertEquals("Female", text(r, R.id.tvGENDER));
        // The pruned records read back as null while Bob's is kept.
        assertNull(get("Users/u4"));
        assertNull(get("Users/u5"));
        assertNotNull(get("Users/u2"));

        View header = ((NavigationView) a.findViewById(R.id.nv)).getHeaderView(0);
        assertEquals("Mia", text(header, R.id.tvusername));
        assertEquals("India", text(header, R.id.tvCountry));
        assertEquals("30", text(header, R.id.tvageprofile));
        assertEquals("Female", text(header, R.id.tvsexprofile));
        // Glide puts the 20x20 photo, cropped to the view's size, in place of the 48px placeholder.
        final ImageView dp = header.findViewById(R.id.imgvMyphoto);
        // waitFor polls until Glide's bitmap replaces the placeholder, its width matching the
        // view's.
        TestApp.waitFor(() -> dp.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) dp.getDrawable()).getBitmap().getWidth() == dp.getWidth());

        assertEquals("true", get("Users/" + me + "/isonlineperson"));
        // Pausing writes "false" and resuming writes "true" again.
        c.pause();
        assertEquals("false", get("Users/" + me + "/isonlineperson"));
        c.resume();
        assertEquals("true", get("Users/" + me + "/isonlineperson"));
    }

    @Test
    public void listsAUserWhoseDeviceIsInAnotherTimeZone() {
        // Saved and restored in finally, since the default zone is shared by the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // Opens the screen once as Mia under New York before the sign-out, which marks her
            // online.
            Robolectric.buildActivity(UserListDisplayActivity.class).setup();
            idle();
            FirebaseAuth.getInstance().signOut();
            // A fresh anonymous sign-in gives a new uid, used for Zed.
            FirebaseAuth.getInstance().signInAnonymously();
            put("Users/" + FirebaseAuth.getInstance().getUid(), user("Zed", "Fiji", "35", "Male", "true", 0));
            // The list opens under another zone and must still show Mia as its one row, so her
            // stored time counts as recent whatever the reader's zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            UserListDisplayActivity a = Robolectric.buildActivity(UserListDisplayActivity.class).setup().get();
            idle();
            RecyclerView rv = a.findViewById(R.id.rclViewUsers);
            assertEquals(1, rv.getAdapter().getItemCount());
            assertEquals("Mia", text(row(rv, 0), R.id.tvUserNameMatch2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void rowIconsDrawerAndBackOpenTheirScreens() {
        // Ann, seen a minute ago, is the one row the icons act on.
        put("Users/u1", user("Ann", "Peru", "22", "Female", "true", MIN));
        UserListDisplayActivity a = Robolectric.buildActivity(UserListDisplayActivity.class).setup().get();
        idle();
        ShadowActivity sa = shadowOf(a);
        View r = row((RecyclerView) a.findViewById(R.id.rclViewUsers), 0);

        r.findViewById(R.id.imgvMessageMessage).performClick();
        Intent i = sa.getNextStartedActivity();
        assertEquals(OpenMessageChat.class.getName(), i.getComponent().getClassName());
        // The chat gets the database key u1, not the identifier code.
        assertEquals("u1", i.getStringExtra("userIDvisited"));
        r.findViewById(R.id.imgvVideoMssage).performClick();
        i = sa.getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), i.getComponent().getClassName());
        // The call gets Ann's identifiercode both as the sendclientid extra and in the static
        // DialerActivity.calleeId.
        assertEquals("id_Ann", i.getStringExtra("sendclientid"));
        assertEquals("id_Ann", DialerActivity.calleeId);

        Menu menu = ((NavigationView) a.findViewById(R.id.nv)).getMenu();
        menu.performIdentifierAction(R.id.ic_messaging, 0);
        assertEquals(ChatMassageScreen.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.ic_rating, 0);
        // Rating opens the market link for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), sa.getNextStartedActivity().getData());
        menu.performIdentifierAction(R.id.ic_shareapp, 0);
        i = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The share chooser wraps a send intent whose text ends with the app's store details path.
        Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
        menu.performIdentifierAction(R.id.gamezop, 0);
        assertEquals(GameZoneData.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        a.onBackPressed();
        idle();
        assertEquals(GuestorLoginPage.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutGoesToRegistration() {
        // With no one signed in, the screen sends the user to registration and finishes.
        FirebaseAuth.getInstance().signOut();
        UserListDisplayActivity a = Robolectric.buildActivity(UserListDisplayActivity.class).setup().get();
        assertEquals(RegisterUserGuest.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Writes a blank w by h ARGB_8888 bitmap as PNG; try-with-resources closes the stream even
     * when writing fails.
     */
    static File png(File f, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void changePhotoAsksStorageNeedsTheBoxCropsSquareAndWritesImage() throws Exception {
        UserListDisplayActivity a = Robolectric.buildActivity(UserListDisplayActivity.class).setup().get();
        idle();
        ShadowActivity sa = shadowOf(a);
        // Drains any intent started during setup so the later null check sees only this flow.
        sa.getNextStartedActivity();
        View header = ((NavigationView) a.findViewById(R.id.nv)).getHeaderView(0);
        header.findViewById(R.id.changePhoto).performClick();
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        // The photo button asks for storage write permission with request code 101.
        assertEquals(101, req.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants the permission and calls the result callback directly, as the system would after
        // the prompt.
        a.onRequestPermissionsResult(101, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnUpload).performClick();
        // Without the tick the popup shows the risk toast, stays open and starts nothing.
        assertEquals(a.getString(R.string.risk_deletaccount), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertNull(sa.getNextStartedActivity());
        ((CheckBox) popup.findViewById(R.id.cbCheckImageUpload)).setChecked(true);
        popup.findViewById(R.id.btnUpload).performClick();
        assertFalse(popup.isShowing());
        Intent chooser = sa.getNextStartedActivity();
        // The chooser wraps a GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A 60x40 picture is handed back as the picked file.
        File picked = png(new File(a.getCacheDir(), "picked.png"), 60, 40);
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = sa.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper, built from the crop intent, sets its OK result at once.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(CropImage.getActivityResult(cropped).getUri().getPath());
        // The 60x40 picture comes back 40x40: the square crop is bounded by the shorter side.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        // Feeding the crop result back makes the screen store the image and show the success
        // toast.
        sa.receiveResult(crop, Activity.RESULT_OK, cropped);
        idle();
        String image = (String) get("Users/" + me + "/image");
        assertTrue(image.startsWith("file:"));
        assertTrue(new File(Uri.parse(image).getPath()).isFile());
        // The username is still Mia, so writing the image leaves the rest of the record in place.
        assertEquals("Mia", get("Users/" + me + "/username"));
        assertEquals(a.getString(R.string.imagseccess), ShadowToast.getTextOfLatestToast());
    }
}
