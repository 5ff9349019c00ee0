/*
 * A text view that swaps its typeface for an OpenType font from the app's assets; every
 * constructor routes its attribute set through one helper that does the swap.
 */
package exito.photo.frame.christmas.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import carnival.MitUtils.R;

public class TextFont extends AppCompatTextView {
    public TextFont(Context context) {
        super(context);

        // Passing null makes the helper skip the font, so views built in code keep the default
        // typeface.
        applyCustomFont(null);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    // The bundled font is only applied to views inflated from XML.
    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);

            // The name must match a file in the app's assets folder.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Typo_Round_Bold_Demo.otf"));
            // Recycling returns the array to Android's shared pool, so it must not be read after
            // this call.
            ta.recycle();
        }
    }
}
