/*
 * Runs a barcode scanning screen. onCreate wires the layout and the sound and flash toggles,
 * builds a detector whose processor feeds a tracker tied to the overlay, and creates the camera
 * source. onResume starts the camera off the main thread and onPause releases it.
 * onBarcodeDetected may beep, returns the raw value and format as the activity result and
 * finishes. onStop also finishes the activity, so it does not stay alive in the background.
 */
package pk.gov.elsatix.camera;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.vision.BarcodeDetectorOptions;
import com.google.android.gms.internal.vision.NativeBarcodeDetector;
import com.google.android.gms.vision.FocusingProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import app.barcode.BarcodeGraphic;
import app.barcode.BarcodeGraphicTracker;
import app.barcode.BarcodeResultHandler;
import app.barcode.CameraSource;

import java.io.IOException;

import pk.gov.elsatix.immunization.R;

public final class ScannerActivity extends AppCompatActivity implements BarcodeResultHandler.BarcodeListener {
    public CameraSource cameraSource;
    public CameraSourcePreview preview;
    public GraphicOverlay<BarcodeGraphic> graphicOverlay;
    public ImageView flashButton,soundButton;
    /**
     * The MyPrefs file holds SOUND as "1" or "0"; onBarcodeDetected reads the same key.
     */
    public SharedPreferences prefs ;
    public boolean autoFocus = true;
    /**
     * soundOn starts false whatever SOUND holds, so the first tap always stores "1".
     */
    public boolean flashOn=false,soundOn = false;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_barcode_scanning);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.loginTitleColor));
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        this.preview = findViewById(R.id.preview);
        this.graphicOverlay = findViewById(R.id.graphicOverlay);
        flashButton = findViewById(R.id.flash);
        soundButton = findViewById(R.id.sound);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the in-memory flag, saves the matching SOUND value and swaps the
                // icon.
                if(!soundOn)
                {
                    soundOn = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("SOUND", "1");
                    editor.apply();
                    soundButton.setImageResource(R.drawable.sound_btn);
                }
                else {
                    soundOn = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("SOUND", "0");
                    editor.apply();
                    soundButton.setImageResource(R.drawable.sound_btn_press);
                }
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No camera source is left after a failed start.
                if (cameraSource == null) return;
                // Flash state lives only in flashOn; each tap flips it and sends off or torch to
                // the camera source.
                if (flashOn)
                {
                    flashOn= false;
                    cameraSource.setFlashMode("off");
                    flashButton.setImageResource(R.drawable.flash_btn);
                }
                else {
                    flashOn=true;
                    cameraSource.setFlashMode("torch");
                    flashButton.setImageResource(R.drawable.flash_btn_press);
                }

            }
        });
        Context context = getApplicationContext();
        BarcodeDetectorOptions detectorOptions = new BarcodeDetectorOptions();
        NativeBarcodeDetector nativeDetector = new NativeBarcodeDetector(context, detectorOptions);
        BarcodeDetector detector = new BarcodeDetector(nativeDetector, null);

        // The tracker is given the overlay and this activity, and is then set on the processor
        // that the detector uses.
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(graphicOverlay, this);
        FocusingProcessor processor = new FocusingProcessor<>(null);
        processor.tracker = tracker;
        detector.setProcessor(processor);

        // Without the detector's dependencies only a warning is logged and a receiver registered;
        // the camera source is still created below.
        if (!detector.isOperational()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            registerReceiver(null, lowStorageFilter);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // With autoFocus true the source uses continuous picture focus.
        cameraSource = createCameraSource(detector, autoFocus);
    }
    public final void startCameraSource() {
        // A non-zero status shows the resolution dialog with request code 9001 on the main thread,
        // as this runs on the background executor. The camera start below is still attempted.
        final int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if(code != ConnectionResult.SUCCESS) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleApiAvailability.getInstance().getErrorDialog(ScannerActivity.this, code, 9001, null).show();
                }
            });
        }
        // Stays null after a failed start, so later resumes skip the camera until the activity is
        // created again.
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e("Barcode-reader", "Unable to start camera source.", e);
                // Released and nulled so the flash button and onPause leave it alone.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }
    /**
     * Static entry point used by the background task posted from onResume.
     */
    public static void startCameraAsync(final ScannerActivity activity) {
        activity.startCameraSource();
    }
    @SuppressLint("InlinedApi")
    private CameraSource createCameraSource(BarcodeDetector detector, boolean autoFocus) {
        Context context = getApplicationContext();
        CameraSource source = new CameraSource(null);
        // The application context is checked here, after the source has been constructed.
        if (context == null) {
            throw new IllegalArgumentException("No context supplied.");
        }
        source.context = context;
        // back-facing camera
        source.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Requests a 1600 x 1024 preview at 15 fps from the back camera; the flash starts unset.
        source.requestedPreviewWidth = 1600;
        source.requestedPreviewHeight = 1024;
        source.requestedFps = 15.0f;
        // With autoFocus false the focus mode stays null.
        source.focusMode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null;
        source.flashMode = null;
        // Frames are passed through this runnable to the detector.
        source.frameProcessor = source.new FrameProcessingRunnable(detector);
        return source;
    }
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // Reads the stored SOUND value rather than soundOn, so a choice saved in an earlier
        // session still applies.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String restoredText = prefs.getString("SOUND", "0");
        if (restoredText.equals("1")) {
            final ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            // short beep tone; the generator is released once it has played
            toneGen.startTone(ToneGenerator.TONE_CDMA_PIP, 100);
            // Releasing after 200 ms, twice the 100 ms tone length, lets the beep finish first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneGen.release();
                }
            }, 200);
        }
        // The caller receives the raw value under DATA and the format code under FORMAT with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("DATA", barcode.rawValue);
        intent.putExtra("FORMAT", barcode.format);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != preview)
            preview = null;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera for other apps; onResume starts it again.
        if (cameraSource != null) cameraSource.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AsyncTask.execute runs the camera start on a background executor, keeping it off the
        // main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ScannerActivity.startCameraAsync(ScannerActivity.this);
            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
        // Finishing here closes the scanner whenever it leaves the screen; with no result set the
        // caller gets RESULT_CANCELED.
        finish();
    }
}
