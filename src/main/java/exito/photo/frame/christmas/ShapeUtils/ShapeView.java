/*
 * A movable clipart widget placed inside a RelativeLayout parent. It shows a bitmap as the
 * background of an inner image view and lets the user drag the whole view, resize it with the
 * scale handle, spin it with the rotate handle, delete it, and change its opacity through a shared
 * seek bar. Position and size live in the RelativeLayout margins, width and height, so dragging
 * and scaling work by editing layoutParams and reapplying it; rotation uses the view's rotation
 * property instead. The touch handlers share touchOffsetX and touchOffsetY and reseed them on
 * ACTION_DOWN, so each move step relies on its own handler's down event having come first. While
 * frozen is true, drag, scale, rotate, delete, the opacity button, setColor and setOpacity do
 * nothing, though a touch still shows the handles.
 */
package exito.photo.frame.christmas.ShapeUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import carnival.MitUtils.SharedState;

import exito.photo.frame.christmas.R;

public class ShapeView extends RelativeLayout {
    /**
     * Holds a different quantity in each handler: the finger's distance from the margins while
     * dragging, the raw down point while scaling, and the start vector from the center while
     * rotating.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    public LayoutInflater inflater;
    public RelativeLayout shapeLayout;
    public RelativeLayout parentLayout;
    public ImageView clipart;
    public RelativeLayout.LayoutParams layoutParams;
    public int baseWidth;
    public int baseHeight;
    public int centerX;
    public int centerY;
    /**
     * Rotation the view had when a rotate gesture began; each move adds the finger's angular
     * change to this value.
     */
    public float rotationAngle;
    /**
     * Margins at the start of a scale gesture, kept so the shape can grow around its center.
     */
    public int originalLeftMargin;
    public int originalTopMargin;
    public Bitmap bitmapCache;
    /**
     * Set through setFreeze; when true, gestures and the color and opacity setters are ignored.
     */
    public boolean frozen = false;
    /**
     * Offset added to this view's id by setImageId; it rises by one per call.
     */
    public int idCounter;
    /**
     * Last opacity seek bar value, passed to the background drawable's setAlpha, which takes 0 to
     * 255.
     */
    public int opacityProgress = 0;
    public int shapeProgress;
    public SeekBar seekOpacity;
    public LinearLayout navigationMenu;
    public LinearLayout layoutShape;
    public LinearLayout layoutFrame;
    public LinearLayout layoutEffect;
    public LinearLayout layoutOpacity;
    public RelativeLayout layoutUnused;
    public ImageButton delButton, rotateButton, opacityButton, scaleButton;
    public Context context;
    public Bitmap bitmap;
    public ImageView image;

    public ShapeView(Context _context, Bitmap _bmp, SeekBar _seekOpacity, LinearLayout _layoutOpacity, LinearLayout _navigationMenu, LinearLayout _layoutShape, LinearLayout _layoutFrame, LinearLayout _layout_Effect) {
        super(_context);

        context = _context;
        shapeLayout = this;
        bitmap = _bmp;
        layoutOpacity = _layoutOpacity;    //opacity
        seekOpacity = _seekOpacity;
        navigationMenu = _navigationMenu; //main menu
        layoutShape = _layoutShape;    //shape menu
        layoutFrame = _layoutFrame;    //frame menu
        layoutEffect = _layout_Effect;   //color menu

        touchOffsetX = 0;
        touchOffsetY = 0;

        centerX = 0;
        centerY = 0;

        inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shape, this, true);

        delButton = findViewById(R.id.del);
        rotateButton = findViewById(R.id.rotate);
        scaleButton = findViewById(R.id.sacle);
        opacityButton = findViewById(R.id.opacity);
        image = findViewById(R.id.image);
        // A new shape starts at 500 by 500 pixels with zero margins, until setLocation or a drag
        // moves it.
        layoutParams = new RelativeLayout.LayoutParams(500, 500);
        shapeLayout.setLayoutParams(layoutParams);

        clipart = findViewById(R.id.clipart);
        // The bitmap becomes the clipart view's background, so the opacity seek bar and setColor
        // act on this background drawable.
        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
        clipart.setBackground(background);


        // Drags the whole shape around inside its parent.
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The handles are revealed on every touch, even while frozen.
                showButtons();
                if (!frozen) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            shapeLayout.invalidate();
                            gestureDetector.onTouchEvent(event);
                            shapeLayout.bringToFront();
                            shapeLayout.performClick();
                            // Remembers how far the finger is from the current margins, so during
                            // the move the shape keeps that offset instead of jumping its corner
                            // under the finger.
                            touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();
                            parentLayout = (RelativeLayout) getParent();

                            // A new left margin is accepted only if at least a third of the shape
                            // stays inside the parent. With a 300 px wide shape in a 1080 px
                            // parent, it must lie strictly between -200 and 980; otherwise the
                            // horizontal position is left as it was.
                            if ((rawX - touchOffsetX > -(shapeLayout.getWidth() * 2 / 3))
                                    && (rawX - touchOffsetX < parentLayout.getWidth()
                                    - shapeLayout.getWidth() / 3)) {
                                layoutParams.leftMargin = rawX - touchOffsetX;
                            }

                            // The same rule applies vertically, using the shape's and parent's
                            // heights.
                            if ((rawY - touchOffsetY > -(shapeLayout.getHeight() * 2 / 3))
                                    && (rawY - touchOffsetY < parentLayout.getHeight()
                                    - shapeLayout.getHeight() / 3)) {
                                layoutParams.topMargin = rawY - touchOffsetY;
                            }

                            layoutParams.rightMargin = context.getResources().getInteger(R.integer.layout_group_margin);
                            layoutParams.bottomMargin = context.getResources().getInteger(R.integer.layout_group_margin);
                            shapeLayout.setLayoutParams(layoutParams);

                            break;
                    }
                }

                // Returns true so this view keeps receiving the rest of the gesture's events,
                // frozen or not.
                return true;
            }

            // Double taps are not handled.
            private final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

        });

        this.scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent event) {
                if (!frozen) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    layoutParams = ((RelativeLayout.LayoutParams) shapeLayout.getLayoutParams());

                    switch (event.getAction()) {
                        default:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Angle of the drag vector from the down point, in degrees, moved into
                            // the range 0 to 360.
                            float angle = (float) Math.toDegrees(Math.atan2(rawY - touchOffsetY, rawX
                                    - touchOffsetX));

                            if (angle < 0.0F) {
                                angle += 360.0F;
                            }

                            // Projects the drag vector onto the shape's rotated axes: its length
                            // times the cosine and sine of its angle minus the view's rotation.
                            // For example, with rotation 90 and a drag straight down by 50, the
                            // angle is 90 and the difference is 0, so rotatedX is 50 and rotatedY
                            // is 0.
                            int rotatedX = (int) (Math.sqrt(Math
                                    .pow((rawX - touchOffsetX), 2.0d)
                                    + Math.pow((rawY - touchOffsetY), 2.0d)) * Math
                                    .cos(Math.toRadians(angle
                                            - shapeLayout.getRotation())));

                            int rotatedY = (int) (Math.sqrt(Math.pow((rawX - touchOffsetX), 2.0d)
                                    + Math.pow((rawY - touchOffsetY), 2.0d)) * Math
                                    .sin(Math.toRadians(angle
                                            - shapeLayout.getRotation())));

                            // Each side grows by twice the projected drag, and the margin moves
                            // back by the drag once, so the shape expands evenly around its
                            // center. With rotation 0 and a 50 px drag to the right, the width
                            // grows by 100 and the left margin drops by 50.
                            int width = rotatedX * 2 + baseWidth;
                            int height = rotatedY * 2 + baseHeight;

                            // A width or height of 250 or less is rejected, so that axis keeps its
                            // last size and margin while the other axis may still change.
                            if (width > 250) {
                                layoutParams.width = width;
                                layoutParams.leftMargin = originalLeftMargin - rotatedX;
                            }

                            if (height > 250) {
                                layoutParams.height = height;
                                layoutParams.topMargin = originalTopMargin - rotatedY;
                            }

                            shapeLayout.setLayoutParams(layoutParams);

                            shapeLayout.performLongClick();
                            break;
                        // Starts a resize by recording the raw down point and the size and margins
                        // that the move steps measure from.
                        case MotionEvent.ACTION_DOWN:
                            shapeLayout.invalidate();

                            touchOffsetX = rawX;
                            touchOffsetY = rawY;

                            baseWidth = shapeLayout.getWidth();
                            baseHeight = shapeLayout.getHeight();

                            originalLeftMargin = layoutParams.leftMargin;
                            originalTopMargin = layoutParams.topMargin;
                    }

                }

                return true;
            }
        });

        this.rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent event) {
                if (!frozen) {
                    layoutParams = (LayoutParams) shapeLayout.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();

                    int[] position = new int[2];
                    parentLayout.getLocationOnScreen(position);

                    // Converts the touch to the parent's coordinate space so it can be compared
                    // with the margins.
                    int touchX = (int) event.getRawX()
                            - position[0];
                    int touchY = (int) event.getRawY()
                            - position[1];

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            shapeLayout.invalidate();

                            rotationAngle = shapeLayout.getRotation();

                            // Center of the shape in parent coordinates: its margins plus half its
                            // size.
                            centerX = layoutParams.leftMargin + getWidth() / 2;
                            centerY = layoutParams.topMargin + getHeight() / 2;

                            touchOffsetX = touchX - centerX;
                            // Y is flipped so the start vector uses upward-positive axes; the
                            // current vector in the move step is built the same way.
                            touchOffsetY = centerY - touchY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The change is the start angle minus the current angle, truncated to
                            // whole degrees. Because y is flipped, a clockwise finger motion gives
                            // a positive value, which matches setRotation's clockwise direction.
                            // Starting right of center and moving below it, the start atan2 is 0
                            // and the current atan2(-100, 0) is -90, so the shape turns 90 degrees
                            // clockwise.
                            int angle = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math
                                    .toDegrees(Math.atan2(centerY
                                            - touchY, touchX
                                            - centerX)));

                            // The change is normalized to 0 to 359 before it is added, and the sum
                            // is then taken modulo 360.
                            if (angle < 0)
                                angle += 360;
                            shapeLayout.setRotation(((rotationAngle
                                    + angle)
                                    % 360));
                    }

                }
                return true;
            }
        });


        // Removes this shape from its parent and from the shared shape list.
        delButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!frozen) {
                    parentLayout = (RelativeLayout) getParent();
                    parentLayout.performClick();
                    parentLayout.removeView(shapeLayout);


                    // The list is checked before this shape's entry is removed, so a size of one
                    // means this was the only shape. The main menu returns and the shape and
                    // effect panels close; the frame panel is left as it is.
                    if (SharedState.shapeItems.size() == 1) {
                        navigationMenu.setVisibility(View.VISIBLE);
                        layoutShape.setVisibility(View.GONE);
                        layoutEffect.setVisibility(View.GONE);
                    }


                    if (SharedState.shapeItems.size() != 0) {
                        for (int i = 0; i < SharedState.shapeItems.size(); i++) {
                            // A shape entry is matched by comparing its id with this view's id.
                            if (SharedState.shapeItems.get(i).getId() == shapeLayout.getId())
                                SharedState.shapeItems.remove(i);
                        }
                    } else {
                        SharedState.shapeItems.clear();
                    }


                }
            }
        });


        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!frozen) {
                    // Hides the other panels and shows the opacity panel, then points the shared
                    // seek bar at this shape. Setting a listener replaces any earlier one, so
                    // afterwards the bar drives only the shape whose opacity button was tapped
                    // last.
                    navigationMenu.setVisibility(View.GONE);
                    layoutShape.setVisibility(View.GONE);
                    layoutFrame.setVisibility(View.GONE);
                    layoutEffect.setVisibility(View.GONE);
                    layoutOpacity.setVisibility(View.VISIBLE);
                    seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            opacityProgress = progress;
                            // The alpha is applied to the background drawable that holds the
                            // bitmap. The value is also kept in shapeProgress so
                            // getShapeProgressValue can read it back.
                            clipart.getBackground().setAlpha(opacityProgress);
                            setShapeProgressValue(opacityProgress);
                        }


                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
            }
        });


    }



    /**
     * INVISIBLE hides the handles and the image while they keep their space in the layout.
     */
    public void hideButtons() {
        delButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        image.setVisibility(View.INVISIBLE);
        opacityButton.setVisibility(View.INVISIBLE);
    }

    public void showButtons() {
        delButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        opacityButton.setVisibility(View.VISIBLE);
    }

    public ImageView getImageView() {
        return this.clipart;
    }

    /**
     * Returns the clipart view's own alpha, a float from 0 to 1, which is separate from the 0 to
     * 255 background alpha set by the seek bar.
     */
    public float getOpacity() {
        return this.clipart.getAlpha();

    }

    public int getShapeProgressValue() {
        return this.shapeProgress;
    }

    public void setColor(int color) {
        if (!frozen) {
            // A four-by-five color matrix: each of red, green and blue becomes a third of the sum
            // of the input channels plus the chosen color's component, and alpha passes through
            // unchanged. A gray pixel of 90, 90, 90 tinted pure red comes out as about 255, 89, 89
            // after clamping.
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
                    new float[]{0.33F, 0.33F, 0.33F, 0.0F,
                            Color.red(color), 0.33F, 0.33F,
                            0.33F, 0.0F, Color.green(color),
                            0.33F, 0.33F, 0.33F, 0.0F,
                            Color.blue(color), 0.0F, 0.0F,
                            0.0F, 1.0F, 0.0F});


            clipart.getBackground().setColorFilter(
                    colorFilter);
            // The chosen color is kept as the view's tag so callers can read it back.
            clipart.setTag(color);
            shapeLayout.performLongClick();
        }

    }

    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }

    /**
     * Gives the clipart an id derived from the shape's id; each call raises the offset by one, so
     * repeated calls produce consecutive ids.
     */
    public void setImageId() {
        clipart.setId(shapeLayout.getId() + this.idCounter);
        this.idCounter += 1;
    }

    /**
     * Must run after the view is added to a RelativeLayout that already has a size. Places the
     * top-left corner at random, keeping 400 px clear of the right and bottom edges. In a 1080 by
     * 1920 parent, left falls in 0 to 679 and top in 0 to 1519; a parent smaller than 400 px
     * yields negative margins.
     */
    public void setLocation() {

        this.parentLayout = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) shapeLayout
                .getLayoutParams());

        params.topMargin = (int) (Math.random() * (this.parentLayout
                .getHeight() - 400.0D));
        params.leftMargin = (int) (Math.random() * (this.parentLayout
                .getWidth() - 400.0D));
        this.shapeLayout.setLayoutParams(params);
    }

    public void setOpacity(int alpha) {
        if (!frozen) {
            Drawable d = this.clipart.getDrawable();
            d.setAlpha(alpha);
        }

    }

    public void setShapeProgressValue(int shapeProgressShape) {
        shapeProgress = shapeProgressShape;
    }

    public interface ShapeListener {
        void onShapeUpdate();
    }


}
