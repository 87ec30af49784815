/*
 * Tests the schedule detail screen's download button under Robolectric. Each test grants the
 * storage permissions, builds the screen from an intent carrying a schedule id and a date, and
 * seeds its scheduleDetails list. It then clicks the button and polls the main looper until the
 * outcome appears. One test checks the chooser intent and reads back the workbook written for that
 * date; the other blocks the export folder and expects an error alert with the progress dialog
 * cleared.
 */
package app.schedule.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;

import app.util.AppUtils;
import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.activity.ScheduleDetailActivity;
import pk.gov.elsatix.model.ScheduleDetail;

@RunWith(RobolectricTestRunner.class)
public class ExportScheduleTest {

    /**
     * Sets only the citizen and mobile numbers, the two values the sheet assertions read back;
     * every other field keeps its default.
     */
    static ScheduleDetail detail(String citizen, String mobile) {
        ScheduleDetail detail = new ScheduleDetail();
        detail.citizenNumber = citizen;
        detail.mobileNumber = mobile;
        return detail;
    }

    @Test
    public void downloadWritesXlsWithHeaderAndOneRowPerCitizenAndOpensIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("scheduleId", 7).putExtra("date", "05 March, 2021");
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        activity.scheduleDetails.add(detail("3520212345671", "03001234567"));
        activity.scheduleDetails.add(detail("3520298765432", "03211234567"));

        activity.findViewById(R.id.imageViewDownloadXlsFile).performClick();
        Intent chooser = null;
        // Gives the export up to 250 rounds of a 20 ms sleep plus a main-looper drain, about 5
        // seconds, to start an activity; if none starts, chooser stays null and the next line
        // throws.
        for (int i = 0; i < 250 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        // The started intent is a chooser that wraps the real view intent in EXTRA_INTENT, so the
        // type and the content-provider authority are read from the inner intent.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", view.getType());
        assertEquals("pk.gov.elsatix.immunization.provider", view.getData().getAuthority());

        // The workbook is found through AppUtils.getExportFilePath with the same date text the
        // intent carried, so the date passed here and in the intent must match; try-with-resources
        // closes the workbook even when an assertion fails.
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(AppUtils.getExportFilePath("05 March, 2021")))) {
            HSSFSheet sheet = workbook.getSheetAt(0);
            assertEquals("Schedule Detail", sheet.getSheetName());
            assertEquals("Citizen Number", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Mobile Number", sheet.getRow(0).getCell(1).getStringCellValue());
            // Row 0 is the header and data rows keep the order the details were added, so the
            // second citizen lands on row 2; a zero-based getLastRowNum of 2 means exactly three
            // rows and no extras.
            assertEquals("3520298765432", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals("03211234567", sheet.getRow(2).getCell(1).getStringCellValue());
            assertEquals(2, sheet.getLastRowNum());
        }
    }

    @Test
    public void aFailedExportClosesTheProgressAndAlerts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a file where the export folder belongs makes the write fail
        File folder = new File(Environment.getExternalStorageDirectory(), "Immunization");
        // Creating the parent directories first lets createNewFile put an ordinary file at the
        // exact path the export folder needs.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        Intent intent = new Intent().putExtra("scheduleId", 7).putExtra("date", "05 March, 2021");
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        activity.scheduleDetails.add(detail("3520212345671", "03001234567"));

        activity.findViewById(R.id.imageViewDownloadXlsFile).performClick();
        // Uses the same 5-second polling budget as the download test, this time waiting for any
        // alert dialog to be shown.
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("We cannot process your request for technical reasons, Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A null progressDialog on the ProgressDialogHelper singleton shows the failure path
        // dismissed and dropped the progress dialog before alerting.
        assertNull(ProgressDialogHelper.getInstance().progressDialog);
    }
}
