package resources.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.m3;
import androidx.core.content.ContextCompat;

/**
 * Static helpers only. Each resolves a resource id against the given context.
 */
public abstract class ResourceHelper {

	public static ColorStateList getColorStateList(Context context, int id) {
		return ContextCompat.getColorStateList(context, id);
	}

	public static Drawable getDrawable(Context context, int id) {
		return m3.h().j(context, id);
	}
}
