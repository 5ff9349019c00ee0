/*
 * Chains the photo pick: a button tap, then a storage permission request with code 200, then on
 * grant the folder-mode image picker with request code 100, and on its result the editor with the
 * picked photo. The trending button opens TrendingAppActivity directly. RuntimePermissionsActivity
 * handles the permission step and calls back onPermissionGranted either at once or after the
 * system dialog.
 */
package exito.photo.frame.christmas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import carnival.MitUtils.ImagePickerBuilder;

import exito.photo.frame.christmas.ImagePicker.model.Image;
import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import exito.photo.frame.christmas.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher: pick a first photo to open the editor with, or open the trending apps.
 */
public class MainActivity extends RuntimePermissionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        findViewById(R.id.btn_trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TrendingAppActivity.class));
            }
        });
    }

    @Override
    public void requestStoragePermission() {
        // Only read access is asked for here. Request code 200 is handed back to the callbacks.
        requestAppPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Request code 100 has to match the check in onActivityResult.
        ImagePickerBuilder.with(this).setFolderMode(true).setFolderTitle("Album").setRequestCode(100).start();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no OK result, so nothing opens.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            startActivity(new Intent(this, EditActivity.class)
                    .putExtra("FINAL_URI", Uri.fromFile(new File(images.get(0).getPath())).toString()));
        }
    }
}
