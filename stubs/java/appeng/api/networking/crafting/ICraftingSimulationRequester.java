// Stand-in for AE2's ICraftingSimulationRequester.
package appeng.api.networking.crafting;

import appeng.api.networking.security.IActionSource;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ICraftingSimulationRequester {
	@Nullable
	IActionSource getActionSource();
}
