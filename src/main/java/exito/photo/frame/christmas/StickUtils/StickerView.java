/*
 * Reuses ShapeView's controls for stickers, replacing its delete action with a plain removal from
 * the parent layout, and turns a centred placement into margins on the first touch, before
 * ShapeView handles the gesture.
 */
package exito.photo.frame.christmas.StickUtils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import exito.photo.frame.christmas.ShapeUtils.ShapeView;

/**
 * An item of the sticker layer: moved, scaled, rotated and faded as a ShapeView is, but being no
 * photo, its delete leaves SharedState.shapeItems alone.
 */
public class StickerView extends ShapeView {

    public StickerView(Context context, SeekBar seekOpacity, LinearLayout layoutOpacity, LinearLayout navigationMenu,
                       LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, null, seekOpacity, layoutOpacity, navigationMenu, layoutShape, layoutFrame, layoutEffect);
        delButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While frozen the delete button does nothing.
                if (!frozen) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });
    }

    public void setControlItemsHidden() {
        hideButtons();
    }

    /** The drag and scale handlers change the params this view was given, not their own. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        layoutParams = (RelativeLayout.LayoutParams) params;
        super.setLayoutParams(params);
    }

    /** A centred sticker takes its place as margins when first touched, so that dragging moves it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getRule returns 0 when the rule is unset, and the rule is removed here, so this runs
        // only until the sticker has been touched once.
        if (event.getAction() == MotionEvent.ACTION_DOWN && layoutParams.getRule(RelativeLayout.CENTER_IN_PARENT) != 0) {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            // Taking the current left and top keeps the sticker where it is drawn; centred in a
            // parent 1000 pixels wide, a sticker 200 wide gets leftMargin 400.
            layoutParams.leftMargin = getLeft();
            layoutParams.topMargin = getTop();
            setLayoutParams(layoutParams);
        }
        // Always passes the event on, so the first touch both converts the placement and starts
        // the gesture.
        return super.dispatchTouchEvent(event);
    }
}
