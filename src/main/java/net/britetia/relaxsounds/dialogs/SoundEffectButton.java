/*
 * Wraps an inflated effect button that shows one sound effect's icon and volume number. Its
 * background is a state list of two layered drawables, the effect's own image under a shared
 * frame, which switches on the pressed state. Clicks go to an optional listener only after the
 * clicked view is tagged with this wrapper, so one shared listener can tell which effect was
 * tapped. setVolume updates both the label and the SoundEffect model.
 */
package net.britetia.relaxsounds.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.SoundIcon;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.model.SoundEffect;

public class SoundEffectButton {

    private Context context;
    private ButtonViews views;
    private View.OnClickListener clickListener;

    public SoundEffectButton(Context context, SoundEffect sound) {
        this.context = context;
        // The sound field is declared at the bottom of the class, but it must be set here before
        // applyBackground and getEffect read it.
        this.sound = sound;
        LayoutInflater lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        views = new ButtonViews(lInflater);
        views.volumeText.setText(String.valueOf(sound.getVolume()));
        applyBackground();
        bindClick();
    }

    private void applyBackground() {
        StateListDrawable stateList = new StateListDrawable();
        // Layers draw in array order, so the effect's own image sits underneath and the common
        // frame is drawn over it.
        LayerDrawable lNormal = new LayerDrawable(new Drawable[]{
                context.getResources().getDrawable(sound.getSound().getNormalRes()),
                context.getResources().getDrawable(R.drawable.btn_effect_normal)});
        LayerDrawable lPressed = new LayerDrawable(new Drawable[]{
                context.getResources().getDrawable(sound.getSound().getPressedRes()),
                context.getResources().getDrawable(R.drawable.btn_effect_pressed)});
        // StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the pressed entry, or the pressed layer would never
        // show.
        stateList.addState(new int[]{android.R.attr.state_pressed}, lPressed);
        stateList.addState(new int[]{}, lNormal);
        views.button.setBackgroundDrawable(stateList);
    }

    private void bindClick() {
        views.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is ignored, and the tag is set only when a listener
                // is present.
                if (clickListener != null) {
                    // Overwrites any earlier tag on the button, so the listener can fetch this
                    // wrapper with getTag.
                    v.setTag(SoundEffectButton.this);
                    clickListener.onClick(v);
                }
            }
        });
    }

    public View getRootView() {
        return views.root;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SoundIcon getEffect() {
        return sound.getSound();
    }

    public void setVolume(int volume) {
        views.volumeText.setText(String.valueOf(volume));
        sound.setVolume(volume);
    }

    private static class ButtonViews {
        View root;
        Button button;
        TextView volumeText;

        ButtonViews(LayoutInflater lInflater) {
            // Inflated without a parent, so the caller attaches the view returned by getRootView
            // to its own container.
            root = lInflater.inflate(R.layout.component_btn_effect, null);
            button = root.findViewById(R.id.btnEffect);
            volumeText = root.findViewById(R.id.textVolume);
            FontHelper.applyFontIfNeeded(volumeText);
        }
    }

    private SoundEffect sound;
}
