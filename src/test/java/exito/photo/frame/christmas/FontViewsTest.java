/*
 * Checks that three TextView subclasses, built through their XML constructor, switch to a font of
 * their own and that UnderlineTextView also underlines its text, while the one-argument
 * constructor leaves the default font. A font is told apart by the width the paint measures for
 * the same word, since a non-null typeface alone does not show which font it is.
 */
package exito.photo.frame.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.AdsTextFont;
import exito.photo.frame.christmas.MitUtils.UnderlineTextView;
import exito.photo.frame.christmas.utils.TextFont;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {

    @Test
    public void viewsFromXmlTakeTheirFontAndTheUnderlinedOneItsUnderline() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An attribute set carrying only the text lets the XML constructors run without a layout
        // file.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Privacy").build();
        TextView[] fromXml = {new AdsTextFont(activity, attrs), new UnderlineTextView(activity, attrs), new TextFont(activity, attrs)};
        TextView plain = new TextView(activity);
        for (TextView view : fromXml) {
            assertNotNull(view.getTypeface());
            assertNotEquals(plain.getPaint().measureText("Privacy"), view.getPaint().measureText("Privacy"), 0.01f);
        }
        Spanned underlined = (Spanned) fromXml[1].getText();
        // The text comes back as a Spanned with exactly one underline over it.
        assertEquals(1, underlined.getSpans(0, underlined.length(), UnderlineSpan.class).length);
        // built from code, a view keeps the default font
        assertEquals(plain.getPaint().measureText("Privacy"), new TextFont(activity).getPaint().measureText("Privacy"), 0.01f);
    }
}
