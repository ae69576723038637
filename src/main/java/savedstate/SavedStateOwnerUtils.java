/*
 * Attaches a SavedStateOwner to a view as a tag under ViewTagKeys.VIEW_TAG_KEY.
 */
package savedstate;

import android.view.View;

public abstract class SavedStateOwnerUtils {

    public static final void setSavedStateOwner(View view, SavedStateOwner savedStateOwner) {
        view.setTag(ViewTagKeys.VIEW_TAG_KEY, savedStateOwner);
    }
}
