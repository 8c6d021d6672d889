// Stand-in for AE2's CpuSelectionMode: which requests a crafting CPU takes.
package appeng.api.config;

public enum CpuSelectionMode {
	ANY, PLAYER_ONLY, MACHINE_ONLY
}
