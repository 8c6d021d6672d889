// Stand-in for AE2's IGrid: an ME network.
package appeng.api.networking;

import appeng.api.networking.crafting.ICraftingService;

public interface IGrid { ICraftingService getCraftingService(); }
