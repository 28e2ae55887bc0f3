// Stand-in for materialiconlib's MaterialIconView (not served): a placeholder icon, a solid colour with a word,
// its contentDescription; setIcon puts in the IconValue's colour and name.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue;

public class MaterialIconView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new ColorDrawable(0xFF37474F));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Unlike the library, which draws the chosen icon's glyph, this stub shows a flat colour and
     * writes the icon's enum name as text.
     */
    public void setIcon(IconValue icon) {
        setContentDescription(icon.name());
        setImageDrawable(new ColorDrawable(icon.color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String word = String.valueOf(getContentDescription());
        paint.setTextSize(getHeight() / 3f);
        float width = paint.measureText(word);
        if (width > getWidth()) {
            paint.setTextSize(paint.getTextSize() * getWidth() / width);
        }
        canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
