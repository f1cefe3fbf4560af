/*
 * Multiplies the layout of a view tree by the application's scale factor: for every descendant of
 * the given group it scales padding and margins, and for text views it also swaps in one typeface
 * from assets and scales the text size. Nested groups are handled by recursion, and check boxes
 * are also scaled through scaleX and scaleY.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.VelveVia.mclang.variablen.GlobalClass;

public final class ScreenScaler {

    /**
     * Read once from the GlobalClass application object, so the application context must be a
     * GlobalClass or the constructor throws ClassCastException.
     */
    public final float scale;

    public final Context context;

    public ScreenScaler(Context c) {this.context = c;scale = ((GlobalClass) context.getApplicationContext()).scaleFactor;}

    /**
     * view must be a ViewGroup or the cast below throws; its own padding and margins are left
     * alone, only its descendants change. Values are multiplied as they stand, so running this
     * twice on the same tree applies scale twice.
     */
    public void scaleViews(View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpiFactor = metrics.density;
        ViewGroup viewGroup = (ViewGroup) view;
        Typeface unifiedTypeface =  Typeface.createFromAsset(context.getAssets(), "fonts/Chalet-ParisNineteenEighty.ttf");
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                // The int casts truncate: with scale 1.5 a padding of 10 becomes 15, but with
                // scale 1.3 a padding of 5 becomes 6.
                child.setPadding((int) (child.getPaddingLeft() * this.scale),
                        (int) (child.getPaddingTop() * this.scale),
                        (int) (child.getPaddingRight() * this.scale),
                        (int) (child.getPaddingBottom() * this.scale));
                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    marginLayoutParams.setMargins((int) (marginLayoutParams.leftMargin * this.scale),
                            (int) (marginLayoutParams.topMargin * this.scale),
                            (int) (marginLayoutParams.rightMargin * this.scale),
                            (int) (marginLayoutParams.bottomMargin * this.scale));
                    // requestLayout makes the changed margins take effect.
                    child.requestLayout();
                }
                scaleViews(child);
            } else {
                child.setPadding((int) (child.getPaddingLeft() * this.scale),
                        (int) (child.getPaddingTop() * this.scale),
                        (int) (child.getPaddingRight() * this.scale),
                        (int) (child.getPaddingBottom() * this.scale));

                if (child instanceof CheckBox) {
                    child.setScaleX(child.getScaleX() * this.scale);
                    child.setScaleY(child.getScaleY() * this.scale);
                }
                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    marginLayoutParams.setMargins((int) (marginLayoutParams.leftMargin * this.scale),
                            (int) (marginLayoutParams.topMargin * this.scale),
                            (int) (marginLayoutParams.rightMargin * this.scale),
                            (int) (marginLayoutParams.bottomMargin * this.scale));
                    child.requestLayout();
                }
                if (child instanceof TextView) {

                    TextView input = null;
                    if (child instanceof EditText) {
                        input = (EditText) child;
                    } else {
                        input = (TextView) child;
                    }

                    if (input.getTypeface() != null) {
                        int style = input.getTypeface().getStyle();
                        input.setTypeface(unifiedTypeface);
                        // Only plain BOLD survives the typeface swap; italic and bold italic
                        // styles end up as the regular face of the unified typeface.
                        if (style == Typeface.BOLD) {
                            input.setTypeface(input.getTypeface(), Typeface.BOLD);
                        }
                    }
                    // getTextSize is in pixels, so it is divided by density to get dp before
                    // scaling: 32 px at density 2.0 with scale 1.5 gives 16 dp times 1.5, set as
                    // 24 dp.
                    input.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(input.getTextSize() / dpiFactor) * this.scale);
                }
            }
        }
    }
}
