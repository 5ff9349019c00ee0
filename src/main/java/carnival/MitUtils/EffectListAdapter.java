/*
 * Builds each cell as a plain TextView in code, with no layout resource, and keeps the last tapped
 * position in selected, which every bind reads to decide whether to paint the highlight. A tap
 * updates selected first, refreshes the old and new cells when highlighting is on, then calls the
 * click listener and, if one is set, the index listener.
 */
package carnival.MitUtils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A cell per effect name; a tap reports the effect's index to the click listener and to the
 * index listener.
 */
public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.EffectHolder> {

    public interface OnEffectClickListener {
        void onEffectClick(int effectIndex);
    }

    public interface OnEffectIndexListener {
        void onEffectIndexSelected(int effectIndex);
    }

    private final String[] effects;
    private final OnEffectClickListener clickListener;
    /**
     * Optional and set after construction; while it is null only the click listener hears taps.
     */
    private OnEffectIndexListener indexListener;
    private final int textColorRes, selectedColorRes, itemWidth;
    private final boolean highlightSelected;
    /**
     * -1 means no cell has been tapped yet.
     */
    private int selected = -1;

    /**
     * @param highlightSelected whether the last tapped cell takes selectedColorRes as its background
     */
    public EffectListAdapter(String[] effects, OnEffectClickListener clickListener, int textColorRes,
                             int selectedColorRes, int itemWidth, boolean highlightSelected) {
        this.effects = effects;
        this.clickListener = clickListener;
        this.textColorRes = textColorRes;
        this.selectedColorRes = selectedColorRes;
        this.itemWidth = itemWidth;
        this.highlightSelected = highlightSelected;
    }

    public void setOnEffectIndexListener(OnEffectIndexListener listener) {
        indexListener = listener;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // itemWidth is in pixels; the height fills the list.
        cell.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(parent.getContext(), textColorRes));
        return new EffectHolder(cell);
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(effects[position]);
        // Colour 0 is transparent, which also clears a highlight left on a recycled cell.
        cell.setBackgroundColor(highlightSelected && position == selected
                ? ContextCompat.getColor(cell.getContext(), selectedColorRes) : 0);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selected;
                // Read at tap time from the holder rather than from the bound position, so the
                // index stays right if items moved since the bind.
                selected = holder.getAdapterPosition();
                if (highlightSelected) {
                    // Rebinding the previous cell removes its highlight and rebinding the new one
                    // paints it.
                    notifyItemChanged(previous);
                    notifyItemChanged(selected);
                }
                // clickListener has no null check, so the constructor must be given one.
                clickListener.onEffectClick(selected);
                if (indexListener != null) {
                    indexListener.onEffectIndexSelected(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.length;
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {

        public EffectHolder(View itemView) {
            super(itemView);
        }
    }
}
