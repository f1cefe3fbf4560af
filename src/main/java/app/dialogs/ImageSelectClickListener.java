/*
 * Applies a picked image: the tapped view's tag indexes items, whose entry holds a display name
 * and a drawable index, and the name, drawable and index are put on the title and image views
 * before the overlay plays its zoom_out animation with a HideAnimationListener.
 */
package app.dialogs;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import java.util.ArrayList;

public final class ImageSelectClickListener implements View.OnClickListener {
    public final DialogManager owner;
    public final ArrayList items;
    public final TextView titleView;
    public final ImageView imageView;
    public final TypedArray styles;
    public final ConstraintLayout overlay;
    public final LinearLayout layout;

    public ImageSelectClickListener(DialogManager o, ArrayList items, TextView imageNameTextView, ImageView imageView, TypedArray ty, ConstraintLayout overlay, LinearLayout linearLayout){
        this.owner = o;
        this.items = items;
        this.titleView = imageNameTextView;
        this.imageView = imageView;
        this.styles = ty;
        this.overlay = overlay;
        this.layout = linearLayout;
    }

    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        String activeImageName = (String) items.get(index);
        // Entries are split at the last dot: "Icon.7" gives name "Icon" and index 7, and "a.b.3"
        // gives "a.b" and 3; an entry with no dot makes substring throw, and a non-numeric suffix
        // makes parseInt throw.
        String name = activeImageName.substring(0, ((String) items.get(index)).lastIndexOf("."));
        int imageIndex = Integer.parseInt(((String) items.get(index)).substring(((String) items.get(index)).lastIndexOf(".") + 1));
        titleView.setText(name);
        Drawable img = styles.getDrawable(imageIndex);
        imageView.setImageDrawable(img);
        // The chosen index is kept as the image view's tag.
        imageView.setTag(imageIndex);
        Animation animSlidedown = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_out);
        overlay.startAnimation(animSlidedown);
        animSlidedown.setAnimationListener(new HideAnimationListener(owner, layout, overlay));

    }

}
