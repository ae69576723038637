/*
 * Tests SavedStateController through a minimal owner. State that a registered provider gives is
 * written by performSave and handed back to a second owner by performRestore. Attach and restore
 * throw IllegalStateException outside the lifecycle states they allow. It also checks that
 * SavedStateOwnerUtils stores the owner as a view tag.
 */
package savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStateControllerTest {

	/**
	 * An owner as a caller hands one in: its lifecycle and the registry of its controller.
	 */
	static class Owner implements SavedStateOwner {
		final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
		/**
		 * The controller is created from this owner, and getSavedStateRegistry returns that
		 * controller's registry, so owner and controller share one registry.
		 */
		final SavedStateController controller = SavedStateController.create(this);

		@Override
		public Lifecycle getLifecycle () {
			return this.lifecycle;
		}

		@Override
		public SavedStateRegistry getSavedStateRegistry () {
			return this.controller.getSavedStateRegistry();
		}
	}


	@Test
	public void savesWhatAProviderGivesAndARestoreHandsItBack () {
		Owner first = new Owner();
		// The first owner restores nothing while still INITIALIZED; once it is RESUMED,
		// performSave asks the "page" provider for its bundle.
		first.controller.performRestore(null);
		first.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
		Bundle state = new Bundle();
		state.putString("host", "127.0.0.1");
		first.getSavedStateRegistry().registerSavedStateProvider("page", () -> state);
		Bundle saved = new Bundle();
		first.controller.performSave(saved);

		Owner second = new Owner();
		// The second owner attaches and restores while INITIALIZED, then moves to CREATED before
		// consuming the "page" bundle.
		second.controller.performAttach();
		second.controller.performRestore(saved);
		second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
		assertEquals("127.0.0.1", second.getSavedStateRegistry().consumeRestoredStateForKey("page").getString("host"));

		View view = new View(RuntimeEnvironment.getApplication());
		SavedStateOwnerUtils.setSavedStateOwner(view, second);
		assertSame(second, view.getTag(ViewTagKeys.VIEW_TAG_KEY));
	}


	@Test
	public void attachAndRestoreKeepToTheirLifecycleStates () {
		Owner late = new Owner();
		// Attaching after the owner reached CREATED throws, and a restore while STARTED throws
		// with this message even though an earlier restore succeeded.
		late.lifecycle.setCurrentState(Lifecycle.State.CREATED);
		assertThrows(IllegalStateException.class, late.controller::performAttach);

		Owner started = new Owner();
		started.controller.performAttach();
		started.controller.performRestore(null);
		started.lifecycle.setCurrentState(Lifecycle.State.STARTED);
		assertEquals("performRestore cannot be called when owner is STARTED", assertThrows(
				IllegalStateException.class, () -> started.controller.performRestore(null)).getMessage());
	}
}
