// Stand-in for AE2's ICraftingSubmitResult.
package appeng.api.networking.crafting;
public interface ICraftingSubmitResult {
	default boolean successful() { return errorCode() == null; }

	CraftingSubmitErrorCode errorCode();

	Object errorDetail();

	ICraftingLink link();
}
