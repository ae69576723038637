/*
 * A text view that takes its line height from its text appearance when the view itself sets none.
 * The constructor wraps the context with MaterialThemeOverlay. initLineHeight then checks the
 * theme flag and looks for a line height in the view's attributes and style. Only if none is found
 * does it read the textAppearance id and apply that appearance's line height. setTextAppearance
 * applies the new appearance's line height whenever the flag is on.
 */
package widget.lineheight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // Uses the platform textViewStyle as the default style attribute.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, 0), attributeSet, defStyleAttr);
        initLineHeight(attributeSet, defStyleAttr, 0);
    }

    private void applyLineHeight(Resources.Theme theme, int textAppearance) {
        TypedArray attributes = theme.obtainStyledAttributes(textAppearance, R.styleable.MaterialTextAppearance);
        int firstDimension = getFirstDimension(getContext(), attributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        // Recycled right after reading, since the dimension is already held in a local.
        attributes.recycle();
        // 0 counts as a valid height; only the -1 that means absent is skipped.
        if (firstDimension >= 0) {
            setLineHeight(firstDimension);
        }
    }

    private static boolean shouldApplyLineHeight(Context context) {
        // Defaults to true when the theme does not define the attribute.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static int readTextAppearance(Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        // -1 marks that no text appearance is set.
        int resourceId = attributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        attributes.recycle();
        return resourceId;
    }

    private void initLineHeight(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (shouldApplyLineHeight(context)) {
            Resources.Theme theme = context.getTheme();
            if (!hasLineHeightAttr(context, theme, attributeSet, defStyleAttr, defStyleRes)) {
                int textAppearance = readTextAppearance(theme, attributeSet, defStyleAttr, defStyleRes);
                if (textAppearance != -1) {
                    applyLineHeight(theme, textAppearance);
                }
            }
        }
    }

    // Tries the given attribute indices in order and returns the first dimension found, or -1.
    private static int getFirstDimension(Context context, TypedArray typedArray, int... indices) {
        // The loop stops at the first non-negative result. With android:lineHeight absent and
        // lineHeight at 20dp on a density-2 screen, the first lookup gives -1 and the second gives
        // 40, which is returned.
        int dimension = -1;
        for (int index = 0; index < indices.length && dimension < 0; index++) {
            dimension = MaterialResources.getDimensionPixelSize(context, typedArray, indices[index], -1);
        }
        return dimension;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int firstDimension = getFirstDimension(context, attributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        attributes.recycle();
        // True when either the platform or the app lineHeight attribute is set, directly or
        // through the style.
        return firstDimension != -1;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Unlike the constructor, this does not check for a line height set on the view, so the
        // appearance's value replaces it.
        if (shouldApplyLineHeight(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }
}
