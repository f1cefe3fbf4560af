/*
 * Toggles a timer-name picker inside a dialog. If the list already has rows, the panel zooms out
 * and a ShowAnimationListener closes it. Otherwise it sets the header and inflates one row per
 * stored name with its icon. Each row is wired to an ImageSelectClickListener that shares the name
 * and image views, and the panel zooms in with a FadeOutAnimationListener. The clicked view stays
 * disabled until an EnableViewRunnable re-enables it 500 ms later.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.VelveVia.mclang.R;

import text.StringResolver;

import java.util.ArrayList;

public final class ShowTimerNamesClick implements View.OnClickListener {

    public final DialogManager owner;
    public final LinearLayout listLayout;
    public final ConstraintLayout container;
    public final TextView titleView;
    public final StringResolver resources;
    public final Dialog dialog;
    public final ArrayList names;
    public final TypedArray icons;
    public final String[] labels;
    public final TextView nameView;
    public final ImageView imageView;

    public ShowTimerNamesClick(DialogManager owner, LinearLayout listLayout, ConstraintLayout container, TextView titleView, StringResolver resources, Dialog dialog, ArrayList names, TypedArray icons, String[] labels, TextView nameView, ImageView imageView) {
        this.owner = owner;
        this.listLayout = listLayout;
        this.container = container;
        this.titleView = titleView;
        this.resources = resources;
        this.dialog = dialog;
        this.names = names;
        this.icons = icons;
        this.labels = labels;
        this.nameView = nameView;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        // Both branches pick an animation and a listener; the listener is attached after the if so
        // one line serves both.
        Animation animation;
        Animation.AnimationListener listener;
        // Rows exist only while the picker is open, so a non-empty list means this click closes
        // it.
        if (listLayout.getChildCount() > 0) {
            animation = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_out);
            container.startAnimation(animation);
            listener = new ShowAnimationListener(owner, listLayout, container);
        } else {
            String s = resources.getString("header_timer_name");
            titleView.setText(s);
            owner.updateContainers(dialog);
            for (int i = 0; i < names.size(); i++) {
                LayoutInflater vi = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = vi.inflate(R.layout.item_timer_name, listLayout, false);
                LinearLayout timerLayout = v.findViewById(R.id.lay_item_timer);
                TextView timerName = v.findViewById(R.id.txt_item_timer_name);
                ImageView timerImage = v.findViewById(R.id.img_item_timer_bild);
                // entries have the form "<name>.<image index>"
                String name = ((String) names.get(i)).substring(0, ((String) names.get(i)).lastIndexOf("."));
                // Splitting at the last dot keeps dots inside the name: "Leg.Day.3" gives the name
                // "Leg.Day" and image index 3, which selects entry 3 of the icons array.
                int imageIndex = Integer.parseInt(((String) names.get(i)).substring(((String) names.get(i)).lastIndexOf(".") + 1));
                timerName.setText(name);
                timerImage.setImageDrawable(icons.getDrawable(imageIndex));
                if (i == (labels.length - 1)) {
                    timerLayout.setBackground(ContextCompat.getDrawable(owner.context, R.drawable.select_dialog_item_touch_letzter));
                }
                new ScreenScaler(owner.context).scaleViews(v);
                listLayout.addView(v);
                // The tag carries the row position; each row gets its own listener, but all share
                // the same names list and target views.
                timerLayout.setTag(i);
                timerLayout.setOnClickListener(new ImageSelectClickListener(owner, names, nameView, imageView, icons, container, listLayout));
            }
            // The container is made visible before its zoom-in starts, since an invisible view
            // would animate unseen.
            container.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_in);
            container.startAnimation(animation);
            listener = new FadeOutAnimationListener(owner, container);
        }
        animation.setAnimationListener(listener);
        // Re-enables the clicked view 500 ms after this click, whichever branch ran.
        new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view, 0), 500);
    }
}
