/*
 * Image view that paints its own frame: a black fill, then the stored bitmap at the given offset.
 * It hides the progress bar it was given once the first image arrives.
 */
package com.altaro.mobilecenter.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * ImageView that draws a bitmap at an offset over a black background and
 * hides its progress bar once an image has been set.
 */
public class IVImageView extends ImageView {

    private Bitmap bitmap;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private final Paint paint;

    private ProgressBar progressBar;

    public IVImageView(Context context, ProgressBar progressBar) {
        super(context);

        // FILTER_BITMAP_FLAG smooths the bitmap when the canvas scales it.
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // This ensures that onDraw is called for this view.
        setWillNotDraw(false);
        this.progressBar = progressBar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this black fill and offset bitmap are painted, not
        // ImageView's own drawable rendering.
        if (bitmap != null) {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
        } else {
            canvas.drawColor(Color.BLACK);
        }
    }

    public void setBitmap(Bitmap bitmap, float offsetX, float offsetY) {

        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // Passing the bitmap to ImageView as well makes the view refresh; onDraw still does the
        // painting.
        setImageBitmap(this.bitmap);

        // progressBar must be non-null. The bar is hidden even when the bitmap passed in is null.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
