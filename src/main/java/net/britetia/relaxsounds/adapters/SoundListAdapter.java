/*
 * Shows a list of scene presets followed by one extra trailing row for "more sounds". The last
 * position always renders the more-sounds layout, and every earlier position renders a preset row
 * coloured from its theme. The more-sounds row shows a badge while a stored preference value is
 * below 3. updateMoreSoundsVisibility re-reads that value and refreshes the list only when the
 * result changes. Row views are recycled through holder objects kept in view tags, one holder
 * class per view type.
 */
package net.britetia.relaxsounds.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.SceneTheme;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.model.ScenePreset;

public class SoundListAdapter extends BaseAdapter {

    private final List<ScenePreset> items;
    private LayoutInflater inflater;
    /**
     * Starts false, so the first check in the constructor flips it (and notifies) only when the
     * badge is due.
     */
    private boolean showMoreSounds = false;

    public SoundListAdapter(Context context, List<ScenePreset> presets) {
        // Runs before items exists, but no observer is registered with a freshly built adapter, so
        // any notification sent here reaches nobody.
        updateMoreSoundsVisibility();
        // Copies the presets into a new list, so appending the placeholder below leaves the
        // caller's list unchanged.
        items = new ArrayList<>(presets);
        // trailing placeholder for the "more sounds" item
        items.add(null);
        inflater = LayoutInflater.from(context);
    }

    public void updateMoreSoundsVisibility() {
        boolean show = Prefs.get(Prefs.lastSeenAppsVersion) < 3;
        if (showMoreSounds != show) {
            showMoreSounds = show;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the more-sounds row and type 1 a preset row. ListView hands back recycled
        // views only of the same type, which is what makes the holder casts in the two view
        // builders hold.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final index is type 0. With three presets plus the placeholder, position 3 is
        // type 0 and positions 0 to 2 are type 1.
        return position == items.size() - 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) return getMoreSoundsView(v, parent);
        return getSoundView(position, v, parent);
    }

    private View getSoundView(int position, View v, ViewGroup parent) {
        SoundHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_sound, parent, false);
            holder = new SoundHolder(v);
            v.setTag(holder);
        } else {
            holder = (SoundHolder) v.getTag();
        }
        // A type 1 position is never the last one, so this item is a preset and not the null
        // placeholder.
        ScenePreset preset = (ScenePreset) getItem(position);
        SceneTheme theme = preset.getTheme();
        holder.circle.setBackgroundResource(theme.getCircleRes());
        holder.title.setTextColor(theme.getPrimaryColor());
        holder.title.setText(theme.getNameRes());
        // Mutated first, so the colour stays with this row and is not shared with the other rows
        // inflated from the same resource; a recycled row gets its colour overwritten on every bind.
        GradientDrawable bg = (GradientDrawable) holder.background.getBackground().mutate();
        bg.setColor(theme.getAccentColor());
        return v;
    }

    private View getMoreSoundsView(View v, ViewGroup parent) {
        MoreSoundsHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_more_sounds, parent, false);
            holder = new MoreSoundsHolder(v);
            v.setTag(holder);
        } else {
            holder = (MoreSoundsHolder) v.getTag();
        }
        // Set on every bind, because a recycled row keeps whatever visibility it had before.
        holder.badge.setVisibility(showMoreSounds ? View.VISIBLE : View.GONE);
        return v;
    }

    private class MoreSoundsHolder {
        private final View badge;
        private final TextView text;

        MoreSoundsHolder(View v) {
            text = v.findViewById(R.id.text_more);
            FontHelper.applyFontIfNeeded(text);
            badge = v.findViewById(R.id.new_app_badge);
        }
    }

    private class SoundHolder {
        private final View circle;
        private final TextView title;
        private final View background;

        SoundHolder(View v) {
            title = v.findViewById(R.id.textTitle);
            FontHelper.applyFontIfNeeded(title);
            circle = v.findViewById(R.id.circlePreview);
            background =  v.findViewById(R.id.item_background);
        }
    }
}
