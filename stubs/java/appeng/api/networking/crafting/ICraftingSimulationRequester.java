// Stand-in for AE2's ICraftingSimulationRequester.
package appeng.api.networking.crafting;

import appeng.api.networking.security.IActionSource;

@FunctionalInterface
public interface ICraftingSimulationRequester {
	IActionSource getActionSource();
}
