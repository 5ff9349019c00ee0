/*
 * Runs the photo collage editing screen. A background task loads the starting image and 20 frame
 * thumbnails, then fills the frame, shape and effect galleries. Each photo the user adds is
 * cropped, masked and placed as a ShapeView in editLayout. Each shape is also recorded as a
 * ShapeItem in the static SharedState.shapeItems list, found again by the id its view carries.
 * Clip art and text stickers go into stickerLayout, and tapping a shape sets selectedShape,
 * selectedBitmap and imageSelected, which the mask and effect galleries need before they act.
 * Adding a photo runs from the permission request to the picker, the cropper and then addShape,
 * while confirming stores a capture of both layouts in SharedState.finalImage and opens
 * FinalActivity.
 */
package exito.photo.frame.christmas.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import carnival.MitUtils.BitmapUriDecoder;
import carnival.MitUtils.EffectCatalog;
import carnival.MitUtils.EffectListAdapter;
import carnival.MitUtils.FilePathHelper;
import carnival.MitUtils.ImagePickerBuilder;
import carnival.MitUtils.ImageResources;
import carnival.MitUtils.SharedState;
import carnival.MitUtils.ShapeItem;
import carnival.MitUtils.ThumbnailProvider;
import carnival.MitUtils.ToastUtils;

import com.bumptech.glide.Glide;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;

import exito.photo.frame.christmas.ImagePicker.model.Image;
import exito.photo.frame.christmas.R;
import exito.photo.frame.christmas.ShapeUtils.ShapeView;
import exito.photo.frame.christmas.StickUtils.ClipArt;
import exito.photo.frame.christmas.StickUtils.StickerTextView;
import exito.photo.frame.christmas.StickUtils.StickerView;
import exito.photo.frame.christmas.crop.CropImage;
import exito.photo.frame.christmas.crop.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * All clicks on the navigation buttons, the panels and editLayout itself come to onClick. The
 * nested task and adapters read and write this activity's fields directly.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    public FrameGalleryAdapter frameAdapter;
    public ShapeGalleryAdapter shapeAdapter;
    public EffectListAdapter effectAdapter;
    /**
     * Frame bitmaps from thumbnailProvider, at indices 0 to 19. The list is built on the
     * background thread by loadThumbnails and handed by reference to each FrameGalleryAdapter.
     */
    public ArrayList<Bitmap> thumbnails;
    /**
     * maskPosition is the mask each new shape starts with. shapeCount gives shape view ids
     * starting at 1, and clipArtCount and textCount give sticker ids starting at 0. selectedShape
     * holds the id of the tapped shape, or -1 after a tap on the empty edit area.
     */
    public int imagePosition = 0, maskPosition = 0, shapeCount = 0, clipArtCount = 0, textCount = 0, selectedShape = 0, selectedMask = 0, selectedFrame = 0;
    /**
     * The three added flags are set on the first addition of each kind and never cleared here.
     * imageSelected is true from a tap on a shape until the next tap on a sticker, on the edit
     * area or on the add button.
     */
    public boolean shapeAdded = false, clipArtAdded = false, textAdded = false, imageSelected = false;
    public ShapeView shapeView;
    public ClipArt clipArt;
    public StickerTextView stickerTextView;
    public ThumbnailProvider thumbnailProvider;
    public Activity hostActivity;
    public Uri finalUri;
    /**
     * selectedBitmap is the unmasked bitmap of the newest or last tapped shape, and
     * effectSourceBitmap is a mutable copy of it that effects are applied to. blendBitmap and
     * maskBitmap hold applyMask's latest output and scaled mask, and callers null them after use.
     */
    public Bitmap selectedBitmap, effectSourceBitmap, resultBitmap, blendBitmap, maskBitmap;
    /**
     * Last effect index reported by the effect adapter's index listener.
     */
    public int selectedEffect;
    public ImageView frameImage, backShapeButton, backFrameButton, backEffectButton;
    public LinearLayout shapeButton, frameButton, effectButton, stickerButton, textButton, confirmButton,
            navigationLayout, shapeLayout, frameLayout, effectLayout, addButton;
    public RelativeLayout editLayout, stickerLayout;
    public RecyclerView shapeRecycler, frameRecycler, effectRecycler;
    public LinearLayout opacityLayout;
    public SeekBar opacitySeekBar;

    /**
     * Images returned by the picker. They are passed back as the preselection on the next pick,
     * and the first entry is the one that gets cropped.
     */
    private ArrayList<Image> pickedImages = new ArrayList<>();


    /**
     * Only request code 200, the code requestStoragePermission uses, opens the picker. The picker
     * runs in single-image folder mode and returns under request code 100 to onActivityResult.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 200) {
            ImagePickerBuilder.with(this)
                    .setFolderMode(true)
                    .setCameraOnly(false)
                    .setFolderTitle("Album")
                    .setMultipleMode(false)
                    .setSelectedImages(pickedImages)
                    .setMaxSize(10)
                    .setToolbarColor("#455A64")
                    .setBackgroundColor("#ffffff")
                    .setAlwaysShowDoneButton(true)
                    .setRequestCode(100)
                    .setKeepScreenOn(true)
                    .start();
        }
    }

    /**
     * A denial does nothing, so no photo is added and the screen stays as it was.
     */
    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void requestStoragePermission() {
        // Both storage permissions are asked for together under code 200, which is the code
        // onPermissionGranted checks.
        String[] permission =
                {
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                };
        requestAppPermissions(permission, 200);
    }


    /**
     * Decodes the starting image and builds the thumbnails off the main thread, then fills the
     * galleries on the main thread. A progress dialog that cannot be dismissed covers the screen
     * until then.
     */
    public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
        private Uri loadUri;
        public ProgressDialog dialog;

        public LoadImageTask(Uri _loadUri) {
            super();
            loadUri = _loadUri;
        }

        @Override
        public Bitmap doInBackground(Object... params) {
            Bitmap resultFirstBitmap = null;
            try {
                loadThumbnails();
                // The Uri's path is resolved to a real file path, then parsed back into a Uri for
                // the decoder. The crop result in onActivityResult takes the same route.
                String uri = FilePathHelper.getRealPath(getApplicationContext(), loadUri.getPath());
                resultFirstBitmap = BitmapUriDecoder.decode(Uri.parse(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultFirstBitmap;
        }

        @Override
        public void onPostExecute(Bitmap resultFirstBitmap) {
            // On success, the frame at imagePosition is shown and the image becomes the first
            // shape before the galleries are built. That order matters because setupEffectAdapter
            // builds nothing until addShape has set selectedBitmap.
            if (resultFirstBitmap != null) {
                showThumbnail(imagePosition);
                addShape(resultFirstBitmap);
                // An empty thumbnail list leaves the frame gallery with no adapter.
                if (thumbnails.size() != 0) {
                    frameAdapter = new FrameGalleryAdapter(EditActivity.this);
                    frameRecycler.setAdapter(frameAdapter);
                }

                // The shape gallery is built only when at least one mask resource exists.
                if (ImageResources.shapeMasks.length > 0) {
                    shapeAdapter = new ShapeGalleryAdapter(getApplicationContext(), ImageResources.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }

                // If selectedBitmap is still null, setupEffectAdapter builds nothing, and whatever
                // effectAdapter held before is the one that gets set.
                setupEffectAdapter();
                effectRecycler.setAdapter(effectAdapter);
            } else {
                ToastUtils.showToast(getApplicationContext(), R.string.error_went_wrong);
            }

            // The dialog is dismissed on both the success and the error path.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Back presses and outside taps cannot close the dialog, so the user waits for
            // onPostExecute to dismiss it.
            dialog = new ProgressDialog(EditActivity.this);
            dialog.setMessage("Please wait while loading image...");
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }
    }

    // Cuts the bitmap to the shape of the mask at maskPos.
    private Bitmap applyMask(int maskPos, Bitmap srcBitmap) {

        // With a null source nothing is drawn, and null is returned.
        blendBitmap = null;
        if (srcBitmap != null) {

            try {
                // The mask is scaled to the source's exact size whatever its own proportions. An
                // 800 by 600 photo therefore gets an 800 by 600 mask.
                final int width = srcBitmap.getWidth();
                final int height = srcBitmap.getHeight();

                blendBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                maskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ImageResources.shapeMasks[maskPos]), width, height, true);

                final Canvas canvas = new Canvas(blendBitmap);
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the already drawn photo only where the mask has alpha, scaled by
                // that alpha. This is why the photo must be drawn before the mask.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(srcBitmap, 0, 0, null);
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        // The result is also left in blendBitmap, which callers clear after use.
        return blendBitmap;

    }

    /**
     * Shows the frame thumbnails. Tapping a row shows that frame in frameImage and records its
     * index as selectedFrame.
     */
    public class FrameGalleryAdapter extends RecyclerView.Adapter<FrameGalleryAdapter.FrameHolder> {
        public ArrayList<Bitmap> bitmaps;
        public Context context;

        public FrameGalleryAdapter(Context context) {
            this.context = context;
            // The adapter keeps the list object that thumbnails points to at this moment. A later
            // reassignment of thumbnails by loadThumbnails reaches only adapters built after it.
            this.bitmaps = thumbnails;
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);
            return new FrameHolder(view);
        }

        @Override
        public void onBindViewHolder(final FrameHolder holder, final int position) {
            // At every bind, the thumbnail is scaled without filtering into a new 250 by 100 pixel
            // bitmap.
            Bitmap bitmap = Bitmap.createScaledBitmap(bitmaps.get(position), 250, 100, false);
            holder.image.setImageBitmap(bitmap);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The assignment's value, the tapped position, is also the index passed to
                    // showThumbnail.
                    showThumbnail(selectedFrame = position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        public class FrameHolder extends RecyclerView.ViewHolder {

            public ImageView image;


            public FrameHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }

    }

    /**
     * Shows the mask thumbnails, and tapping one re-masks the selected shape with that mask. The
     * row count comes from the images array, but each row loads ImageResources.shapeThumbnails at
     * the same index, so that array needs an entry for every index of images.
     */
    public class ShapeGalleryAdapter extends RecyclerView.Adapter<ShapeGalleryAdapter.ShapeHolder> {

        private Context context;
        private Integer[] images;

        public ShapeGalleryAdapter(Context context, Integer[] imagesGallery) {
            this.context = context;
            this.images = imagesGallery;
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);
            return new ShapeHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShapeHolder holder, int position) {

            Glide.with(context).load(ImageResources.shapeThumbnails[position]).into(holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Three guards apply in order: exactly one child in editLayout, then no
                        // tapped shape, and each only shows a message. The shape button, the
                        // effect button and the effect list use the same three checks.
                        int shapeId = getSelectedShape();
                        if (editLayout.getChildCount() == 1) {
                            ToastUtils.showMessage(getApplicationContext(), "Please Add More Shape");
                        } else if (!imageSelected) {
                            ToastUtils.showMessage(getApplicationContext(), "Please Tap to Select Image");
                        } else {
                            // A selectedShape of -1, set by a tap on the empty edit area, leaves
                            // everything unchanged.
                            if (shapeId != -1) {

                                // The item is found by comparing each ShapeItem id with
                                // selectedShape, which is the id its ShapeView carries.
                                for (int idx = 0; idx < SharedState.shapeItems.size(); idx++) {

                                    if (SharedState.shapeItems.get(idx).getId() == shapeId) {

                                        ShapeItem shapeItem = SharedState.shapeItems.get(idx);
                                        // shapeItem and the list entry are the same object, so the
                                        // getMaskPosition call below already returns the tapped
                                        // index.
                                        SharedState.shapeItems.get(idx).setMaskPosition(holder.getAdapterPosition());

                                        // The effect bitmap is masked rather than the original, so
                                        // an effect already applied survives a change of mask.
                                        Bitmap resultBitmap = applyMask(shapeItem.getMaskPosition(), shapeItem.getEffectBitmap());
                                        BitmapDrawable finalBitmap = new BitmapDrawable(getResources(), resultBitmap);
                                        ImageView drawableImage = shapeItem.getImageView();
                                        drawableImage.setBackground(null);
                                        drawableImage.setBackground(finalBitmap);
                                        // Drawable alpha runs from 0 to 255, and the slider's
                                        // current progress is used as that alpha directly.
                                        drawableImage.getBackground().setAlpha(opacitySeekBar.getProgress());

                                        // Only the activity's references are cleared here; the new
                                        // background drawable still holds the masked bitmap.
                                        if (blendBitmap != null) {
                                            blendBitmap = null;
                                            maskBitmap = null;
                                        }

                                    }

                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return images.length;
        }

        public class ShapeHolder extends RecyclerView.ViewHolder {

            public ImageView image;


            public ShapeHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    /**
     * Must run after setContentView, because every view lookup here reads the inflated layout.
     * stickerLayout is looked up but is not given this listener here.
     */
    private void bindViews() {
        frameImage = findViewById(R.id.imageFrame);
        editLayout = findViewById(R.id.relative_edit);
        stickerLayout = findViewById(R.id.relative_stickerview);
        frameRecycler = findViewById(R.id.recyclerViewFrame);
        shapeRecycler = findViewById(R.id.recyclerViewShape);
        effectRecycler = findViewById(R.id.recyclerViewEffect);
        navigationLayout = findViewById(R.id.layout_navigation_menu);
        shapeLayout = findViewById(R.id.layout_shape);
        frameLayout = findViewById(R.id.layout_frame);
        effectLayout = findViewById(R.id.layout_effect);
        opacityLayout = findViewById(R.id.layout_opacity_shape);
        addButton = findViewById(R.id.btn_addNAVMENU);
        shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        frameButton = findViewById(R.id.btn_frameNAVMENU);
        effectButton = findViewById(R.id.btn_effectNAVMENU);
        stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        textButton = findViewById(R.id.btn_textNAVMENU);
        confirmButton = findViewById(R.id.btn_confirmNAVMENU);
        backShapeButton = findViewById(R.id.btn_back_shape);
        backFrameButton = findViewById(R.id.btn_back_frame);
        backEffectButton = findViewById(R.id.btn_back_effect);
        opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);
        // The panels also send clicks to onClick, where taps on their background match no case and
        // do nothing.
        navigationLayout.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }


    /**
     * Hides the handles of all shapes, clip arts and sticker views, but only after at least one
     * shape, clip art or text exists. Since the flags are never reset, every call after the first
     * addition hides them.
     */
    private void refreshControls() {
        if (textAdded || shapeAdded || clipArtAdded) {
            deselectShapes();
            deselectClipArts();
            hideStickerControls();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit);
        bindViews();

        hostActivity = this;
        // Created before the task starts, because loadThumbnails reads it on the background
        // thread.
        thumbnailProvider =new ThumbnailProvider(this);

        // Any exception while reading the extra or starting the task is caught, and the galleries
        // are then never given adapters.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                finalUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                new LoadImageTask(finalUri).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three galleries scroll sideways.
        LinearLayoutManager shapeHorizontalManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameHorizontalManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // This manager is created with the default vertical orientation and is switched to
        // horizontal below.
        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(EditActivity.this);
        // Although the task starts above, its onPostExecute is posted to the main thread and so
        // runs after onCreate returns. The adapters therefore always arrive after these layout
        // managers.
        shapeRecycler.setLayoutManager(shapeHorizontalManager);
        frameRecycler.setLayoutManager(frameHorizontalManager);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(effectLayoutManager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_addNAVMENU:
                // Starting a new pick clears the selection. The count check below reads
                // SharedState.shapeItems, which includes the starting image.
                imageSelected = false;
                selectedMask = 0;

                    // At exactly three recorded shapes the pick is refused. Otherwise the
                    // permission request leads on to the picker, the cropper and addShape.
                    if (SharedState.shapeItems.size() == 3) {
                        ToastUtils.showMessage(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                    } else {
                        requestStoragePermission();
                    }
                break;

            case R.id.btn_back_effect:
                // Each back button scrolls its gallery to the start, hides its panel and shows the
                // navigation menu again.
                effectRecycler.scrollToPosition(0);
                effectLayout.setVisibility(LinearLayout.GONE);
                navigationLayout.setVisibility(LinearLayout.VISIBLE);
                break;

            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(LinearLayout.GONE);
                navigationLayout.setVisibility(LinearLayout.VISIBLE);
                break;

            case R.id.btn_back_shape:
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(LinearLayout.GONE);
                navigationLayout.setVisibility(LinearLayout.VISIBLE);
                break;

            case R.id.btn_confirmNAVMENU:
                try {
                    //Alert dialog for Native

                    AlertDialog.Builder builderAlert = new AlertDialog.Builder(EditActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater inflateAlertType = LayoutInflater.from(EditActivity.this);
                    // The dialog reuses a layout that has a checkbox, which is hidden here, and
                    // with setCancelable false only YES or CANCEL can close it.
                    final View dialogView = inflateAlertType.inflate(R.layout.native_dialoglayout, null);
                    CheckBox nativeCheckBoxdialog = dialogView.findViewById(R.id.chk_deletecreation);
                    TextView txtTitleAlert = dialogView.findViewById(R.id.txt_titleAlert);
                    TextView txtTitleErrorMessage = dialogView.findViewById(R.id.txt_titleMessage);
                    txtTitleAlert.setText(R.string.native_confirmationtitle);
                    txtTitleErrorMessage.setText(R.string.native_confirmmessage);
                    nativeCheckBoxdialog.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // Layout parameter margins are in pixels, so these values do not scale with
                    // screen density.
                    lp.leftMargin = 35;
                    lp.topMargin = 2;
                    lp.bottomMargin = 2;
                    txtTitleAlert.setLayoutParams(lp);
                    txtTitleErrorMessage.setLayoutParams(lp);
                    nativeCheckBoxdialog.setLayoutParams(lp);
                    builderAlert.setView(dialogView);
                    builderAlert.setCancelable(false);
                    builderAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // All shape, sticker and clip art handles are hidden first. The
                            // capture of editLayout and stickerLayout is then stored in
                            // SharedState.finalImage before FinalActivity starts.
                            deselectShapes();
                            hideStickerControls();
                            deselectClipArts();
                            SharedState.finalImage = SharedState.captureLayouts(editLayout, stickerLayout);
                            Intent intentFinal = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(intentFinal);

                            dialog.dismiss();

                        }
                    });
                    builderAlert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    builderAlert.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_effectNAVMENU:
                // Opening the effect panel needs the same checks as the shape gallery: more than
                // one child in editLayout and a tapped shape.
                if (editLayout.getChildCount() == 1) {
                    ToastUtils.showMessage(getApplicationContext(), "Please Add More Shape");
                } else if (!imageSelected) {
                    ToastUtils.showMessage(getApplicationContext(), "Please Tap to Select Image");
                } else {
                    navigationLayout.setVisibility(LinearLayout.GONE);
                    effectLayout.setVisibility(LinearLayout.VISIBLE);
                }
                break;

            case R.id.btn_frameNAVMENU:
                // The frame panel opens without any selection checks.
                navigationLayout.setVisibility(LinearLayout.GONE);
                frameLayout.setVisibility(LinearLayout.VISIBLE);
                break;

            case R.id.btn_shapeNAVMENU:
                if (editLayout.getChildCount() == 1) {
                    ToastUtils.showMessage(getApplicationContext(), "Please Add More Shape");
                } else if (!imageSelected) {
                    ToastUtils.showMessage(getApplicationContext(), "Please Tap to Select Image");
                } else {
                    navigationLayout.setVisibility(LinearLayout.GONE);
                    shapeLayout.setVisibility(LinearLayout.VISIBLE);
                }
                break;

            case R.id.btn_stickerNAVMENU:
                // Stickers return under request code 3 and text under code 2, and both are handled
                // in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;

            case R.id.btn_textNAVMENU:
                // All handles are cleared before the text screen opens.
                deselectShapes();
                deselectClipArts();
                hideStickerControls();
                Intent textAddActivity = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(textAddActivity, 2);
                break;

            case R.id.relative_edit:
                // A tap on the empty edit area ends any selection: the opacity panel closes,
                // imageSelected turns false, handles are hidden and selectedShape becomes -1. The
                // navigation menu stays hidden while the shape or frame panel is open.
                opacityLayout.setVisibility(LinearLayout.GONE);
                if (shapeLayout.getVisibility() == View.VISIBLE || frameLayout.getVisibility() == View.VISIBLE) {
                    navigationLayout.setVisibility(LinearLayout.GONE);
                } else {
                    navigationLayout.setVisibility(LinearLayout.VISIBLE);
                }

                imageSelected = false;
                refreshControls();
                setShapePosition(-1);
                break;

            case R.id.relative_stickerview:
                // Only clip art handles are hidden for this view.
                deselectClipArts();
                break;
        }
    }

    /**
     * An index outside the list, or a list that has not been built yet, lands in the catch and
     * shows the general error toast.
     */
    private void showThumbnail(int position) {
        try {
            if (thumbnails.size() != 0) {
                frameImage.setImageBitmap(thumbnails.get(position));
            }
        } catch (Exception e) {
            ToastUtils.showToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Replaces thumbnails with a new list of 20 bitmaps, indices 0 to 19, taken in order from
     * thumbnailProvider. It runs on LoadImageTask's background thread.
     */
    private void loadThumbnails() {
        thumbnails = new ArrayList<>();
        if (thumbnails.size() == 0) {
            for (int i = 0; i < 20; i++) {
                Bitmap thumbnail = thumbnailProvider.getThumbnail(i);
                thumbnails.add(thumbnail);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // In single mode, the first picked image is the chosen one and goes to the cropper as a
        // file Uri.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            pickedImages = data.getParcelableArrayListExtra("ImagePickerImages");
            Image image = pickedImages.get(0);
            startCrop(Uri.fromFile(new File(image.getPath())));
        }

        // For codes 2 and 3, data is read without a null check, so these screens must return an
        // Intent whenever they report RESULT_OK.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String inputText = data.getStringExtra("TEXT");
                // Missing extras default to 0 or false, which picks index 0 for the font, pattern
                // and shader with pattern and shader both off.
                int textColor = data.getIntExtra("TEXT_COLOR", 0);
                int textFontPos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int textPatternPos = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean isPatternEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int textShaderPos = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean isShaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                addTextSticker(inputText, textColor, textFontPos, textPatternPos, isPatternEnabled, textShaderPos, isShaderEnabled);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The category arrives as a string, and addSmileySticker maps "1" to "8" to
                // sticker arrays.
                String selectedCatagoryName = data.getStringExtra("CATAGORY_NAME");
                int intSmileySelectedPosition = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                addSmileySticker(selectedCatagoryName, intSmileySelectedPosition);
            }
        }
        // The cropped image becomes a new shape. Result code 204, or a cropped file that can't be
        // read, is reported as an error.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked.
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedImageUri = cropResult.getUri();
                    // The cropped file's Uri is resolved and re-parsed the same way LoadImageTask
                    // does. A failure there or in decoding shows the error toast.
                    String filePath = FilePathHelper.getRealPath(getApplicationContext(), selectedImageUri.getPath());

                    Uri newPath = Uri.parse(filePath);
                    Bitmap scanBitmap = BitmapUriDecoder.decode(newPath);
                    addShape(scanBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, R.string.error_went_wrong);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                ToastUtils.showToast(this, R.string.error_went_wrong);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Picks the sticker array by category name, "1" to "8" compared without case, then takes the
     * resource at the given position. For example, "3" with position 5 uses stickersCategory3[5].
     * Any other name leaves imageResource null, unboxing it for getDrawable throws, and the catch
     * means no sticker is added; a position outside the array is caught the same way.
     */
    private void addSmileySticker(String selectedCatagoryName, int intSmileySelectedPosition) {
        try {
            Integer imageResource = null;
            if (selectedCatagoryName.equalsIgnoreCase("1")) {
                imageResource = ImageResources.stickersCategory1[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("2")) {
                imageResource = ImageResources.stickersCategory2[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("3")) {
                imageResource = ImageResources.stickersCategory3[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("4")) {
                imageResource = ImageResources.stickersCategory4[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("5")) {
                imageResource = ImageResources.stickersCategory5[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("6")) {
                imageResource = ImageResources.stickersCategory6[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("7")) {
                imageResource = ImageResources.stickersCategory7[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("8")) {
                imageResource = ImageResources.stickersCategory8[intSmileySelectedPosition];
            }
            Drawable currentDrawable = ContextCompat.getDrawable(getApplicationContext(), imageResource);
            addClipArt(currentDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the drawable as a new ClipArt in stickerLayout and clears the shape selection. Ids
     * come from clipArtCount starting at 0, so they can match shape ids, which start at 1; only
     * shape views are matched against SharedState.shapeItems.
     */
    private void addClipArt(Drawable stickerDrawable) {
        try {
            clipArt = new ClipArt(EditActivity.this, stickerDrawable, opacitySeekBar, navigationLayout, opacityLayout, shapeLayout, frameLayout, effectLayout);
            stickerLayout.addView(clipArt);
            imageSelected = false;
            clipArtAdded = true;
            clipArt.setId(clipArtCount++);
            refreshControls();

            // Tapping a clip art ends the shape selection, closes the opacity panel if it is open
            // with the navigation menu shown in its place, and hides the handles.
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationLayout.setVisibility(View.VISIBLE);
                    }
                    refreshControls();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text sticker from the text screen's choices, taking the font from the app's assets
     * under style/ at SharedState.fontFiles[typefacePos]. Any exception, such as a bad font index,
     * is caught before addView, so no sticker appears.
     */
    private void addTextSticker(String txtInput, int colorText, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {

        try {
            stickerTextView = new StickerTextView(EditActivity.this, opacitySeekBar, opacityLayout, navigationLayout, shapeLayout, frameLayout, effectLayout);
            stickerTextView.settext(txtInput);
            stickerTextView.settextcolor(colorText);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + SharedState.fontFiles[typefacePos]));
            stickerTextView.setshader(patternPos, patternEnabled);
            stickerTextView.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            // The text sticker is 400 by 250 pixels and centred.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(400, 250);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(stickerTextView, lp);
            // Text sticker ids come from textCount, starting at 0.
            stickerTextView.setId(textCount++);
            textAdded = true;
            imageSelected = false;
            refreshControls();

            // A tap on the text sticker ends the shape selection in the same way a tap on a clip
            // art does.
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationLayout.setVisibility(View.VISIBLE);
                    }
                    refreshControls();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks the bitmap with maskPosition, adds it as a new ShapeView in editLayout, and records a
     * ShapeItem with the same id so that taps and gallery actions can find it. The item's original
     * and effect bitmaps both start as the unmasked input, and its masked bitmap is applyMask's
     * result.
     */
    private void addShape(Bitmap imageBitmap) {
        deselectShapes();

        try {
            if (editLayout.getChildCount() != 0) {
                deselectShapes();
            }

            // From here, setupEffectAdapter and effect clicks work on the newest shape's bitmap
            // until another shape is tapped.
            selectedBitmap = imageBitmap;

            // A null input, for example from a failed decode, gives a null masked bitmap.
            Bitmap resultBitmap = applyMask(maskPosition, imageBitmap);

            shapeView = new ShapeView(getApplicationContext(), resultBitmap, opacitySeekBar, opacityLayout, navigationLayout, shapeLayout, frameLayout, effectLayout);
            editLayout.addView(shapeView);
            // shapeCount is incremented before use, so the first shape gets id 1 and the second
            // gets id 2. The ShapeItem below is given the same id.
            shapeView.setId(++shapeCount);
            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setId(shapeCount);
            shapeItem.setOriginalBitmap(imageBitmap);
            shapeItem.setMaskedBitmap(resultBitmap);
            shapeItem.setMaskPosition(maskPosition);
            shapeItem.setEffectBitmap(selectedBitmap);
            // The item goes into the static shared list, which onDestroy clears.
            SharedState.shapeItems.add(shapeItem);
            shapeAdded = true;
            refreshControls();

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects this shape. Its view id becomes selectedShape, and its
                    // original bitmap and mask become selectedBitmap and selectedMask for the mask
                    // and effect galleries.
                    imageSelected = true;
                    refreshControls();
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(LinearLayout.GONE);
                        navigationLayout.setVisibility(LinearLayout.VISIBLE);
                    }
                    // The tapped view's id is compared with each recorded item's id to find its
                    // ShapeItem.
                    for (int idx = 0; idx < SharedState.shapeItems.size(); idx++) {
                        if (SharedState.shapeItems.get(idx).getId() == v.getId()) {
                            int shapeId = v.getId();
                            setShapePosition(shapeId);

                            ShapeItem shapeItemDto = SharedState.shapeItems.get(idx);
                            selectedBitmap = shapeItemDto.getOriginalBitmap();
                            selectedMask = shapeItemDto.getMaskPosition();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared list, the thumbnails and the selection are reset only when at least one shape
        // was recorded. With an empty list nothing here is cleared.
        if (SharedState.shapeItems.size() != 0) {
            SharedState.shapeItems.clear();
            thumbnails.clear();
            selectedBitmap = null;
            effectSourceBitmap = null;
            imageSelected = false;
            selectedMask = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new FrameGalleryAdapter over the current thumbnails list is built on every resume.
            frameAdapter = new FrameGalleryAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deselectShapes() {
        // Only ShapeView children of editLayout are touched, and any other child is skipped.
        for (int idx = 0; idx < editLayout.getChildCount(); idx++) {
            if (editLayout.getChildAt(idx) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(idx)).hideButtons();
            }
        }
    }

    /**
     * Builds the effect list only once selectedBitmap is set, and otherwise leaves effectAdapter
     * as it was. effectSourceBitmap is made once here as a mutable copy of the shape that is
     * current at that time.
     */
    public void setupEffectAdapter() {
        try {
            if (selectedBitmap != null) {
                if (effectSourceBitmap == null)
                    effectSourceBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                if (EffectFragment.h == null) {
                    EffectFragment.j();
                }

                effectAdapter = new EffectListAdapter(EffectCatalog.effects,
                        new EffectListAdapter.OnEffectClickListener() {
                            @Override
                            public void onEffectClick(int effectIndex) {
                                // The same three guards as the shape gallery decide whether an
                                // effect click changes anything.
                                int shapeId = getSelectedShape();
                                if (editLayout.getChildCount() == 1) {
                                    ToastUtils.showMessage(getApplicationContext(), "Please Add More Shape");
                                } else if (!imageSelected) {
                                    ToastUtils.showMessage(getApplicationContext(), "Please Tap to Select Image");
                                } else {

                                    if (shapeId != -1) {

                                        for (int idx = 0; idx < SharedState.shapeItems.size(); idx++) {

                                            if (SharedState.shapeItems.get(idx).getId() == shapeId) {

                                                ShapeItem shapeItem = SharedState.shapeItems.get(idx);

                                                // Every click first replaces effectSourceBitmap with
                                                // a fresh mutable copy of selectedBitmap. Each
                                                // effect therefore starts from the selected shape's
                                                // original bitmap, not from the previous result.
                                                if (effectSourceBitmap != null) {
                                                    effectSourceBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                                }
                                                // Indices above 33 skip the call, so the fresh copy
                                                // is stored unchanged.
                                                if (effectIndex <= 33) {
                                                    EffectFragment.l(effectIndex, effectSourceBitmap);
                                                }
                                                // The result becomes the item's effect bitmap, so a
                                                // later mask change re-masks this version.
                                                SharedState.shapeItems.get(idx).setEffectBitmap(effectSourceBitmap);


                                                // Re-masks with the item's own mask index, so the
                                                // mask chosen earlier is kept across effects.
                                                resultBitmap = applyMask(shapeItem.getMaskPosition(), shapeItem.getEffectBitmap());
                                                BitmapDrawable finalBitmap = new BitmapDrawable(getResources(), resultBitmap);
                                                ImageView drawableImage = shapeItem.getImageView();
                                                drawableImage.setBackground(null);
                                                drawableImage.setBackground(finalBitmap);
                                                // The slider's progress again sets the drawable's
                                                // alpha, and invalidate makes the view redraw.
                                                drawableImage.getBackground().setAlpha(opacitySeekBar.getProgress());
                                                drawableImage.invalidate();
                                                // Only the activity fields are released, and the
                                                // view's drawable keeps its bitmap.
                                                if (resultBitmap != null) {
                                                    resultBitmap = null;
                                                    blendBitmap = null;
                                                    maskBitmap = null;
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }, R.color.colorWhite, R.color.colorWhite, 100, false);
                // This second listener only records the chosen index in selectedEffect.
                effectAdapter.setOnEffectIndexListener(new EffectListAdapter.OnEffectIndexListener() {
                    @Override
                    public void onEffectIndexSelected(int effectindex) {
                        selectedEffect = effectindex;
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void deselectClipArts() {
        // Only ClipArt children of stickerLayout lose their handles.
        for (int idx = 0; idx < stickerLayout.getChildCount(); idx++) {
            if (stickerLayout.getChildAt(idx) instanceof ClipArt) {
                ((ClipArt) stickerLayout.getChildAt(idx)).hideButtons();
            }
        }
    }

    public void hideStickerControls() {
        try {
            // Each StickerView child of stickerLayout has its controls hidden. An exception stops
            // the loop and is logged instead of reaching the caller.
            for (int idx = 0; idx < stickerLayout.getChildCount(); idx++) {
                if (stickerLayout.getChildAt(idx) instanceof StickerView) {
                    ((StickerView) (stickerLayout.getChildAt(idx))).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //for Shape
    public void setShapePosition(int prefShapePosition) {
        selectedShape = prefShapePosition;
    }

    public int getSelectedShape() {
        return selectedShape;
    }

    public void startCrop(final Uri imageUri) {
        // Opens the cropper locked to a 1 to 1 square with guidelines shown. The result returns to
        // onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOval(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(EditActivity.this);
    }
}
