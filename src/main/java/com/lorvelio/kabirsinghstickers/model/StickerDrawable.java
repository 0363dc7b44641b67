/*
 * A Drawable that paints one bitmap stretched to whatever bounds it is given. Alpha and colour
 * filter are applied through its single Paint.
 */
package com.lorvelio.kabirsinghstickers.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a sticker bitmap scaled into its bounds; draws nothing when the bitmap is null.
 */
public class StickerDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the image when it is scaled to the bounds.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect takes the whole bitmap, which is stretched to the bounds without
            // keeping its aspect ratio, so a 100x50 bitmap in 48x48 bounds is squashed.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap holds, since its pixels and the paint alpha
        // may both let the background through.
        return PixelFormat.TRANSLUCENT;
    }
}
