/*
 * A Glide bitmap transformation that fills a pooled bitmap with a solid color, then paints the
 * source over it through a clamped shader, shaped as a rounded rectangle. The equality methods and
 * the disk-cache key all come from radius and color only, so Glide treats two instances with equal
 * values as the same transformation.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws the picture with rounded corners of radius px on a background of color.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final int radius;
    private final int color;

    public RoundedCornersTransform(int radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output always has the source's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius is used on both axes, so the corners are circular arcs.
        canvas.drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        // This matches equals: instances that are equal have the same radius and color, so they
        // hash alike.
        return 31 * radius + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name keeps this key apart from other transformations' keys. For example,
        // radius 8 with opaque white (0xFFFFFFFF, the int -1) writes
        // "RoundedCornersTransform8,-1".
        messageDigest.update(("RoundedCornersTransform" + radius + "," + color).getBytes(StandardCharsets.UTF_8));
    }
}
