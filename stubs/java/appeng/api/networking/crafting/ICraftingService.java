// Stand-in for AE2's ICraftingService.
package appeng.api.networking.crafting;

import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

import com.google.common.collect.ImmutableSet;

import java.util.concurrent.Future;

import net.minecraft.world.level.Level;

public interface ICraftingService {
	ImmutableSet<ICraftingCPU> getCpus();
	boolean isCraftable(AEKey what);

	Future<ICraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester simRequester, AEKey craftWhat,
												   long amount, CalculationStrategy strategy);

	ICraftingSubmitResult submitJob(ICraftingPlan job, ICraftingRequester requestingMachine, ICraftingCPU target,
									boolean prioritizePower, IActionSource src);
}
