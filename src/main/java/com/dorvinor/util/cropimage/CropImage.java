package com.dorvinor.util.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture given under "image-path". The frame starts over the middle of the picture;
 * Save writes the cropped part next to the picture and returns its path as the result's action,
 * with the frame under "crop-rect". Back cancels.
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
        int w = picture == null ? 0 : picture.getWidth();
        int h = picture == null ? 0 : picture.getHeight();
        cropRect = new Rect(w / 4, h / 4, w * 3 / 4, h * 3 / 4);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(picture);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        layout.addView(save);
        layout.addView(imageView);
        setContentView(layout);
    }

    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    private void save() {
        if (picture == null || cropRect.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap clip = Bitmap.createBitmap(picture, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        File clipFile = new File(imagePath.replaceFirst("\\.jpg$", "") + "_clip.jpg");
        try (FileOutputStream out = new FileOutputStream(clipFile)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.content.Intent result = new android.content.Intent(clipFile.getAbsolutePath());
        result.putExtra("crop-rect", cropRect);
        setResult(RESULT_OK, result);
        finish();
    }
}
