/*
 * Checks that LineHeightTextView takes its line height from its text appearance and that its own
 * lineHeight attribute overrides it. It also checks that setTextAppearance applies the new
 * appearance's line height.
 */
package widget.lineheight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.zalrodor.networktools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
	// TextAppearance.History sets a line height of 30sp, 30 px at Robolectric's density
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();


	/**
	 * Builds the view under AppTheme from attributes naming the History text appearance, adding a
	 * lineHeight attribute only when one is given.
	 */
	private LineHeightTextView inflate (String lineHeight) {
		Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.textAppearance, "@style/TextAppearance.History");
		if (lineHeight != null) {
			attributes.addAttribute(android.R.attr.lineHeight, lineHeight);
		}
		this.activity.setTheme(R.style.AppTheme);
		return new LineHeightTextView(this.activity, attributes.build());
	}


	@Test
	public void takesTheLineHeightOfItsTextAppearanceUnlessItHasItsOwn () {
		assertEquals(30, this.inflate(null).getLineHeight());
		// An explicit 44px wins over the appearance's 30.
		assertEquals(44, this.inflate("44px").getLineHeight());
	}


	@Test
	public void setTextAppearanceAppliesTheNewLineHeight () {
		LineHeightTextView view = new LineHeightTextView(this.activity, (AttributeSet) null);
		view.setTextAppearance(this.activity, R.style.TextAppearance_History);

		assertEquals(30, view.getLineHeight());
	}
}
