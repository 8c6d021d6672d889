// Stand-in for AE2's IGridNode: a node on a grid.
package appeng.api.networking;

import org.jetbrains.annotations.Nullable;

public interface IGridNode {
	@Nullable
	IGrid getGrid();
}
