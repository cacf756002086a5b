/*
 * A Picasso transformation that turns any image into a square with rounded corners by drawing the
 * centred square through a shifted bitmap shader onto a new bitmap.
 */
package com.valbeza.app.data.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to its centred square and rounds the corners (radius one eighth of the side).
 */
public class ImageTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // For 400 by 300 the size is 300, x is 50 and y is 0; the shader moves left by 50, so
        // source column 50 lands at output column 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        // getConfig can be null for some bitmaps; ARGB_8888 is then used.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(output);
        float radius = size / 8f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);

        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();

        return output;
    }

    @Override
    public String key() {
        // Picasso puts this key into its cache keys.
        return "roundedImageTransformation";
    }
}
