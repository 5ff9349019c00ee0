/*
 * A text view that, when inflated from XML, switches to a bold asset font and underlines its text.
 * The underline is a span over the text present at construction. Text set later through setText is
 * shown without it, and views built in code without attributes get neither the font nor the
 * underline.
 */
package exito.photo.frame.christmas.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import carnival.MitUtils.R;

public class UnderlineTextView extends TextView {
    public UnderlineTextView(Context context) {
        super(context);
        init(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(typeface);
            underlineText();
            a.recycle();
        }
    }

    private void underlineText() {
        SpannableString spanString = new SpannableString(this.getText());
        // The span runs from index 0 to the string's length, so it covers the whole text; an empty
        // text gets a zero-length span.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        this.setText(spanString);
    }
}
