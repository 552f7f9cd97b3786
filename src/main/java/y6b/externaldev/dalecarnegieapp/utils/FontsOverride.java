package y6b.externaldev.dalecarnegieapp.utils;

import android.graphics.Typeface;

/**
 * The application's fonts, loaded once from assets/fonts by ApplicationInitializer.
 */
public class FontsOverride {
	public static Typeface NormalFont;
	public static Typeface BoldFont;
	public static Typeface ItalicFont;
	public static Typeface BoldItalicFont;
}
