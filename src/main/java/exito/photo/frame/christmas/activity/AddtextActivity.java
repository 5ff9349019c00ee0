/*
 * Builds four rows of tappable choice cells (colour swatches, font samples, pattern tiles and
 * gradient strips) and keeps the tapped position of each row in chosen, indexed by the row
 * constants. addChoice wires every cell so that a tap records its position and redraws that row's
 * highlight. The Done button packs the text, the chosen colour value, the three other positions
 * and both check box states into the result intent, then closes the screen.
 */
package exito.photo.frame.christmas.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.ImageResources;
import carnival.MitUtils.SharedState;

import exito.photo.frame.christmas.R;
import exito.photo.frame.christmas.StickUtils.StickerTextView;

/**
 * The text editor: the text, and a choice of colour, font, pattern and colour combination, the
 * last two each switched on by their check box. Done returns them all.
 */
public class AddtextActivity extends AppCompatActivity {
    /**
     * ARGB values in the order of the colour row. Done sends the value at chosen[COLOR], not the
     * position.
     */
    private static final int[] textColors = {0xFFFFFFFF, 0xFF000000, 0xFFC62828, 0xFF1565C0, 0xFF2E7D32, 0xFFF9A825, 0xFF6A1B9A};
    /**
     * Indexes into chosen, one per row of choices.
     */
    private static final int COLOR = 0, FONT = 1, PATTERN = 2, SHADER = 3;
    // the chosen position in each row
    private final int[] chosen = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        for (int i = 0; i < textColors.length; i++) {
            View swatch = new View(this);
            swatch.setBackgroundColor(textColors[i]);
            addChoice(R.id.row_colors, COLOR, i, swatch);
        }
        for (int i = 0; i < SharedState.fontFiles.length; i++) {
            TextView sample = new TextView(this);
            sample.setText("Aa");
            sample.setTextSize(22);
            sample.setGravity(Gravity.CENTER);
            // Each font is read from the assets folder under "style/", so every name in fontFiles
            // has to exist there for createFromAsset to load it.
            sample.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + SharedState.fontFiles[i]));
            addChoice(R.id.row_fonts, FONT, i, sample);
        }
        for (int i = 0; i < ImageResources.textPatterns.length; i++) {
            View tile = new View(this);
            tile.setBackgroundResource(ImageResources.textPatterns[i]);
            addChoice(R.id.row_patterns, PATTERN, i, tile);
        }
        for (int i = 0; i < StickerTextView.colorCombinations.length; i++) {
            View gradient = new View(this);
            // Each entry of colorCombinations is an int colour array, previewed as a left-to-right
            // gradient.
            gradient.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, StickerTextView.colorCombinations[i]));
            addChoice(R.id.row_shaders, SHADER, i, gradient);
        }
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pattern and shader positions are always sent, next to separate enabled flags
                // read from the two check boxes.
                setResult(RESULT_OK, new Intent()
                        .putExtra("TEXT", ((EditText) findViewById(R.id.edit_text)).getText().toString())
                        .putExtra("TEXT_COLOR", textColors[chosen[COLOR]])
                        .putExtra("TEXT_TYPEFACE_POS", chosen[FONT])
                        .putExtra("TEXT_PATTERN_POS", chosen[PATTERN])
                        .putExtra("TEXT_PATTERN_ENABLED", ((CheckBox) findViewById(R.id.chk_pattern)).isChecked())
                        .putExtra("TEXT_SHADER_POS", chosen[SHADER])
                        .putExtra("TEXT_SHADER_ENABLED", ((CheckBox) findViewById(R.id.chk_shader)).isChecked()));
                finish();
            }
        });
    }

    /** Adds a cell to a row; a tap makes it that row's choice, shown at full strength. */
    private void addChoice(int rowId, final int row, final int position, View cell) {
        final LinearLayout cells = findViewById(rowId);
        // Position 0 starts at full strength because chosen starts as all zeros, so the first cell
        // of every row is the default choice.
        cell.setAlpha(position == 0 ? 1f : 0.4f);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[row] = position;
                // Child index i matches position only while the row holds just the cells added
                // here, in order. Every cell other than the tapped one is dimmed to 0.4.
                for (int i = 0; i < cells.getChildCount(); i++) {
                    cells.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
        // Cells are 120 px wide and fill the row's height, with 6 px margins in raw pixels, not
        // dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(6, 6, 6, 6);
        cells.addView(cell, params);
    }
}
