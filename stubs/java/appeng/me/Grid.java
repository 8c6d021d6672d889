// Stand-in for AE2's grid (ME network): storage, patterns, CPUs, power, real plans.
package appeng.me;

import appeng.api.AECapabilities;
import appeng.api.config.CpuSelectionMode;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.crafting.ICraftingSimulationRequester;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.crafting.UnsuitableCpus;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.crafting.pattern.EncodedProcessingPattern;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Grid implements IGrid, ICraftingService {
	private static final List<Grid> ALL = new CopyOnWriteArrayList<>();
	final MinecraftServer server;
	final KeyCounter storage = new KeyCounter();
	private final List<EncodedProcessingPattern> patterns = new ArrayList<>();
	private final List<CraftingCpu> cpus = new ArrayList<>();
	private final Set<BlockPos> cables = new HashSet<>();
	private final Set<ManagedGridNode> nodes = new LinkedHashSet<>();
	private double energy;

	/** The result of a crafting calculation: what it takes from storage, what is missing, how often each pattern runs. */
	public record Plan(GenericStack finalOutput, long bytes, boolean simulation, KeyCounter usedItems, KeyCounter missingItems,
					   Map<EncodedProcessingPattern, Long> patternTimes) implements ICraftingPlan {
	}

	private record SubmitResult(CraftingSubmitErrorCode errorCode, Object errorDetail,
								ICraftingLink link) implements ICraftingSubmitResult {
	}

	public Grid(MinecraftServer server) {
		this.server = server;
		ALL.add(this);
	}

	public static void tickAll(MinecraftServer server) { ALL.stream().filter(grid -> grid.server == server).forEach(Grid::tick); }

	static Grid cabledAt(MinecraftServer server, BlockPos pos) {
		return ALL.stream().filter(grid -> grid.server == server && grid.cables.contains(pos)).findFirst().orElse(null);
	}

	public KeyCounter getStorage() { return storage; }

	public void addPattern(ItemStack pattern) {
		patterns.add((EncodedProcessingPattern) PatternDetailsHelper.decodePattern(pattern, null));
	}

	public CraftingCpu addCpu(long storageBytes, int coProcessors, CpuSelectionMode mode) {
		CraftingCpu cpu = new CraftingCpu(this, storageBytes, coProcessors, mode);
		cpus.add(cpu);
		return cpu;
	}

	public void setEnergy(double energy) { this.energy = energy; }
	boolean isPowered() { return energy > 0; }

	public void cable(Level level, BlockPos pos) {
		cables.add(pos);
		IInWorldGridNodeHost host = level.getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, pos, null);
		if (host != null && host.getGridNode(null) instanceof ManagedGridNode node) { node.join(this); }
	}

	public void uncable(BlockPos pos) {
		cables.remove(pos);
		new ArrayList<>(nodes).stream().filter(node -> pos.equals(node.pos)).forEach(ManagedGridNode::leave);
	}

	void connect(ManagedGridNode node) { nodes.add(node); }
	void disconnect(ManagedGridNode node) { nodes.remove(node); }

	/** Draws the nodes' idle power, then each busy CPU does one craft step while there is power. */
	private void tick() {
		energy = Math.max(0, energy - nodes.stream().mapToDouble(node -> node.idlePowerUsage).sum());
		if (isPowered()) { new ArrayList<>(cpus).forEach(CraftingCpu::tick); }
	}

	@Override public ICraftingService getCraftingService() { return this; }
	@Override public ImmutableSet<ICraftingCPU> getCpus() { return ImmutableSet.copyOf(cpus); }

	private EncodedProcessingPattern patternFor(AEKey what) {
		return patterns.stream().filter(p -> p.outputAmount(what) > 0).findFirst().orElse(null);
	}

	@Override public boolean isCraftable(AEKey what) { return patternFor(what) != null; }

	/** Plans at once: the amount is crafted by its pattern, each ingredient comes from storage, else its own pattern, else it is missing. */
	@Override public Future<ICraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester simRequester, AEKey craftWhat,
														  long amount, CalculationStrategy strategy) {
		// The plan is complete before this returns, and the level, simulation requester and
		// strategy are ignored. AE2 instead runs the calculation on a separate thread and
		// completes the future later.
		KeyCounter available = new KeyCounter();
		available.addAll(storage);
		KeyCounter used = new KeyCounter();
		KeyCounter missing = new KeyCounter();
		Map<EncodedProcessingPattern, Long> times = new LinkedHashMap<>();
		craft(craftWhat, amount, available, used, missing, times, 0);
		long bytes = times.entrySet().stream().mapToLong(e -> e.getValue() * Stream.concat(e.getKey().sparseInputs().stream(),
				e.getKey().sparseOutputs().stream()).mapToLong(GenericStack::amount).sum()).sum();
		return CompletableFuture.completedFuture(
				new Plan(new GenericStack(craftWhat, amount), bytes, !missing.isEmpty(), used, missing, times));
	}

	private void craft(AEKey what, long amount, KeyCounter available, KeyCounter used, KeyCounter missing,
					   Map<EncodedProcessingPattern, Long> times, int depth) {
		EncodedProcessingPattern pattern = depth > 16 ? null : patternFor(what);
		if (pattern == null) {
			missing.add(what, amount);
			return;
		}
		long runs = Math.ceilDiv(amount, pattern.outputAmount(what));
		times.merge(pattern, runs, Long::sum);
		for (GenericStack input : pattern.sparseInputs()) {
			long need = input.amount() * runs;
			long fromStorage = Math.min(need, available.get(input.what()));
			if (fromStorage > 0) {
				available.remove(input.what(), fromStorage);
				used.add(input.what(), fromStorage);
			}
			if (need > fromStorage) { craft(input.what(), need - fromStorage, available, used, missing, times, depth + 1); }
		}
	}

	@Override public ICraftingSubmitResult submitJob(ICraftingPlan job, ICraftingRequester requestingMachine, ICraftingCPU target,
										   boolean prioritizePower, IActionSource src) {
		Plan plan = (Plan) job;
		if (plan.simulation()) { return new SubmitResult(CraftingSubmitErrorCode.INCOMPLETE_PLAN, plan.missingItems(), null); }
		boolean byMachine = src.machine().isPresent();
		List<CraftingCpu> allowed = cpus.stream().filter(cpu -> cpu.mode == CpuSelectionMode.ANY
				|| (cpu.mode == CpuSelectionMode.MACHINE_ONLY) == byMachine).toList();
		if (allowed.isEmpty()) { return new SubmitResult(CraftingSubmitErrorCode.NO_CPU_FOUND, null, null); }
		int offline = 0;
		int busy = 0;
		int tooSmall = 0;
		List<CraftingCpu> suitable = new ArrayList<>();
		for (CraftingCpu cpu : allowed) {
			if (!cpu.online) {
				offline++;
			} else if (cpu.isBusy()) {
				busy++;
			} else if (cpu.storageBytes < plan.bytes()) {
				tooSmall++;
			} else { suitable.add(cpu); }
		}
		if (suitable.isEmpty()) {
			return new SubmitResult(CraftingSubmitErrorCode.NO_SUITABLE_CPU_FOUND,
					new UnsuitableCpus(offline, busy, tooSmall, cpus.size() - allowed.size()), null);
		}
		for (Object2LongMap.Entry<AEKey> e : plan.usedItems()) {
			long short_ = e.getLongValue() - storage.get(e.getKey());
			if (short_ > 0) {
				return new SubmitResult(CraftingSubmitErrorCode.MISSING_INGREDIENT, new GenericStack(e.getKey(), short_), null);
			}
		}
		plan.usedItems().forEach(e -> storage.remove(e.getKey(), e.getLongValue()));
		Comparator<CraftingCpu> byCoProcessors = Comparator.comparingInt(cpu -> cpu.coProcessors);
		CraftingCpu cpu = suitable.stream()
				.min((prioritizePower ? byCoProcessors.reversed() : byCoProcessors).thenComparingLong(c -> c.storageBytes))
				.orElseThrow();
		return new SubmitResult(null, null, cpu.start(plan, requestingMachine));
	}
}
