// Stand-in for AE2's ICraftingCPU: a crafting CPU of a grid.
package appeng.api.networking.crafting;

import appeng.api.config.CpuSelectionMode;

public interface ICraftingCPU {
	boolean isBusy();
	CpuSelectionMode getSelectionMode();

	void cancelJob();
}
