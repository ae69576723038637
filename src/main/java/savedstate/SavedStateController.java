/*
 * Pairs a SavedStateOwner with its own SavedStateRegistry and drives the registry through the
 * owner's lifecycle. performAttach must run while the lifecycle is still INITIALIZED; it adds a
 * Recreator observer and attaches the registry. performRestore first attaches if that has not
 * happened yet, and it must run before STARTED. performSave passes straight to the registry.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateController {
    /**
     * A single Factory instance; the static create delegates to it.
     */
    public static final Factory Companion = new Factory();
    private final SavedStateOwner owner;
    private final SavedStateRegistry registry;
    /**
     * Set by performAttach and checked by performRestore, which attaches lazily when it is still
     * false.
     */
    private boolean attached;

    private SavedStateController(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
        registry = new SavedStateRegistry();
    }


    public static final SavedStateController create(SavedStateOwner savedStateOwner) {
        return Companion.create(savedStateOwner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return registry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        registry.performAttach$savedstate_release(lifecycle);
        attached = true;
    }

    public final void performRestore(Bundle bundle) {
        if (!attached) {
            performAttach();
        }
        Lifecycle lifecycle = owner.getLifecycle();
        // Restoring is refused once the owner has reached STARTED or later, for example RESUMED.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is "
                    + lifecycle.getCurrentState());
        }
        registry.performRestore$savedstate_release(bundle);
    }

    public final void performSave(Bundle bundle) {
        registry.performSave(bundle);
    }

    public static final class Factory {
        private Factory() {
        }


        public final SavedStateController create(SavedStateOwner savedStateOwner) {
            return new SavedStateController(savedStateOwner);
        }
    }
}
