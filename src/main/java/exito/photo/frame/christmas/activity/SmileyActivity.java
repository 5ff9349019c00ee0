/*
 * Builds one tab icon per sticker category, each loaded with Glide from that category's first
 * sticker, over a grid that showCategory refills with the selected category's stickers. The
 * selected category is kept in a field so the grid's item click can return it with the tapped
 * position. Category 0 is shown on start.
 */
package exito.photo.frame.christmas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import carnival.MitUtils.ImageResources;

import exito.photo.frame.christmas.R;

/**
 * The sticker chooser: a tab per category, showing its first sticker, over the grid of that
 * category's stickers. A tap on a sticker returns its category ("1".."8") and position.
 */
public class SmileyActivity extends AppCompatActivity {
    /**
     * Eight arrays of drawable resource ids. Each needs at least one entry, because its first
     * entry is used as the tab icon.
     */
    private static final Integer[][] categories = {ImageResources.stickersCategory1, ImageResources.stickersCategory2,
            ImageResources.stickersCategory3, ImageResources.stickersCategory4, ImageResources.stickersCategory5,
            ImageResources.stickersCategory6, ImageResources.stickersCategory7, ImageResources.stickersCategory8};
    /**
     * Zero-based index of the category shown in the grid. It is returned plus one.
     */
    private int category;
    private LinearLayout tabs;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        tabs = findViewById(R.id.smiley_categories);
        grid = findViewById(R.id.smiley_grid);
        for (int i = 0; i < categories.length; i++) {
            // Copied into a final local so that each listener keeps its own index.
            final int tab = i;
            ImageView icon = new ImageView(this);
            Glide.with(this).load(categories[i][0]).into(icon);
            icon.setPadding(8, 8, 8, 8);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(tab);
                }
            });
            // Tabs are 140 px wide and take the strip's full height.
            tabs.addView(icon, new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the third sticker of the second tab returns CATAGORY_NAME "2" and
                // SELECT_SMILEY_POSITION 2.
                setResult(RESULT_OK, new Intent()
                        .putExtra("CATAGORY_NAME", String.valueOf(category + 1))
                        .putExtra("SELECT_SMILEY_POSITION", position));
                finish();
            }
        });
        showCategory(0);
    }

    private void showCategory(int tab) {
        category = tab;
        // The tab index equals the child index because tabs are added in category order.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == tab ? Color.WHITE : Color.TRANSPARENT);
        }
        final Integer[] stickers = categories[tab];
        // A fresh adapter on each tab switch replaces the grid's contents as a whole.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                return stickers[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and the fixed 160 px height is set on each one every
                // time.
                ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(SmileyActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
                Glide.with(SmileyActivity.this).load(stickers[position]).into(cell);
                return cell;
            }
        });
    }
}
