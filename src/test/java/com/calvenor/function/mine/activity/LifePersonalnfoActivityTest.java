/*
 * Tests profile editing reached from the home screen's user-info entry: the nickname through
 * LifeMdyNicknameActivity, the birthday through DKYmdPickerActivity's wheels, and the avatar
 * through LifeUploadActivity's album pick. Each sub-screen is built from the intent the previous
 * screen started. Results are checked in the logged-in user's JSON, the profile's text views and
 * the last toast. The wheel helper fakes a tap with touch events, then advances the main looper so
 * the wheel's scroll finishes.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.common.activity.LifeUploadActivity;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.picker.DKYmdPickerActivity;
import com.calvenor.views.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile (nickname, birthday, avatar) from the mine tab. */
public class LifePersonalnfoActivityTest extends AppTest {

    /**
     * Reads a view's text by id; the view must be a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the wheel's row {@code rows} below its centre; the wheel scrolls it to the centre. */
    static void tapRow(WheelView wheel, int rows) {
        // Five rows are taken to share the wheel's height, so y = height / 2 + rows × rowHeight
        // lands in the row that many rows below the centre. For a 500 px wheel with rows 1,
        // rowHeight is 100 and y is 350.
        int rowHeight = wheel.getHeight() / 5;
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap with no movement.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Idling the main looper for 600 ms lets the wheel finish scrolling to the tapped row
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Picks a picture on the upload screen's album choice. */
    static void pickFromAlbum(LifeUploadActivity upload) throws Exception {
        upload.findViewById(R.id.mine_uphead_to_pic_ly).performClick();
        // The album choice starts an activity for result, and its request is taken so that an
        // answer can be delivered to it.
        ShadowActivity.IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
        // Writes a real 400 × 300 PNG to the cache dir so the upload screen has a decodable
        // picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the picture's file Uri as its data.
        shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static LifePersonalnfoActivity openProfile() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        home.findViewById(R.id.mine_head_userinfo_ly).performClick();
        return Robolectric.buildActivity(LifePersonalnfoActivity.class, nextStarted(home)).setup().get();
    }

    /** The birthday as the stand-in and the app's session both keep it. */
    private static void storeBirthday(JSONObject user, String yyyyMMdd) throws Exception {
        // SimpleDateFormat uses the default time zone, the same one the assertions format with, so
        // the day survives the round trip through milliseconds.
        Date birthday = new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd);
        user.put("birthday", birthday.getTime());
        // The user JSON gets milliseconds and the session gets the Date, so both hold the same
        // birthday before any screen opens.
        UserSessionManager.getInstance().setBirthday(RuntimeEnvironment.getApplication(), birthday);
    }

    private static DKYmdPickerActivity openBirthdayPicker(LifePersonalnfoActivity profile) throws Exception {
        profile.findViewById(R.id.mine_personal_birthday_ly).performClick();
        return Robolectric.buildActivity(DKYmdPickerActivity.class, nextStarted(profile)).setup().get();
    }

    @Test
    public void changesTheNicknameAndTheBirthday() throws Exception {
        JSONObject user = login("13800000038");
        storeBirthday(user, "19900307");
        LifePersonalnfoActivity profile = openProfile();
        // The nickname matches the last four digits of the login number 13800000038.
        assertEquals("用户0038", text(profile, R.id.mine_personal_nickname_date));
        assertEquals("1990-03-07", text(profile, R.id.mine_personal_birthday_date));

        profile.findViewById(R.id.mine_personal_nickname_ly).performClick();
        LifeMdyNicknameActivity nickname = Robolectric.buildActivity(LifeMdyNicknameActivity.class,
                nextStarted(profile)).setup().get();
        EditText edit = nickname.findViewById(R.id.mdy_nickname_edit);
        // The save button stays disabled while the field is empty and while it has one character.
        assertFalse(nickname.findViewById(R.id.mdy_nickname_btn).isEnabled());
        edit.setText("小");
        assertFalse(nickname.findViewById(R.id.mdy_nickname_btn).isEnabled());
        // Twelve characters are cut to the first ten.
        edit.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", edit.getText().toString());
        edit.setText("吃货阿明");
        nickname.findViewById(R.id.mdy_nickname_btn).performClick();
        // The screen finishes once the backend accepts the name, after which both the user JSON
        // and the profile text show it.
        waitUntil(nickname::isFinishing);
        assertEquals("吃货阿明", user.getString("nickname"));
        assertEquals("吃货阿明", text(profile, R.id.mine_personal_nickname_date));

        // The picker opens on the stored birthday; a tap on the year below moves it to 1989.
        DKYmdPickerActivity picker = openBirthdayPicker(profile);
        WheelView year = picker.findViewById(R.id.dk_ymd_dpicker_year);
        tapRow(year, 1);
        picker.findViewById(R.id.dk_ymd_dpicker_btn_sure).performClick();
        waitUntil(() -> "生日修改成功".equals(lastToast()));
        // Only the year changed, so the month and day stay 03-07.
        assertEquals("19890307", new SimpleDateFormat("yyyyMMdd").format(user.getLongValue("birthday")));
        assertEquals("1989-03-07", text(profile, R.id.mine_personal_birthday_date));
    }

    /** A leap day moved by the year wheel to a common year becomes February's last day. */
    @Test
    public void aLeapDayBirthdayMovedToACommonYearEndsOnFebruary28() throws Exception {
        JSONObject user = login("13800000039");
        // This is 29 February 2024. One row down on the year wheel is 2023, which has no 29
        // February, so the day becomes 28.
        storeBirthday(user, "20240229");
        LifePersonalnfoActivity profile = openProfile();
        DKYmdPickerActivity picker = openBirthdayPicker(profile);
        tapRow(picker.findViewById(R.id.dk_ymd_dpicker_year), 1);
        picker.findViewById(R.id.dk_ymd_dpicker_btn_sure).performClick();
        waitUntil(() -> "生日修改成功".equals(lastToast()));
        assertEquals("20230228", new SimpleDateFormat("yyyyMMdd").format(user.getLongValue("birthday")));
    }

    @Test
    public void uploadsTheAvatarPickedFromTheAlbumAndToastsAFailedPick() throws Exception {
        JSONObject user = login("13800000038");
        LifePersonalnfoActivity profile = openProfile();
        profile.findViewById(R.id.mine_personal_info_head).performClick();
        LifeUploadActivity upload = Robolectric.buildActivity(LifeUploadActivity.class,
                nextStarted(profile)).setup().get();
        // A picture that can't be read (gone from the album): the crop fails, a toast tells it, the screen stays.
        File notPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        // gone.png is never written, so the picked Uri points at a file that does not exist.
        upload.findViewById(R.id.mine_uphead_to_pic_ly).performClick();
        ShadowActivity.IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notPicture)));
        // The failed read shows life_uphead_sel_pic_err and leaves the upload screen open for
        // another pick.
        waitUntil(() -> upload.getString(R.string.life_uphead_sel_pic_err).equals(lastToast()));
        assertFalse(upload.isFinishing());

        pickFromAlbum(upload);
        // faceUrl is set in the backend before the upload screen finishes and before the success
        // toast, so each is awaited in turn.
        waitUntil(() -> user.getString("faceUrl") != null);
        waitUntil(upload::isFinishing);
        // The stand-in keeps the face before its answer, which brings the toast, reaches the app.
        waitUntil(() -> profile.getString(R.string.life_uphead_sec_tip).equals(lastToast()));
        assertTrue(user.getString("faceUrl").startsWith("/img/face_"));
    }

    /** On a 2x screen the birthday wheel's centred row keeps its 16sp size, on opening and after a scroll. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theBirthdayWheelsCentredRowKeepsItsTextSizeOnADenseScreen() throws Exception {
        // xhdpi has density 2, so the 16sp size in wheelview_text_max_size comes back from
        // getDimension as about 32 px. The centred row's size is compared with a 0.5 px tolerance.
        login("13800000038");
        LifePersonalnfoActivity profile = openProfile();
        DKYmdPickerActivity picker = openBirthdayPicker(profile);
        WheelView year = picker.findViewById(R.id.dk_ymd_dpicker_year);
        float large = picker.getResources().getDimension(R.dimen.wheelview_text_max_size);
        assertEquals(large, centredRow(year).getTextSize(), 0.5f);
        tapRow(year, 1);
        // After the tap, the centre moves to the next year, and that row must take the large size
        // too.
        assertEquals(large, centredRow(year).getTextSize(), 0.5f);
    }

    private static TextView centredRow(WheelView wheel) {
        // The wheel's first child holds one row view per item, so the centred row is the child at
        // getCurrentItem, and its tempValue view carries the text size.
        return ((ViewGroup) wheel.getChildAt(0)).getChildAt(wheel.getCurrentItem()).findViewById(R.id.tempValue);
    }
}
