/*
 * Finds the camera whose facing matches the field and applies the supported preview size and fps
 * range closest to the requested values, plus any supported focus and flash mode. It turns the
 * preview to match the display and leaves each NV21 preview frame in a FrameProcessingRunnable,
 * whose thread passes the frames to the BarcodeDetector with the chosen preview size. Callers set
 * the public fields, frameProcessor included, before start and finish with release; start,
 * setFlashMode and release all lock the source.
 */
package app.barcode;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera with the requested settings, shows its preview and hands its frames (NV21) to the
 * detector on a thread of their own: only the newest frame waits, older ones are dropped.
 */
public class CameraSource {
    public Context context;
    public int facing;
    public int requestedPreviewWidth;
    public int requestedPreviewHeight;
    public float requestedFps;
    public String focusMode;
    public String flashMode;
    /**
     * Must be set before start, which feeds it frames and runs it on processingThread.
     */
    public FrameProcessingRunnable frameProcessor;
    public Camera camera;
    public Camera.Size previewSize;
    public Thread processingThread;

    public CameraSource(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera facing {@link #facing} and starts its preview on the holder's surface.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // Stops at the first camera with the wanted facing; id stays -1 when none matches.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) id = i;
        }
        if (id < 0) throw new IOException("Could not find requested camera.");
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        // the supported preview size and fps range nearest the requested ones
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The distance is the sum of the width and height differences. Requesting 1280x720,
            // 1280x960 scores 240 and 1920x1080 scores 1000, so 1280x960 wins; on a tie the
            // earlier size stays.
            if (previewSize == null || Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight)
                    < Math.abs(previewSize.width - requestedPreviewWidth) + Math.abs(previewSize.height - requestedPreviewHeight))
                previewSize = size;
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        int[] fpsRange = null;
        // Camera fps ranges are scaled by 1000, so 30 fps becomes 30000. Range [15000,30000] then
        // scores 15000 against 0 for [30000,30000], so the fixed range is chosen.
        int fps = (int) (requestedFps * 1000.0f);
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (fpsRange == null || Math.abs(fps - range[0]) + Math.abs(fps - range[1]) < Math.abs(fps - fpsRange[0]) + Math.abs(fps - fpsRange[1]))
                fpsRange = range;
        }
        parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Null or unsupported modes are skipped; getSupportedFlashModes is null-checked because
        // Android returns null for cameras without flash.
        if (focusMode != null && parameters.getSupportedFocusModes().contains(focusMode))
            parameters.setFocusMode(focusMode);
        if (flashMode != null && parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode))
            parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
        // getRotation gives 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        // The front camera is mirrored, so its angle is negated. A back camera at 90 with the
        // display at 0 gives 90; a front camera at 270 with the display at 0 gives (360 - 270) %
        // 360 = 90.
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360);
        // The callback only leaves the frame for the processor, which keeps detection out of the
        // camera's callback.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                frameProcessor.setNextFrame(data);
            }
        });
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        // The thread starts after previewSize is set, and run reads that size once at its start.
        processingThread = new Thread(frameProcessor);
        processingThread.start();
    }

    /**
     * Does nothing when no camera is open or the mode is unsupported; flashMode changes only after
     * the camera accepted the mode.
     */
    public synchronized void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                flashMode = mode;
            }
        }
    }

    /**
     * Stops the frame thread and the preview, and frees the camera.
     */
    public synchronized void release() {
        // The thread ends the next time it waits for a frame, because wait throws once the thread
        // is interrupted.
        if (processingThread != null) processingThread.interrupt();
        processingThread = null;
        if (camera != null) {
            // Clearing the callback first stops new frames reaching the processor while the camera
            // shuts down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Hands the newest preview frame to the detector, one at a time.
     */
    public class FrameProcessingRunnable implements Runnable {
        public final BarcodeDetector detector;
        public byte[] pendingFrame;

        public FrameProcessingRunnable(BarcodeDetector detector) {
            this.detector = detector;
        }

        public synchronized void setNextFrame(byte[] data) {
            pendingFrame = data;
            notifyAll();
        }

        @Override
        public void run() {
            Camera.Size size = previewSize;
            while (true) {
                byte[] frame;
                synchronized (this) {
                    try {
                        while (pendingFrame == null) wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    frame = pendingFrame;
                    pendingFrame = null;
                }
                // Detection runs outside the lock, so setNextFrame can store the following frame
                // meanwhile.
                detector.receiveFrame(frame, size.width, size.height);
            }
        }
    }
}
