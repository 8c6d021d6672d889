// Stand-in for AE2's ICraftingSubmitResult.
package appeng.api.networking.crafting;

import org.jetbrains.annotations.Nullable;

public interface ICraftingSubmitResult {
	default boolean successful() { return errorCode() == null; }

	@Nullable
	CraftingSubmitErrorCode errorCode();

	@Nullable
	Object errorDetail();

	@Nullable
	ICraftingLink link();
}
