/*
 * Checks that the sticker and text screens, opened from the editor, send back results that the
 * editor turns into views on its sticker layer, and that those views delete only themselves.
 * runScreen walks the round trip: it clicks the editor's button, builds the activity started for a
 * result, lets the test tap inside it, then hands its result code and intent back to the editor.
 * Every test gets a fresh editor on a generated photo, after the static shape list is emptied.
 */
package exito.photo.frame.christmas;

import static exito.photo.frame.christmas.TestSupport.openEditor;
import static exito.photo.frame.christmas.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import carnival.MitUtils.SharedState;
import exito.photo.frame.christmas.StickUtils.ClipArt;
import exito.photo.frame.christmas.StickUtils.StickerTextView;
import exito.photo.frame.christmas.activity.AddtextActivity;
import exito.photo.frame.christmas.activity.EditActivity;
import exito.photo.frame.christmas.activity.SmileyActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    private EditActivity editor;

    @Before
    public void open() throws Exception {
        // The list is static; emptying it leaves the new editor's first shape as the only one.
        SharedState.shapeItems.clear();
        editor = openEditor(writePhoto("photo.png", 300, 200));
    }

    /** Starts the screen that the editor's button opens, and hands its result back. */
    private Intent runScreen(View button, Class<? extends Activity> screen, java.util.function.Consumer<Activity> taps) {
        button.performClick();
        // The intent is taken together with its request code so the result can be matched back to
        // it.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        taps.accept(activity);
        // receiveResult finds the request code of the started intent and calls the editor's
        // onActivityResult with the screen's result, as a return from that screen would.
        shadowOf(editor).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void aChosenStickerLandsAsAClipArtThatDeletesAloneFromItsLayer() {
        Intent result = runScreen(editor.stickerButton, SmileyActivity.class, smiley -> {
            ((LinearLayout) smiley.findViewById(R.id.smiley_categories)).getChildAt(2).performClick();
            ((GridView) smiley.findViewById(R.id.smiley_grid)).performItemClick(null, 1, 1);
        });
        assertEquals("3", result.getStringExtra("CATAGORY_NAME"));
        assertEquals(1, result.getIntExtra("SELECT_SMILEY_POSITION", -1));
        // One result gives one clip art on the sticker layer, with a picture set as its
        // background.
        assertEquals(1, editor.stickerLayout.getChildCount());
        ClipArt clipArt = (ClipArt) editor.stickerLayout.getChildAt(0);
        assertNotNull(clipArt.getImageView().getBackground());

        // an unknown position adds nothing
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("CATAGORY_NAME", "3").putExtra("SELECT_SMILEY_POSITION", 99));
        assertEquals(1, editor.stickerLayout.getChildCount());

        // even under a shape's id, a clip art's delete leaves the shapes alone
        clipArt.setId(SharedState.shapeItems.get(0).getId());
        clipArt.delButton.performClick();
        assertEquals(0, editor.stickerLayout.getChildCount());
        assertEquals(1, SharedState.shapeItems.size());
    }

    @Test
    public void theTypedTextLandsWithItsColourFontAndFills() {
        Intent result = runScreen(editor.textButton, AddtextActivity.class, addText -> {
            ((EditText) addText.findViewById(R.id.edit_text)).setText("Merry");
            ((ViewGroup) addText.findViewById(R.id.row_colors)).getChildAt(2).performClick();
            ((ViewGroup) addText.findViewById(R.id.row_fonts)).getChildAt(1).performClick();
            ((ViewGroup) addText.findViewById(R.id.row_patterns)).getChildAt(3).performClick();
            addText.findViewById(R.id.chk_pattern).performClick();
            ((ViewGroup) addText.findViewById(R.id.row_shaders)).getChildAt(1).performClick();
            addText.findViewById(R.id.chk_shader).performClick();
            addText.findViewById(R.id.btn_done).performClick();
        });
        assertEquals(1, result.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(3, result.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(result.getBooleanExtra("TEXT_PATTERN_ENABLED", false));
        assertEquals(1, result.getIntExtra("TEXT_SHADER_POS", -1));
        assertTrue(result.getBooleanExtra("TEXT_SHADER_ENABLED", false));

        StickerTextView text = (StickerTextView) editor.stickerLayout.getChildAt(0);
        assertEquals("Merry", text.text.getText().toString());
        // The third colour swatch must give exactly this ARGB value.
        assertEquals(0xFFC62828, text.text.getCurrentTextColor());
        Paint serif = new Paint(text.text.getPaint());
        // A copy of the paint set to the second font file under assets/style measures "Merry"; an
        // equal width shows that font was applied.
        serif.setTypeface(Typeface.createFromAsset(editor.getAssets(), "style/" + SharedState.fontFiles[1]));
        assertEquals(serif.measureText("Merry"), text.text.getPaint().measureText("Merry"), 0.01f);
        // With pattern and shader both enabled the paint's shader is a ComposeShader, one shader
        // made of two.
        assertTrue(text.text.getPaint().getShader() instanceof ComposeShader);

        // a tap on the photo layer hides the text's controls
        text.showButtons();
        editor.editLayout.performClick();
        assertEquals(View.INVISIBLE, text.delButton.getVisibility());
        // performClick runs the listener even on an invisible button, so the text can still be
        // deleted here.
        text.delButton.performClick();
        assertFalse(editor.stickerLayout.getChildCount() > 0);
    }
}
