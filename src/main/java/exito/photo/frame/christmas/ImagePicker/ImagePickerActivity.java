/*
 * onCreate reads the launch extras and walks external storage once into a name-sorted map of
 * folders to photos; show() then rebuilds the grid from that map each time the open folder or the
 * selection changes. Two fields carry the screen's state: openFolder, null while no folder is
 * open, and selected, the photos chosen so far. Every way out with photos goes through finishWith,
 * which returns them with RESULT_OK; leaving by back sets no result.
 */
package exito.photo.frame.christmas.ImagePicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import exito.photo.frame.christmas.ImagePicker.model.Image;
import exito.photo.frame.christmas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists the photos on the device's storage. In folder mode the folders come first, then the
 * photos of the tapped folder. In single mode a tap returns that photo; in multiple mode taps
 * select up to the maximum and the title bar, showing "Done", returns them.
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * Extra keys that ImagePickerBuilder writes; a missing extra falls back to the default given
     * where onCreate reads it.
     */
    public static final String FOLDER_MODE = "folderMode", FOLDER_TITLE = "folderTitle",
            MULTIPLE_MODE = "multipleMode", SELECTED_IMAGES = "selectedImages", MAX_SIZE = "maxSize",
            TOOLBAR_COLOR = "toolbarColor", BACKGROUND_COLOR = "backgroundColor",
            ALWAYS_SHOW_DONE = "alwaysShowDone", KEEP_SCREEN_ON = "keepScreenOn";
    public static final String RESULT_IMAGES = "ImagePickerImages";
    /**
     * Matched against the lowercased file name, so .JPG counts too.
     */
    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".webp"};

    /**
     * Keyed by the bare folder name, not its path, so photos of two folders with the same name
     * share one list; TreeMap sorts the folders by name.
     */
    private final TreeMap<String, List<Image>> folders = new TreeMap<>();
    private ArrayList<Image> selected;
    private boolean folderMode, multipleMode, alwaysShowDone;
    private int maxSize;
    private String folderTitle, openFolder;
    private TextView title;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        folderMode = getIntent().getBooleanExtra(FOLDER_MODE, false);
        multipleMode = getIntent().getBooleanExtra(MULTIPLE_MODE, false);
        alwaysShowDone = getIntent().getBooleanExtra(ALWAYS_SHOW_DONE, false);
        // Integer.MAX_VALUE when unset, which puts no practical cap on the selection.
        maxSize = getIntent().getIntExtra(MAX_SIZE, Integer.MAX_VALUE);
        folderTitle = getIntent().getStringExtra(FOLDER_TITLE);
        selected = getIntent().getParcelableArrayListExtra(SELECTED_IMAGES);
        // Without SELECTED_IMAGES the selection starts empty, so it is never null afterwards.
        if (selected == null) {
            selected = new ArrayList<>();
        }
        if (getIntent().getBooleanExtra(KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        title = findViewById(R.id.picker_title);
        grid = findViewById(R.id.picker_grid);
        String toolbarColor = getIntent().getStringExtra(TOOLBAR_COLOR);
        String backgroundColor = getIntent().getStringExtra(BACKGROUND_COLOR);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        title.setBackgroundColor(Color.parseColor(toolbarColor != null ? toolbarColor : "#455A64"));
        findViewById(R.id.picker_root).setBackgroundColor(Color.parseColor(backgroundColor != null ? backgroundColor : "#ffffff"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test that makes show() put Done in the title, so the title returns photos
                // only while it reads as a Done button.
                if (multipleMode && (alwaysShowDone || !selected.isEmpty())) {
                    finishWith(selected);
                }
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object entry = parent.getItemAtPosition(position);
                // String entries are folder names and Image entries are photos, as show() fills
                // the grid.
                if (entry instanceof String) {
                    openFolder = (String) entry;
                } else if (!multipleMode) {
                    ArrayList<Image> picked = new ArrayList<>();
                    picked.add((Image) entry);
                    finishWith(picked);
                    return;
                } else if (!selected.remove(entry) && selected.size() < maxSize) {
                    selected.add((Image) entry);
                }
                // The grid and title are rebuilt from scratch to show the new folder or selection
                // count.
                show();
            }
        });
        // The scan runs on the main thread and finishes before the first show().
        scan(Environment.getExternalStorageDirectory());
        show();
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable directory, which is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isImage(file.getName())) {
                String folder = dir.getName();
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<Image>());
                }
                folders.get(folder).add(new Image(file.getAbsolutePath()));
            }
        }
    }

    private static boolean isImage(String name) {
        for (String ending : IMAGE_ENDINGS) {
            if (name.toLowerCase().endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    /** Fills the grid with the folders, or with the photos of the open folder, or of all of them. */
    private void show() {
        final List<Object> entries = new ArrayList<>();
        // A folder list appears only in folder mode with none open; otherwise the grid gets the
        // open folder's photos, or every photo when none is open.
        if (folderMode && openFolder == null) {
            entries.addAll(folders.keySet());
        } else {
            for (Map.Entry<String, List<Image>> folder : folders.entrySet()) {
                if (openFolder == null || openFolder.equals(folder.getKey())) {
                    entries.addAll(folder.getValue());
                }
            }
        }
        String heading = openFolder != null ? openFolder : folderTitle;
        title.setText(multipleMode && (alwaysShowDone || !selected.isEmpty())
                ? heading + " - Done (" + selected.size() + ")" : heading);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public Object getItem(int position) {
                return entries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.picker_item, parent, false);
                Object entry = entries.get(position);
                // A folder cell shows its first photo; every list in the map has one, since a list
                // is made only when a photo is added.
                Image image = entry instanceof String ? folders.get(entry).get(0) : (Image) entry;
                Glide.with(ImagePickerActivity.this).load(new File(image.getPath()))
                        .into((ImageView) cell.findViewById(R.id.picker_item_image));
                ((TextView) cell.findViewById(R.id.picker_item_name))
                        .setText(entry instanceof String ? (String) entry : new File(image.getPath()).getName());
                // Dims selected photos to half opacity; folder names are never in selected, so
                // folders stay opaque.
                cell.setAlpha(selected.contains(entry) ? 0.5f : 1f);
                return cell;
            }
        });
    }

    private void finishWith(ArrayList<Image> images) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_IMAGES, images));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (folderMode && openFolder != null) {
            // Back from an open folder returns to the folder list instead of closing the picker.
            openFolder = null;
            show();
        } else {
            super.onBackPressed();
        }
    }
}
