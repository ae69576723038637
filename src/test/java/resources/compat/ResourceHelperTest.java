/*
 * Checks that ResourceHelper resolves a colour state list whose disabled colour differs from its
 * default, and a drawable with its intrinsic width.
 */
package resources.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.ColorStateList;

import com.zalrodor.networktools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

	@Test
	public void resolvesColourStateListsAndDrawables () {
		Context context = RuntimeEnvironment.getApplication();
		ColorStateList colors = ResourceHelper.getColorStateList(context, R.color.abc_primary_text_material_light);

		// A negated enabled attribute in the state set asks for the disabled colour.
		assertNotEquals(colors.getDefaultColor(),
				colors.getColorForState(new int[] {-android.R.attr.state_enabled}, 0));
		assertEquals(48, ResourceHelper.getDrawable(context, R.drawable.compass_round).getIntrinsicWidth());
	}
}
