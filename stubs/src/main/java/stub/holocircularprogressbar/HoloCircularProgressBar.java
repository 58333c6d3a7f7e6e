/*
 * Stand-in for the HoloCircularProgressBar library's view, which Maven Central does not serve:
 * a circle whose arc is drawn clockwise from the top for the progress set, 1 being a full turn.
 */
package stub.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 360 * mProgress, false, mPaint);
    }
}
