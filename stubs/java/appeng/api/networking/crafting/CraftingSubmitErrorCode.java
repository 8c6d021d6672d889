// Stand-in for AE2's CraftingSubmitErrorCode.
package appeng.api.networking.crafting;

public enum CraftingSubmitErrorCode {
	INCOMPLETE_PLAN, NO_CPU_FOUND, NO_SUITABLE_CPU_FOUND, MISSING_INGREDIENT
}
