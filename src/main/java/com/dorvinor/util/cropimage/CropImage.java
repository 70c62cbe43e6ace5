/*
 * Decodes the picture once and keeps the crop frame in cropRect, in picture pixels. The image
 * view's onDraw paints that frame, the touch handler frame replaces it on each move, and save cuts
 * that region out, writes it as JPEG and finishes. The layout is built in code, with Save above
 * the image.
 */
package com.dorvinor.util.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture given under "image-path", shown at its own size. The frame starts over the
 * middle of the picture, and a drag draws it anew; Save writes the cropped part next to the picture
 * and returns its path as the result's action, with the frame under "crop-rect". Back cancels.
 */
public class CropImage extends Activity {
    private Bitmap picture;
    private Rect cropRect;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image-path");
        picture = BitmapFactory.decodeFile(imagePath);
        // If decoding fails, both sizes are 0, so the frame is empty and Save cancels.
        int w = picture == null ? 0 : picture.getWidth();
        int h = picture == null ? 0 : picture.getHeight();
        // For an 800 by 600 picture the frame starts at (200,150) to (600,450).
        cropRect = new Rect(w / 4, h / 4, w * 3 / 4, h * 3 / 4);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Paint framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.RED);
        ImageView imageView = new ImageView(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                canvas.drawRect(cropRect, framePaint);
            }
        };
        // MATRIX with the untouched identity matrix draws the bitmap unscaled from the view's top
        // left, so touch and drawing coordinates equal picture pixels, which frame and
        // createBitmap depend on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(picture);
        imageView.setOnTouchListener(this::frame);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        layout.addView(save);
        layout.addView(imageView);
        setContentView(layout);
    }

    private int startX;
    private int startY;

    /** A drag frames the part between where it starts and where it is, within the picture. */
    private boolean frame(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Down only sets the anchor; every later event of the gesture rebuilds the frame.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
        } else if (picture != null) {
            // min and max let the drag go in any direction, and the clamp keeps it inside the
            // picture: anchor (100,50) dragged to (-20,700) on 800 by 600 gives (0,50)-(100,600).
            cropRect = new Rect(Math.max(0, Math.min(startX, x)), Math.max(0, Math.min(startY, y)),
                    Math.min(picture.getWidth(), Math.max(startX, x)), Math.min(picture.getHeight(), Math.max(startY, y)));
            view.invalidate();
        }
        return true;
    }

    private void save() {
        // A tap without movement leaves a zero-size frame, which counts as empty.
        if (picture == null || cropRect.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap clip = Bitmap.createBitmap(picture, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        // Only a trailing .jpg is stripped: photo.jpg gives photo_clip.jpg, photo.png gives
        // photo.png_clip.jpg.
        File clipFile = new File(imagePath.replaceFirst("\\.jpg$", "") + "_clip.jpg");
        try (FileOutputStream out = new FileOutputStream(clipFile)) {
            if (!clip.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new java.io.IOException("Could not write " + clipFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The clip's path travels as the result Intent's action, not as an extra.
        android.content.Intent result = new android.content.Intent(clipFile.getAbsolutePath());
        result.putExtra("crop-rect", cropRect);
        setResult(RESULT_OK, result);
        finish();
    }
}
