/*
 * Holds the resource id used as the view tag key for saved-state owners.
 */
package savedstate;

import com.zalrodor.networktools.R;

public abstract class ViewTagKeys {
    public static final int VIEW_TAG_KEY = R.id.view_tree_saved_state_registry_owner;
}
