// Stand-in for AE2's crafting CPU: one craft step of its job per tick.
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.config.CpuSelectionMode;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.crafting.pattern.EncodedProcessingPattern;

import java.util.Map;
import java.util.UUID;

public class CraftingCpu implements ICraftingCPU {
	private final Grid grid;
	final long storageBytes;
	final int coProcessors;
	final CpuSelectionMode mode;
	public boolean online = true;
	private Grid.Plan plan;
	private CraftingLink link;
	private long stepsLeft;

	CraftingCpu(Grid grid, long storageBytes, int coProcessors, CpuSelectionMode mode) {
		this.grid = grid;
		this.storageBytes = storageBytes;
		this.coProcessors = coProcessors;
		this.mode = mode;
	}

	@Override public boolean isBusy() { return link != null; }
	@Override public CpuSelectionMode getSelectionMode() { return mode; }

	CraftingLink start(Grid.Plan plan, ICraftingRequester requester) {
		this.plan = plan;
		this.stepsLeft = plan.patternTimes().values().stream().mapToLong(Long::longValue).sum();
		this.link = new CraftingLink(UUID.randomUUID(), requester, this);
		return link;
	}

	void tick() {
		if (link != null && online && --stepsLeft <= 0) { finish(); }
	}

	/** Hands the output to the requester; what it doesn't take and every surplus goes to storage. */
	private void finish() {
		KeyCounter inventory = new KeyCounter();
		inventory.addAll(plan.usedItems());
		for (Map.Entry<EncodedProcessingPattern, Long> run : plan.patternTimes().entrySet()) {
			run.getKey().sparseOutputs().forEach(s -> inventory.add(s.what(), s.amount() * run.getValue()));
			run.getKey().sparseInputs().forEach(s -> inventory.remove(s.what(), s.amount() * run.getValue()));
		}
		GenericStack output = plan.finalOutput();
		CraftingLink done = link;
		long taken = done.requester == null ? 0
				: done.requester.insertCraftedItems(done, output.what(), output.amount(), Actionable.MODULATE);
		inventory.remove(output.what(), taken);
		grid.storage.addAll(inventory);
		done.done = true;
		clear();
		if (done.requester != null) { done.requester.jobStateChange(done); }
	}

	/** Puts what the job took back into storage and frees the CPU. */
	void abort() {
		grid.storage.addAll(plan.usedItems());
		clear();
	}

	private void clear() {
		CraftingLink.LIVE.remove(link.id);
		plan = null;
		link = null;
	}

	/** Cancels the running job, as a player can in AE2: its link is canceled and its requester told. */
	@Override public void cancelJob() {
		CraftingLink canceled = link;
		if (canceled != null) {
			abort();
			canceled.canceled = true;
			if (canceled.requester != null) { canceled.requester.jobStateChange(canceled); }
		}
	}
}
