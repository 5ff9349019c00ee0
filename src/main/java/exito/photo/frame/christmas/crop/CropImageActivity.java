/*
 * Decodes the source uri into a bitmap, hands the options and then the bitmap to CropImageView,
 * and waits for the Crop button. On Crop, the view's cropped bitmap is written to the cache
 * directory and its file uri is returned with RESULT_OK. Any failure to decode or write goes
 * through fail(), which returns code 204 without an intent.
 */
package exito.photo.frame.christmas.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.BitmapUriDecoder;

import exito.photo.frame.christmas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen: the photo with its crop window; Crop writes the window's pixels to a PNG file
 * and returns its uri. A photo that cannot be read or written returns result code 204.
 */
public class CropImageActivity extends AppCompatActivity {
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.SOURCE);
        // A missing source and an undecodable one are treated the same way.
        Bitmap bitmap = source == null ? null : BitmapUriDecoder.decode(source);
        if (bitmap == null) {
            fail();
            // Returning here leaves cropView unset; the screen is already finishing.
            return;
        }
        cropView = findViewById(R.id.crop_view);
        // Options have to be set before the bitmap, because setImageBitmap sizes the starting
        // window from fixedRatio and the ratio. The fallback values match the builder's defaults.
        cropView.setOptions(CropImageView.Guidelines.valueOf(intent.getStringExtra(CropImage.GUIDELINES)),
                intent.getBooleanExtra(CropImage.OVAL, false), intent.getBooleanExtra(CropImage.FIXED_RATIO, false),
                intent.getIntExtra(CropImage.RATIO_X, 1), intent.getIntExtra(CropImage.RATIO_Y, 1));
        cropView.setImageBitmap(bitmap);
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamped name gives each crop its own cache file.
                File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
                    setResult(RESULT_OK, new Intent().putExtra(CropImage.RESULT, Uri.fromFile(file)));
                    finish();
                } catch (IOException e) {
                    fail();
                }
            }
        });
    }

    private void fail() {
        // No intent is attached, so CropImage.getActivityResult returns null for this result.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        finish();
    }
}
