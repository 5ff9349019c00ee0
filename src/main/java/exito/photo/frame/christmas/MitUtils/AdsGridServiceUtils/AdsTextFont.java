/*
 * A compat text view that switches to a bold font loaded from the app's assets, but only when it
 * is built from XML. The code-only constructor passes null attributes, so views created that way
 * keep the default typeface.
 */
package exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import carnival.MitUtils.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context) {
        super(context);
        init(null);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            // The typeface is created from the asset file during each construction, so every
            // XML-inflated instance loads it again.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"Typo Quik Bold_Demo.otf");
            setTypeface(typeface);
            a.recycle();
        }
    }
}
