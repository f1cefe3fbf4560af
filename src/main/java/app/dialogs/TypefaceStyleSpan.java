/*
 * Text span that draws with a given Typeface and fakes any bold or italic that the paint asked for
 * but that typeface does not provide.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Styles the text with a custom {@link Typeface}, faking bold and italic styles the typeface
 * itself lacks.
 */
@SuppressLint("ParcelCreator")
public final class TypefaceStyleSpan extends TypefaceSpan {

  public final Typeface typeface;
  public final boolean bold;

  public TypefaceStyleSpan(Typeface typeface, final boolean bold) {
    super("");

    this.typeface = typeface;
    this.bold = bold;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    applyTypeface(ds, typeface, bold);
  }

  @Override
  public final void updateMeasureState(TextPaint paint) {
    applyTypeface(paint, typeface, bold);
  }

  public static void applyTypeface(Paint paint, Typeface tf, final boolean bold) {
    final Typeface oldTypeface = paint.getTypeface();
    final int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
    // Bits set in the old style but missing from tf; for example, old BOLD_ITALIC and tf ITALIC
    // leave only BOLD, so only bold is faked.
    final int fake = oldStyle & ~tf.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }
    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(tf);

    // The bold flag forces fake bold even when tf already carries a bold style.
    if (bold) paint.setFakeBoldText(true);
  }
}
