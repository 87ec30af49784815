package pk.gov.elsatix.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview).  The creator can add graphics objects and remove
 * them, triggering the appropriate drawing and invalidation within the view.
 * <p>
 * Supports scaling and mirroring of the graphics relative the camera's preview properties.  The
 * idea is that detection items are expressed in terms of a preview size, but need to be scaled up
 * to the full view size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards the graphics set, the preview size, facing and the scale factors. postInvalidate is
     * called after the lock is released.
     */
    public final Object lock = new Object();
    public int previewWidth;
    public int previewHeight;
    /**
     * Both start at 1 and are recomputed in onDraw once the preview size is known. translateX
     * before the first draw uses these start values.
     */
    public float widthScaleFactor = 1.0f;
    public float heightScaleFactor = 1.0f;
    public int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * A HashSet: adding the same graphic twice keeps one copy, and draw order does not follow
     * insertion order.
     */
    public Set<T> graphics = new HashSet<>();
    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay.  Subclass
     * this and implement the {@link GraphicOverlay.Graphic#draw(Canvas)} method  to
	 * define the
     * graphics element.  Add instances to the overlay using {@link GraphicOverlay#addGraphic}.
     */
    public abstract static class Graphic {
        public GraphicOverlay overlay;

        /**
         * Draw the graphic on the supplied canvas.
         *
         * @param canvas drawing canvas
         */
        public abstract void draw(Canvas canvas);

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Adjusts the x coordinate from the preview's coordinate system to the view coordinate
         * system, mirroring it for the front-facing camera.
         */
        public float translateX(float x) {
            if (overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Mirrored example: x = 100 with scale 2 on a 1080-wide view gives 1080 - 200 =
                // 880.
                return overlay.getWidth() - x * overlay.widthScaleFactor;
            } else {
                return x * overlay.widthScaleFactor;
            }
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clearGraphics() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate may be called from any thread, so detector threads can change graphics
        // without switching to the UI thread.
        postInvalidate();
    }

    /**
     * Sets the camera attributes for size and facing direction, which informs how to transform
     * image coordinates later.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    /**
     * Adds a graphic to the overlay.
     */
    public void addGraphic(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Removes a graphic from the overlay.
     */
    public void removeGraphic(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Returns a copy of the list of graphics.
     */
    public List<T> getGraphics() {
        synchronized (lock) {
            // Returns a snapshot. Callers can iterate it while other threads add or remove
            // graphics.
            return new Vector(graphics);
        }
    }

    public float getWidthScaleFactor() {
        return widthScaleFactor;
    }

    public float getHeightScaleFactor() {
        return heightScaleFactor;
    }

    /**
     * Draws the overlay with its associated graphic objects.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // A zero preview size keeps the previous factors and avoids dividing by zero. Example:
            // a 1080 px canvas over a 540 px preview gives a factor of 2.0.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                widthScaleFactor = (float) canvas.getWidth() / (float) previewWidth;
                heightScaleFactor = (float) canvas.getHeight() / (float) previewHeight;
            }

            // Drawing happens under the lock, so other threads that add or remove graphics wait
            // until the frame is drawn.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
