// Stand-in for AE2's ICraftingPlan: the outcome of a crafting calculation.
package appeng.api.networking.crafting;

import appeng.api.stacks.KeyCounter;

public interface ICraftingPlan {
	/** True when the plan can't run as it stands: something is missing. */
	boolean simulation();
	KeyCounter missingItems();
}
