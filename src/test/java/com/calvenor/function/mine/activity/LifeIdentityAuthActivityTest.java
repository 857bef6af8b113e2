/*
 * Fills in the real-name form with a name, an ID number and two ID photos, submits it, and checks
 * which of the screen's layouts shows for each review state. open reaches the form from the
 * profile screen; photo goes through the upload screen and picks a picture from the album; fill
 * does both photos and shows that the submit button waits for a full number as well. The layouts
 * under review, passed and rejected are chosen by the server's answer, which the tests set through
 * the user record or through the number submitted.
 */
package com.calvenor.function.mine.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.common.activity.LifeUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.function.mine.activity.LifePersonalnfoActivityTest.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verify the real name with the ID number and both ID photos. */
public class LifeIdentityAuthActivityTest extends AppTest {

    /**
     * VISIBLE only; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(LifeIdentityAuthActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static LifeIdentityAuthActivity open(LifePersonalnfoActivity profile) throws Exception {
        profile.findViewById(R.id.mine_personal_verily_ly).performClick();
        return Robolectric.buildActivity(LifeIdentityAuthActivity.class, nextStarted(profile)).setup().get();
    }

    private static void photo(LifeIdentityAuthActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // The upload screen is the one the photo view starts, built from its intent.
        LifeUploadActivity upload = Robolectric.buildActivity(LifeUploadActivity.class, nextStarted(screen))
                .setup().get();
        pickFromAlbum(upload);
        waitUntil(upload::isFinishing);
        // The picture comes as an event the upload screen posts to the main thread just before it finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form: the name, the number, then the two photos; submit waits for all four. */
    private static void fill(LifeIdentityAuthActivity screen, String number) throws Exception {
        View submit = screen.findViewById(R.id.iden_auth_sumbit_btn);
        ((EditText) screen.findViewById(R.id.iden_auth_name_edit)).setText("张三");
        ((EditText) screen.findViewById(R.id.iden_auth_number_edit)).setText(number.substring(0, 14));
        photo(screen, R.id.iden_auth_icon_face);
        photo(screen, R.id.iden_auth_icon_con);
        // Both photos and a name are in, yet the short number keeps submit off.
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.iden_auth_number_edit)).setText(number);
        // The complete number is the last thing missing.
        assertTrue(submit.isEnabled());
    }

    @Test
    public void submitsTheFormAndShowsItUnderReview() throws Exception {
        JSONObject user = login("13800000040");
        LifePersonalnfoActivity profile = Robolectric.buildActivity(LifePersonalnfoActivity.class).setup().get();
        LifeIdentityAuthActivity screen = open(profile);
        // The form's layout appears only once the review status has loaded.
        waitUntil(() -> shown(screen, R.id.life_indenauth_input_ly));
        assertFalse(screen.findViewById(R.id.iden_auth_sumbit_btn).isEnabled());
        fill(screen, "11010519491231002X");
        screen.findViewById(R.id.iden_auth_sumbit_btn).performClick();
        // After submitting, the form is replaced by the under-review layout.
        waitUntil(() -> shown(screen, R.id.life_indenauth_auting_ly));
        assertEquals(screen.getString(R.string.life_http_req_submit_suc), lastToast());
        assertFalse(shown(screen, R.id.life_indenauth_input_ly));
        // The row the server kept holds the full number and the user's id.
        JSONObject auth = backend.store.table("realNameAuths").get(0);
        assertEquals("11010519491231002X", auth.getString("idCardNo"));
        assertEquals(user.getIntValue("id"), auth.getIntValue("uid"));
        // The profile screen, still open, updates its status label without being built again.
        assertEquals("审核中", ((TextView) profile.findViewById(R.id.mine_personal_identify_mdy)).getText().toString());
        // Opened again, the screen shows the review the stand-in keeps.
        LifeIdentityAuthActivity again = open(profile);
        waitUntil(() -> shown(again, R.id.life_indenauth_auting_ly));
    }

    @Test
    public void aNumberFailingItsCheckIsRejectedAndTheFormOffersAgain() throws Exception {
        login("13800000040");
        // Built directly, as the form needs no intent.
        LifeIdentityAuthActivity screen = Robolectric.buildActivity(LifeIdentityAuthActivity.class).setup().get();
        waitUntil(() -> shown(screen, R.id.life_indenauth_input_ly));
        fill(screen, "440305199003071235");
        screen.findViewById(R.id.iden_auth_sumbit_btn).performClick();
        // The server rejects this number, so the rejected layout shows with the message for a
        // wrong number.
        waitUntil(() -> shown(screen, R.id.life_indenauth_err_ly));
        assertEquals(screen.getString(R.string.life_reality_err_info),
                ((TextView) screen.findViewById(R.id.iden_auth_icon_reject_tip)).getText().toString());
        screen.findViewById(R.id.iden_auth_reload_btn).performClick();
        assertTrue(shown(screen, R.id.life_indenauth_input_ly));
        // Reload shows the form again with its contents kept, so submit stays on.
        assertTrue(screen.findViewById(R.id.iden_auth_sumbit_btn).isEnabled());
    }

    @Test
    public void aPassedOrPhotoRejectedReviewIsShownOnOpening() throws Exception {
        JSONObject user = login("13800000040");
        // realStatus 1 opens on the passed layout.
        user.put("realStatus", 1);
        LifeIdentityAuthActivity passed = Robolectric.buildActivity(LifeIdentityAuthActivity.class).setup().get();
        waitUntil(() -> shown(passed, R.id.life_indenauth_suc_ly));
        // realStatus 3 opens on the rejected layout, with the message about the photos.
        user.put("realStatus", 3);
        LifeIdentityAuthActivity rejected = Robolectric.buildActivity(LifeIdentityAuthActivity.class).setup().get();
        waitUntil(() -> shown(rejected, R.id.life_indenauth_err_ly));
        assertEquals(rejected.getString(R.string.life_reality_err_pic),
                ((TextView) rejected.findViewById(R.id.iden_auth_icon_reject_tip)).getText().toString());
    }
}
