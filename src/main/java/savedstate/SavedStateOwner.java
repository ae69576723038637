package savedstate;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * The owner whose lifecycle a SavedStateController follows. It is also handed to Recreator, which
 * asks it for its SavedStateRegistry.
 */
public interface SavedStateOwner extends SavedStateRegistryOwner {
}
