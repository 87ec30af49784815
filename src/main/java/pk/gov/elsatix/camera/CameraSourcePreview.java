/*
 * Hosts one SurfaceView child and starts the camera only when two flags are both set. start stores
 * the source and the overlay and sets startRequested; surfaceCreated sets surfaceAvailable.
 * Whichever of the two comes second triggers startIfReady. Once the camera has started, the
 * overlay is given the preview size and the facing, and its old graphics are cleared.
 */
package pk.gov.elsatix.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.barcode.CameraSource;

import java.io.IOException;

/**
 * Shows the camera preview on a SurfaceView. The camera starts once it has been asked to and the surface exists,
 * and is released when the surface goes.
 */
public class CameraSourcePreview extends ViewGroup implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public boolean startRequested, surfaceAvailable;
    public CameraSource cameraSource;
    public GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    /**
     * The method is synchronized on the view, and startRequested is cleared before the camera
     * starts. When two calls both find the flags set, they run one after the other and only the
     * first one starts the camera.
     */
    public synchronized void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            startRequested = false;
            // If start throws IOException, startRequested is already false and the overlay is left
            // untouched, so the camera stays off until start is called again.
            cameraSource.start(surfaceView.getHolder());
            overlay.setCameraInfo(cameraSource.previewSize.width, cameraSource.previewSize.height, cameraSource.facing);
            overlay.clearGraphics();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            // A failed start is only logged here; this callback does not retry it.
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The source is released but kept in the field, and startRequested stays false. A new
        // surface on its own therefore does not restart the camera; start must be called again, as
        // the scanner does on resume.
        surfaceAvailable = false;
        if (cameraSource != null) cameraSource.release();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout takes coordinates relative to the parent, so every child (here just the surface
        // view) is sized to fill the whole view, e.g. a view at left 10, right 730 lays out its
        // child at 0 to 720.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, right - left, bottom - top);
    }
}
