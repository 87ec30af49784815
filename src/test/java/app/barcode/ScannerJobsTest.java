/*
 * Robolectric tests that run the barcode scanner end to end. Before each test a back camera is
 * registered with the shadow camera. The scanner is then opened and its preview surface created by
 * hand. Synthetic NV21 frames with a ZXing-rendered code are pushed through the camera's preview
 * callback, and the tests check the result intent, the beep, the button drawables and the camera
 * state. startHome gives a Home screen with no network and with stored login data. The helpers
 * poll with short sleeps and main-looper idles because decoding and camera work run off the main
 * thread.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pk.gov.elsatix.camera.ScannerActivity;
import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * The QR payload; once Home receives it, the ID digits appear in the search field as the
     * dashed CNIC checked in the first test.
     */
    static final String QR_TEXT = "PAK-NADRA-ID3520212345671|NAME";

    /**
     * Camera 0 is registered as a back camera for every test; the pause test later overwrites it
     * with a front camera so that a restart fails.
     */
    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Home with no network: its sync only shows the connection alert. */
    static HomeActivity startHome() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Home's connectivity check report that it is offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // commit writes synchronously, so the stored user data is in place before setup runs the
        // activity's lifecycle and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putString("userData", "{\"mobileNumber\":\"03001234567\",\"password\":\"1234\"}").commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the scanner and lets its preview surface appear, as the system would; waits for the camera. */
    static ScannerActivity startScanner(Intent intent) throws Exception {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        // Robolectric never creates the surface itself, so the test calls the callback to meet the
        // preview's second start condition.
        scanner.preview.surfaceCreated(scanner.preview.surfaceView.getHolder());
        // Polls for up to 200 × 20 ms = 4 s for the camera source's processing thread to appear.
        // On timeout the loop simply ends, and the later assertions fail instead.
        for (int i = 0; i < 200 && scanner.cameraSource.processingThread == null; i++) Thread.sleep(20);
        return scanner;
    }

    /** NV21 frame of the camera's preview size: white, with the code's modules black in the top left. */
    static byte[] frame(ScannerActivity scanner, BitMatrix code) {
        Camera.Size size = scanner.cameraSource.previewSize;
        // NV21 holds a full-size luminance plane followed by a chroma plane half that size, giving
        // width × height × 3/2 bytes; for example, 640 × 480 gives 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Every byte is set to 255, so the luminance plane is white.
        Arrays.fill(nv21, (byte) 255);
        // Each dark module becomes one black luminance pixel, offset by 20 in both x and y so that
        // a white margin surrounds the code. The row start (y + 20) × width keeps the rows
        // aligned. A null code leaves the frame blank.
        for (int y = 0; code != null && y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) nv21[(y + 20) * size.width + x + 20] = 0;
        return nv21;
    }

    /** Feeds the frame through the camera's preview callback and waits for the scanner's result. */
    static Intent scan(ScannerActivity scanner, byte[] nv21) throws Exception {
        // The frame is delivered as if the camera had produced it, so it follows the same path
        // through the frame processor as a real preview frame.
        shadowOf(scanner.cameraSource.camera).invokePreviewCallback(nv21);
        // Waits for up to 250 × 20 ms = 5 s. The main looper is idled on each pass so that results
        // posted from the decoding thread run and finish the activity.
        for (int i = 0; i < 250 && !scanner.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when the scanner never set a result.
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void qrScanFromHomeFillsSearchWithCnicAndBeeps() throws Exception {
        HomeActivity home = startHome();
        // Clicking the scan icon asks for camera permission; the test answers that request itself
        // with request code 1.
        home.findViewById(R.id.imageViewScanQrCode).performClick();
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant makes Home start the scanner for a result. The same intent is used to open the
        // scanner and later to hand the result back to Home.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = startScanner(started);
        // Sound is off on a fresh scanner, as the PDF417 test shows; this click turns it on, so
        // exactly one tone is expected.
        scanner.soundButton.performClick();

        Intent result = scan(scanner, frame(scanner, new QRCodeWriter().encode(QR_TEXT, BarcodeFormat.QR_CODE, 200, 200)));
        assertEquals(QR_TEXT, result.getStringExtra("DATA"));
        // The scanner returns the format as an int: 256 for this QR frame and 2048 for the PDF417
        // frame below.
        assertEquals(256, result.getIntExtra("FORMAT", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        // Delivering the result runs Home's result handling, which puts the dashed CNIC into the
        // search field.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("35202-1234567-1", home.searchEditText.getText().toString());
    }

    @Test
    public void pdf417FrameReturnsFormat2048WithoutBeepWhenSoundOff() throws Exception {
        ScannerActivity scanner = startScanner(null);
        // The ID sits at offset 42 of the payload; the test checks only that the whole text comes
        // back unchanged.
        String text = "0".repeat(42) + "3520212345671" + "END";
        Intent result = scan(scanner, frame(scanner, new PDF417Writer().encode(text, BarcodeFormat.PDF_417, 400, 120)));
        assertEquals(text, result.getStringExtra("DATA"));
        assertEquals(2048, result.getIntExtra("FORMAT", 0));
        // The sound button is not clicked here, so the default off state must play no tone.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void blankFrameYieldsNothing() throws Exception {
        ScannerActivity scanner = startScanner(null);
        // The test calls the detector directly, bypassing the camera callback. A blank frame holds
        // no code, so no result may be posted and the activity must keep running.
        scanner.cameraSource.frameProcessor.detector.receiveFrame(frame(scanner, null),
                scanner.cameraSource.previewSize.width, scanner.cameraSource.previewSize.height);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(scanner).getResultIntent());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void flashAndSoundButtonsToggle() throws Exception {
        ScannerActivity scanner = startScanner(null);
        Camera.Parameters parameters = scanner.cameraSource.camera.getParameters();
        // The shadow camera reports no flash modes until it is told some, so off and torch are
        // registered before the flash button is used.
        shadowOf(parameters).setSupportedFlashModes("off", "torch");
        scanner.cameraSource.camera.setParameters(parameters);
        // The first click switches the torch on and shows the pressed drawable; the second click
        // restores both.
        scanner.flashButton.performClick();
        assertEquals(R.drawable.flash_btn_press, shadowOf(scanner.flashButton.getDrawable()).getCreatedFromResId());
        assertEquals("torch", scanner.cameraSource.camera.getParameters().getFlashMode());
        scanner.flashButton.performClick();
        assertEquals(R.drawable.flash_btn, shadowOf(scanner.flashButton.getDrawable()).getCreatedFromResId());
        assertEquals("off", scanner.cameraSource.camera.getParameters().getFlashMode());

        // Sound state is drawn inversely: the pressed drawable is shown while sound is off ("0" or
        // not yet stored), and the plain one once SOUND is "1".
        assertEquals(R.drawable.sound_btn_press, shadowOf(scanner.soundButton.getDrawable()).getCreatedFromResId());
        scanner.soundButton.performClick();
        // Each click stores the choice in the scanner's preferences as the string "1" or "0" under
        // SOUND.
        assertEquals("1", scanner.prefs.getString("SOUND", null));
        assertEquals(R.drawable.sound_btn, shadowOf(scanner.soundButton.getDrawable()).getCreatedFromResId());
        scanner.soundButton.performClick();
        assertEquals("0", scanner.prefs.getString("SOUND", null));
        assertEquals(R.drawable.sound_btn_press, shadowOf(scanner.soundButton.getDrawable()).getCreatedFromResId());
    }

    /** Waits until the camera work queued on AsyncTask's serial executor has run. */
    static void drain() throws Exception {
        // The serial executor runs tasks one at a time in order, so a latch task queued now
        // finishes only after all the work queued before it. The await gives up after 10 s even if
        // the latch is never counted down.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void pauseFreesTheCameraAndAFailedRestartLeavesTheFlashInert() throws Exception {
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        ScannerActivity scanner = controller.get();
        // Lets the camera setup queued during setup finish before the surface is created.
        drain();
        scanner.preview.surfaceCreated(scanner.preview.surfaceView.getHolder());
        Camera camera = scanner.cameraSource.camera;
        // Pausing releases the camera object captured just before.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // Resume starts a new camera. No surfaceDestroyed was sent, so the preview still treats
        // the surface as available, and the new camera's preview runs once the queued work drains.
        controller.resume();
        drain();
        assertTrue(shadowOf(scanner.cameraSource.camera).isPreviewing());

        controller.pause();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Replacing camera 0's info with a front camera makes the next restart fail, after which
        // the scanner holds no camera source.
        ShadowCamera.addCameraInfo(0, front);
        controller.resume();
        drain();
        assertNull(scanner.cameraSource);
        // With no camera source, the flash click leaves flashOn false and throws nothing.
        scanner.flashButton.performClick();
        assertFalse(scanner.flashOn);
    }

    @Test
    public void refusedCameraPermissionShowsAlert() {
        HomeActivity home = startHome();
        // A denied permission starts no scanner and leaves an alert titled "Permission Access" as
        // the latest dialog.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Permission Access", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
