/*
 * Displays SharedState.finalImage, which has to be set before this screen starts. It then writes
 * the image at once as a PNG named frame_ plus the current millis, in the app-specific external
 * Pictures folder, and shows the saved path. A failure to open or write the file only shows the
 * error toast.
 */
package exito.photo.frame.christmas.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.SharedState;
import carnival.MitUtils.ToastUtils;

import exito.photo.frame.christmas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the finished picture and saves it as a PNG file in the app's pictures folder.
 */
public class FinalActivity extends AppCompatActivity {
    /**
     * Set only after compress returns. It stays null when the file cannot be opened.
     */
    public File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(SharedState.finalImage);
        File file = new File(getExternalFilesDir("Pictures"), "frame_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            SharedState.finalImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            savedFile = file;
            ((TextView) findViewById(R.id.final_path)).setText(getString(R.string.saved_to, file.getAbsolutePath()));
        } catch (IOException e) {
            ToastUtils.showToast(this, R.string.error_went_wrong);
        }
    }
}
