// Stand-in for materialiconlib's MaterialDrawableBuilder (not served): only its IconValue, the icons the code
// names, each with its placeholder colour.
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {
    public enum IconValue {
        SHUFFLE(0xFF6A1B9A),
        REPEAT_OFF(0xFF616161),
        REPEAT_ONCE(0xFF1565C0),
        REPEAT(0xFF2E7D32),
        PHONE_ROTATE_PORTRAIT(0xFFBF360C),
        PHONE_ROTATE_LANDSCAPE(0xFFC2185B),
        SCREEN_ROTATION(0xFF00838F);

        final int color;

        IconValue(int color) {
            this.color = color;
        }
    }
}
