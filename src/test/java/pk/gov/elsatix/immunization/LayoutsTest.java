/*
 * Each LAYOUTS entry is turned into resource ids by reflection on R.layout and R.id, inflated with
 * a started screen as context, and searched for each id. A misspelled name fails with
 * NoSuchFieldException rather than an assertion. A final check clicks the sign-up screen's sign-in
 * link to confirm its android:onClick binding closes the screen.
 */
package pk.gov.elsatix.immunization;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pk.gov.elsatix.immunization.activity.MainActivity;
import pk.gov.elsatix.immunization.activity.ManualEntryActivity;

/** Inflates every layout under the app theme and checks that it holds each id its screen, adapter or dialog looks up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Each entry is a layout name followed by the id names to find in it. Names must match the
     * resource spelling exactly, including the acitivity_ prefix and mixed-case ids, because they
     * are looked up as Java fields. An entry with only a layout name, like activity_manual_entry,
     * checks just that it inflates.
     */
    private static final String[] LAYOUTS = {
            "activity_splash textViewVersion",
            "activity_alert textViewWeb textViewMobile textViewAlert",
            "activity_login mobileNumberET passwordEditText loginButton errorMessage forgotPin textViewSignUp",
            "activity_main mobileNumberET errorMessage mobileOperatorTextView constraintLayoutSpinner textViewSignIn",
            "activity_sms_code smsCodeET errorMessage resend_button",
            "activity_change_password passwordET reenterPasswordEditText submitButton errorMessage",
            "activity_home nameTV dateTV editTextSearch imageViewSearch imageViewScanQrCode textViewRegisteredCount"
                    + " textViewVaccinatedCount textViewPendingCount regPopulationTV address1 recyclerView2 textViewViewAll"
                    + " uploadImageView textViewViewAllActivity logoutImageView",
            "activity_search textViewCnics textViewDate imageViewVerificationIcon textViewVerified textViewCnic textViewMessage"
                    + " textViewDoselist imageViewBack buttonGiveVaccine adverseEffectButton noRecordLayout errorText textViewDueDate"
                    + " constraintLayoutYesNo yesButton noButton imageViewInjection messagesLayout message1Text message2Text"
                    + " message3Text message4Text",
            "activity_other_hu_search textViewCnics textViewDate imageViewVerificationIcon textViewVerified textViewCnic"
                    + " textViewMessage textViewDoselist imageViewBack yesButton noButton noRecordLayout errorText textViewDueDate",
            "activity_verify_sms_code verifyeditText login_button textViewCnic textViewDate imageViewVerificationIcon"
                    + " textViewVerified errortextView imageViewBack",
            "activity_give_vaccine textViewCnic textViewDate imageViewVerificationIcon textViewVerified imageViewBack"
                    + " batchNoTextView serialNoEditText VaccineNameTextView DoseNoTextView submitButton relativeLayoutSpinner",
            "activity_injection textViewCnic textViewDate imageViewVerificationIcon textViewVerified imageViewBack loginButton"
                    + " textViewDescription",
            "activity_adverse_effects textViewCnic textViewDate imageViewVerificationIcon textViewVerified vaccineD_TextView"
                    + " VaccineNameTextView batchNo_TextView doseCountTV name_TextView imageViewBack textViewDueDate submitButton"
                    + " relativeLayoutSpinner relativeLayoutOther otherEditText relativeLayoutSelectedItems selectedTextView",
            "activity_invalid_batch recyclerView imageViewBack noDataConstraintLayout",
            "activity_citizen_schedule citizenNumberTextView textViewDate imageViewVerificationIcon textViewVerified"
                    + " textViewCnic errorMessage imageViewBack scheduleCitizenButton continueButton resendCodeButton"
                    + " textViewDueDate mobileNumberET continueLayout citizenNameAddTextView vaccineSpinner vaccineTextView"
                    + " mobileOperatorTextView relativeLayoutSpinner",
            "activity_schedule_detail imageViewBack recyclerView imageViewDownloadXlsFile",
            "acitivity_scheduled_vaccine scheduleRecyclerView dateTextView nameTextView backButton refreshImageView",
            "acitivity_view_all_activities scheduleRecyclerView dateTextView nameTextView backButton refreshImageView",
            "activity_manual_entry",
            "activity_barcode_scanning preview graphicOverlay flash sound",
            "list_home_scheduled_item constraintLayoutParentView textViewScheduleDate textViewScheduleCount textViewSchedule",
            "list_all_schedule_item constraintLayoutParentView textViewScheduleDate textViewScheduleCount",
            "list_invalid_batch_item constraintLayoutParentView textViewCnic textViewBatchNo textViewMessage",
            "list_schedule_detail citizenNumberTextView mobileNumberTextView",
            "dialog_finish dialogIcon dialogTitle dialogMessage dialogOkButton",
            "dialog_confirmation dialogIcon dialogTitle dialogMessage dialogOkButton dialogCancelButton",
            "dialog_progress progressBar progressMessage"};

    @Test
    public void everyLayoutInflatesWithTheIdsItsCodeLooksUp() throws Exception {
        // The started screen supplies a themed context, so attributes in the layouts resolve
        // against the app theme as on a real screen.
        Activity activity = Robolectric.buildActivity(ManualEntryActivity.class).setup().get();
        for (String line : LAYOUTS) {
            // Splitting on single spaces means a doubled space would yield an empty name and a
            // NoSuchFieldException.
            String[] names = line.split(" ");
            // A parent is passed with attachToRoot false, so the root element's layout params are
            // resolved without the view being added anywhere.
            View root = LayoutInflater.from(activity).inflate(R.layout.class.getField(names[0]).getInt(null),
                    new FrameLayout(activity), false);
            for (int i = 1; i < names.length; i++) {
                // getInt(null) reads the static id value, and findViewById searches the root and
                // all its descendants; the message names the layout and the missing id.
                assertNotNull(names[0] + " lacks " + names[i], root.findViewById(R.id.class.getField(names[i]).getInt(null)));
            }
        }
        // android:onClick names a public method of the screen: the sign-in link closes the sign-up screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textViewSignIn).performClick();
        // isFinishing is true with no looper idle, so the screen starts closing inside the click
        // itself.
        assertTrue(main.isFinishing());
    }
}
