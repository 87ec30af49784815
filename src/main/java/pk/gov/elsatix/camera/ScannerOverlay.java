/*
 * Draws a camera-scanner frame over whatever lies beneath this view. onSizeChanged centres a
 * rectangle whose size is given in dp and places the line at its top; it must run before drawing.
 * Each onDraw erases that rectangle to transparency so the content underneath shows through. It
 * then moves scanLineY one step, draws a horizontal line across the rectangle and calls
 * invalidate, so the line keeps moving frame after frame.
 */
package pk.gov.elsatix.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.Styleables;

import pk.gov.elsatix.immunization.R;

/**
 * Overlay that clears a scan rectangle in its centre and draws a line moving up and down across it.
 */
public class ScannerOverlay extends ViewGroup {
    /**
     * The rectangle's origin and the line's current position, all in pixels. onSizeChanged sets
     * them and onDraw advances scanLineY.
     */
    public float rectLeft, rectTop, scanLineY;
    /**
     * Width and height are in dp and are converted on every use. scanStep is the pixel distance
     * the line moves each frame.
     */
    public int lineColor, lineStrokeWidth, scanStep, rectWidth, rectHeight;
    /**
     * True while the line is stepping with its Y decreasing.
     */
    public boolean movingDown;

    /**
     * Leaves every setting at zero, so the rectangle has no size and the line never moves.
     */
    public ScannerOverlay(Context context) {
        super(context);
    }

    public ScannerOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, Styleables.ScannerOverlay, 0, 0);

        // Each attribute falls back to an integer or colour resource when it is absent. The step
        // falls back to the same integer resource as the stroke width.
        rectWidth = attributes.getInteger(R.styleable.ScannerOverlay_square_width, getResources().getInteger(R.integer.scanner_rect_width));
        rectHeight = attributes.getInteger(R.styleable.ScannerOverlay_square_height, getResources().getInteger(R.integer.scanner_rect_height));
        lineColor = attributes.getColor(R.styleable.ScannerOverlay_line_color, ContextCompat.getColor(context, R.color.scanner_line));
        lineStrokeWidth = attributes.getInteger(R.styleable.ScannerOverlay_line_width, getResources().getInteger(R.integer.line_width));
        scanStep = attributes.getInteger(R.styleable.ScannerOverlay_line_speed, getResources().getInteger(R.integer.line_width));
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The CLEAR mode erases the rectangle's pixels to transparent instead of painting over
        // them.
        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rect = new RectF(rectLeft, rectTop, rectLeft + dpToPx(rectWidth), rectTop + dpToPx(rectHeight));
        int corner = 0;
        canvas.drawRoundRect(rect, corner, corner, clearPaint);

        // draw animated line
        Paint linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(Float.valueOf(lineStrokeWidth));

        // reverse direction at the bottom and at the top of the rectangle
        if (scanLineY >= rectTop + dpToPx(rectHeight) + scanStep) {
            movingDown = true;
        } else if (scanLineY == rectTop + scanStep) {
            movingDown = false;
        }
        // When movingDown is true, Y decreases. Starting at rectTop with a step of 4, the line
        // goes to rectTop+4, +8 and so on until it reaches at least bottom+4. It then decreases by
        // 4 until it is exactly rectTop+4, where the equality test turns it back.
        scanLineY = (movingDown) ? scanLineY - scanStep : scanLineY + scanStep;
        canvas.drawLine(rectLeft, scanLineY, rectLeft + dpToPx(rectWidth), scanLineY, linePaint);

        // Requesting another draw here is what keeps the animation running continuously.
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // children are not laid out
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Converts a dp value to pixels using the horizontal screen density.
     *
     * @param dpValue the value in dp
     * @return the value in pixels
     */
    public int dpToPx(int dpValue){
        // Scales by the physical horizontal dpi over the 160 baseline. For example, 300 dp at 320
        // xdpi gives 600 px.
        return Math.round((getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT) * dpValue);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // centre the scan rectangle and start the line at its top
        rectLeft = (w - dpToPx(rectWidth)) / 2;
        // Both origins use integer division of the pixel difference. For example, a 1080 px wide
        // view with a 600 px rectangle gives rectLeft 240.
        rectTop = (h - dpToPx(rectHeight)) / 2;
        scanLineY = rectTop;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
