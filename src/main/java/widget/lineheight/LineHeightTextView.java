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

/**
 * A TextView that takes its line height from its text appearance when no line height is set on the
 * view or its style.
 */
public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(MaterialThemeOverlay.wrap(context, attributeSet, i, 0), attributeSet, i);
        initLineHeight(attributeSet, i, 0);
    }

    private void applyLineHeight(Resources.Theme theme, int i) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(i, R.styleable.MaterialTextAppearance);
        int firstDimension = getFirstDimension(getContext(), obtainStyledAttributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        // The TypedArray is recycled right after reading and must not be used after this.
        obtainStyledAttributes.recycle();
        // A negative value means no dimension was found, so the current line height is kept.
        if (firstDimension >= 0) {
            setLineHeight(firstDimension);
        }
    }

    private static boolean shouldApplyLineHeight(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static int readLineHeightStyle(Resources.Theme theme, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    private void initLineHeight(AttributeSet attributeSet, int i, int i2) {
        Context context = getContext();
        // The whole lookup is skipped when shouldApplyLineHeight returns false.
        if (shouldApplyLineHeight(context)) {
            Resources.Theme theme = context.getTheme();
            // A line height given on the view or its style wins. The text appearance's value is
            // used only when none is found.
            if (!hasLineHeightAttr(context, theme, attributeSet, i, i2)) {
                int readLineHeightStyle = LineHeightTextView.readLineHeightStyle(theme, attributeSet, i, i2);
                // -1 means no text appearance resource was given.
                if (readLineHeightStyle != -1) {
                    applyLineHeight(theme, readLineHeightStyle);
                }
            }
        }
    }

    // Tries the given attribute indices in order and returns the first dimension found, or -1.
    private static int getFirstDimension(Context context, TypedArray typedArray, int... iArr) {
        int i = -1;
        // Stops at the first non-negative result. For example, if the first index gives -1 and the
        // second gives 24, it returns 24.
        for (int resourceId = 0; resourceId < iArr.length && i < 0; resourceId++) {
            i = MaterialResources.getDimensionPixelSize(context, typedArray, iArr[resourceId], -1);
        }
        return i;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, i, i2);
        int firstDimension = getFirstDimension(context, obtainStyledAttributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        obtainStyledAttributes.recycle();
        return firstDimension != -1;
    }

    @Override
    public void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        // At runtime the appearance's line height is applied even if the view sets its own, since
        // this path does not check hasLineHeightAttr.
        if (shouldApplyLineHeight(context)) {
            applyLineHeight(context.getTheme(), i);
        }
    }
}
