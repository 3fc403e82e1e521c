/*
 * Draws the image view's content description as black, centred text on top of its image. The text
 * starts at 12 scaled pixels and shrinks to fit within the view's width less 4 pixels.
 */
package com.altaro.mobilecenter.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for a button that shows by its image: it also writes its content
 * description over the image, shrunk to fit the view's width.
 */
public class LabelledImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageView(Context context) {
        this(context, null);
    }

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        float size = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(size);
        float width = paint.measureText(word.toString());
        // The size is scaled by the ratio of the room to the measured width. For example, 120 px
        // of text in an 84 px view gets 80/120 of the size, so it fits in 80 px.
        if (width > getWidth() - 4) {
            paint.setTextSize(size * (getWidth() - 4) / width);
        }
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(word.toString(), getWidth() / 2f, baseline, paint);
    }
}
