/*
 * Draws a row of equal circles as a position indicator. It paints count circles with the inactive
 * paint, then one circle with the active paint at currentIndex over them. Size comes from radius,
 * circleSeparation, count and padding, and onMeasure uses the same layout as onDraw, so the row
 * fits exactly when the size is not fixed. The attribute constructor reads these values from XML,
 * and the other constructors keep the field defaults.
 */
package com.lanvonix.app.jiaoyanapp_android.customview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvonix.app.jiaoyanapp_android.R;

public class CircleFlowIndicatorView extends View {
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;
    private static final int DEFAULT_RADIUS = 4;

    /**
     * Without XML attributes, radius stays 4 px and circleSeparation becomes 16 px, since the
     * field initialisers run in order.
     */
    private  float radius = DEFAULT_RADIUS;
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleSeparation = radius *4;

    private int activeDefaultColor = 0xFFffffff;
    private int inactiveDefaultColor = 0x44ffffff;
    private int count = 0;
    private int currentIndex = 0;

    public CircleFlowIndicatorView(Context context) {
        super(context);
        initColors(activeDefaultColor, inactiveDefaultColor, STYLE_FILL, STYLE_STROKE);
    }

    public CircleFlowIndicatorView(Context context, int radiusDp) {
        super(context);
        initColors(activeDefaultColor, inactiveDefaultColor, STYLE_FILL, STYLE_STROKE);
    }

    public CircleFlowIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicatorView);
        int activeColor = typedArray.getColor(R.styleable.CircleFlowIndicatorView_actvieColor, activeDefaultColor);
        int inactiveColor = typedArray.getColor(R.styleable.CircleFlowIndicatorView_inactiveColor, inactiveDefaultColor);


        // Both dimensions are doubled. When an attribute is absent, getDimension returns the
        // default 4 as is, giving 8 for each.
        radius = typedArray.getDimension(R.styleable.CircleFlowIndicatorView_ftPadding, DEFAULT_RADIUS) * 2;
        circleSeparation = typedArray.getDimension(R.styleable.CircleFlowIndicatorView_padding, DEFAULT_RADIUS) * 2;
        currentIndex = typedArray.getInteger(R.styleable.CircleFlowIndicatorView_currentIndex,0);
        // From XML, count defaults to 1, whereas the constructors without attributes leave it at
        // 0.
        count = typedArray.getInteger(R.styleable.CircleFlowIndicatorView_count,1);

        initColors(activeColor, inactiveColor, STYLE_FILL, STYLE_STROKE);


        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    public void setCount(int count)
    {
        // Only stores the value. It neither redraws nor requests a new measure, so the change
        // shows on the next layout and draw.
        this.count =count;
    }

    public float getRadius()
    {
        return radius;
    }

    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
        //没有选择
        mPaintInactive.setStyle(Paint.Style.FILL);
        mPaintInactive.setColor(inactiveColor);

        //选择
        mPaintActive.setStyle(Paint.Style.FILL);
        mPaintActive.setColor(activeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            // Centre x is paddingLeft + radius + i * (2 * radius + circleSeparation). With radius
            // 8, separation 8 and no padding, the centres are 8, 32 and 56.
            canvas.drawCircle(paddingLeft + radius + (i * radius * 2) + (i * circleSeparation), getPaddingTop() + radius, radius, mPaintInactive);
        }
        // The active circle is drawn last with the same formula, so it covers the inactive circle
        // at that index; it is drawn even when count is 0.
        canvas.drawCircle(paddingLeft + radius + (currentIndex * radius * 2) + (currentIndex * circleSeparation), getPaddingTop() + radius,

                radius, mPaintActive);

    }

    public Paint getPaintActive()
    {
        return mPaintActive;
    }

    public void setCurrentIndex(int currentIndex) {
        // Clamped only from above, to the last circle.
        if(currentIndex > count - 1 )
        {
            this.currentIndex = count - 1;
        }
        else
        {
            this.currentIndex = currentIndex;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Width is both paddings plus count diameters plus count - 1 gaps. For count 3, radius 8
        // and separation 8, that is 48 + 16 = 64 px before padding, capped by specSize under
        // AT_MOST.
        float totalSeparation = (count - 1) * circleSeparation;

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius + totalSeparation));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Height is the diameter plus vertical padding plus one pixel, so radius 8 with no
            // padding gives 17.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Changes the active paint colour, while setStrokeColor below changes the inactive one; both
     * paints keep the FILL style.
     */
    public void setFillColor(int color) {
        mPaintActive.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintInactive.setColor(color);
        invalidate();
    }

}
