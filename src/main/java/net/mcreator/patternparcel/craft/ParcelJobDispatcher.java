package net.mcreator.patternparcel.craft;

import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.crafting.UnsuitableCpus;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.StorageHelper;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.mcreator.patternparcel.PatternParcelMod;
import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Per-slot crafting jobs for a Parcel Terminal.
 * 
 * Each occupied slot moves through a small two-phase machine free of list
 * reordering:
 *  
 * plans[i]      - async crafting calculation, when in progress
 * readyPlans[i] - plan done but not yet accepted into a CPU. The entry keeps
 * its index and re-tries every few ticks until a CPU accepts it.
 * links[i]      - the CPU job that accepted it.
 * 
 * When an ME job that belonged to an entry changes state, {@link #jobStateChange} frees
 * that slot.
 */
public class ParcelJobDispatcher {
	/**
	 * Outcome of one tick for an entry.
	 */
	public enum Step {
		PLANNING,
		SUBMITTED,
		RETRY,
		FAILED
	}

	/**
	 * Why an entry stopped, if it did. {@link #NONE} while it is still fine.
	 */
	public enum Failure {
		NONE,
		NO_PATTERN,
		INCOMPLETE_PLAN,
		MISSING_INGREDIENT,
		NO_CPU_FOUND,
		NO_SUITABLE_CPU_FOUND,
		CPU_BUSY,
		CPU_OFFLINE,
		CPU_TOO_SMALL,
		CALCULATION_ERROR
	}

	private final ICraftingRequester owner;
	private final int size;
	/**
	 * These are raw arrays because Java cannot create generic arrays; the constructor assigns them
	 * unchecked.
	 */
	private final Future<ICraftingPlan>[] plans;
	private final ICraftingPlan[] readyPlans;
	private final int[] retryCooldown;
	private final int[] shortageRetries;
	/**
	 * What each entry is currently waiting on, or null.
	 */
	private final GenericStack[] blockedOn;
	private final ICraftingLink[] links;
	private final Failure[] failures;

	public ParcelJobDispatcher(ICraftingRequester owner, int size) {
		this.owner = owner;
		this.size = size;
		plans = new Future[size];
		readyPlans = new ICraftingPlan[size];
		retryCooldown = new int[size];
		shortageRetries = new int[size];
		blockedOn = new GenericStack[size];
		links = new ICraftingLink[size];
		failures = new Failure[size];
		Arrays.fill(failures, Failure.NONE);
	}

	private boolean inRange(int slot) {
		return slot >= 0 && slot < size;
	}

	/**
	 * Why entry {@code slot} stopped, or {@link Failure#NONE} if it is still running.
	 */
	public Failure getFailure(int slot) {
		return inRange(slot) ? failures[slot] : Failure.NONE;
	}

	/**
	 * The stack entry {@code slot} is waiting on -- missing ingredients, or the requested
	 * item itself when no pattern produces it. Null otherwise.
	 */
	@Nullable
	public GenericStack getBlockedOn(int slot) {
		return inRange(slot) ? blockedOn[slot] : null;
	}

	/**
	 * Whether entry {@code slot} currently has a calculation, a pending plan, an ME job
	 * or a retry cooldown in progress.
	 */
	public boolean hasStarted(int slot) {
		return inRange(slot)
				&& (plans[slot] != null || readyPlans[slot] != null || links[slot] != null || retryCooldown[slot] > 0);
	}

	/**
	 * Whether any entry has a finished plan that is only waiting for free CPU capacity.
	 */
	public boolean isWaitingForCpu() {
		for (int i = 0; i < this.size; i++) {
			if (this.readyPlans[i] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drives entry {@code slot} one step toward being submitted. Cheap to call every tick.
	 */
	public Step tick(int slot, AEKey what, long amount, Level level, ICraftingService service, IActionSource source) {
		if (!inRange(slot)) {
			return Step.FAILED;
		}
		// The order matters here. A live job wins first, then a running cooldown, then a kept
		// plan, then calculation. Because the cooldown is checked before readyPlans, a kept plan
		// is resubmitted only once its delay has run out.
		if (links[slot] != null) {
			return Step.SUBMITTED;
		}
		if (retryCooldown[slot] > 0) {
			// The cooldown drops by one per call. A cooldown of 20 gives 20 RETRY results, and the
			// 21st call acts.
			retryCooldown[slot]--;
			return Step.RETRY;
		}
		if (readyPlans[slot] != null) {
			return submit(slot, readyPlans[slot], what, amount, service, source);
		}

		Future<ICraftingPlan> plan = plans[slot];
		if (plan == null) {
			// A fresh calculation clears the previous verdict.
			failures[slot] = Failure.NONE;
			blockedOn[slot] = null;
			PatternParcelMod.LOGGER.debug("Planning entry {}: {} x{}", slot, what, amount);
			plans[slot] = service.beginCraftingCalculation(
					level, () -> source, what, amount, CalculationStrategy.REPORT_MISSING_ITEMS);
			return Step.PLANNING;
		}
		if (!plan.isDone()) {
			return Step.PLANNING;
		}

		// The future is cleared before get(), so a failed or null result is never read twice. The
		// next call after a failure starts a new calculation.
		plans[slot] = null;
		ICraftingPlan result;
		try {
			result = plan.get();
		} catch (InterruptedException e) {
			// This restores the interrupt flag that get() cleared.
			Thread.currentThread().interrupt();
			failures[slot] = Failure.CALCULATION_ERROR;
			return Step.FAILED;
		} catch (ExecutionException e) {
			PatternParcelMod.LOGGER.error("Crafting calculation failed for {}", what, e.getCause());
			failures[slot] = Failure.CALCULATION_ERROR;
			return Step.FAILED;
		}
		if (result == null) {
			failures[slot] = Failure.CALCULATION_ERROR;
			return Step.FAILED;
		}

		// Simulation = an incomplete plan: report the missing ingredients, let the
		// shortage loop wait for the inventory to catch up.
		if (result.simulation()) {
			return shortfall(slot, result, what, amount, service);
		}

		return submit(slot, result, what, amount, service, source);
	}

	/**
	 * Handles an incomplete plan: tells a missing pattern apart from missing resources,
	 * then re-plans after a delay, up to the configured number of retries, before giving up.
	 */
	private Step shortfall(int slot, ICraftingPlan plan, AEKey what, long amount, ICraftingService service) {
		// A missing pattern fails the entry without using up a shortage retry.
		if (!service.isCraftable(what)) {
			failures[slot] = Failure.NO_PATTERN;
			blockedOn[slot] = new GenericStack(what, amount);
			PatternParcelMod.LOGGER.debug("Entry {} ({} x{}): no pattern on the network produces it", slot, what, amount);
			return Step.FAILED;
		}

		failures[slot] = Failure.MISSING_INGREDIENT;
		blockedOn[slot] = largestMissing(plan.missingItems(), what);
		// The counter is pre-incremented. With a limit of 16, shortages 1 to 16 retry and the 17th
		// fails, which logs 16 attempts.
		if (++shortageRetries[slot] > PatternParcelConfig.shortageRetries()) {
			PatternParcelMod.LOGGER.debug("Entry {} ({} x{}) still short after {} attempts; missing: {}",
					slot, what, amount, shortageRetries[slot] - 1, describe(plan.missingItems()));
			return Step.FAILED;
		}

		// readyPlans stays null, so when the cooldown ends the plan slot is empty and a new
		// calculation begins against current stock.
		retryCooldown[slot] = PatternParcelConfig.shortageRetryTicks();
		return Step.RETRY;
	}

	/**
	 * Submits a complete plan and interprets the result. Missing ingredients re-plan after a
	 * delay; transient rejections (no CPU, busy or offline CPUs) keep the plan to re-try until
	 * a CPU frees; everything else fails the entry.
	 */
	private Step submit(int slot, ICraftingPlan plan, AEKey what, long amount, ICraftingService service, IActionSource source) {
		ICraftingSubmitResult submit = service.submitJob(plan, owner, null, PatternParcelConfig.prioritizeSpeed(), source);
		if (submit.successful()) {
			readyPlans[slot] = null;
			// The shortage counter resets only on a successful submit. Transient CPU rejections
			// leave it untouched.
			shortageRetries[slot] = 0;
			blockedOn[slot] = null;
			failures[slot] = Failure.NONE;
			links[slot] = submit.link();
			return Step.SUBMITTED;
		}

		Failure failure = classify(submit.errorCode(), submit.errorDetail());
		failures[slot] = failure;
		if (submit.errorDetail() instanceof GenericStack missing) {
			blockedOn[slot] = missing;
		}

		// A missing ingredient re-plans after a delay, up to the configured retry count.
		if (failure == Failure.MISSING_INGREDIENT && ++shortageRetries[slot] <= PatternParcelConfig.shortageRetries()) {
			readyPlans[slot] = null;
			retryCooldown[slot] = PatternParcelConfig.shortageRetryTicks();
			return Step.RETRY;
		}
		if (isTransient(failure)) {
			// The finished plan is kept and resubmitted as it is, without recalculating, until a
			// CPU accepts it.
			readyPlans[slot] = plan;
			retryCooldown[slot] = PatternParcelConfig.cpuRetryTicks();
			return Step.RETRY;
		}

		PatternParcelMod.LOGGER.debug("Entry {} ({} x{}) rejected: {} ({})", slot, what, amount, failure, submit.errorDetail());
		readyPlans[slot] = null;
		return Step.FAILED;
	}

	/**
	 * Maps an AE2 submission error onto the outcomes this class acts on. Values sharing a
	 * name map directly; {@code NO_SUITABLE_CPU_FOUND} splits on {@link UnsuitableCpus} so a
	 * busy cluster stays distinct from an idle one with no room.
	 */
	private static Failure classify(@Nullable CraftingSubmitErrorCode code, @Nullable Object detail) {
		if (code == null) {
			return Failure.NONE;
		}
		// Busy is checked before offline and too small. A cluster with any busy CPU is reported as
		// CPU_BUSY and retried, even if other CPUs are too small. CPU_TOO_SMALL alone fails the
		// entry.
		if (code == CraftingSubmitErrorCode.NO_SUITABLE_CPU_FOUND && detail instanceof UnsuitableCpus cpus) {
			if (cpus.busy() > 0) return Failure.CPU_BUSY;
			if (cpus.offline() > 0) return Failure.CPU_OFFLINE;
			if (cpus.tooSmall() > 0) return Failure.CPU_TOO_SMALL;
			return Failure.NO_SUITABLE_CPU_FOUND;
		}
		try {
			// This relies on Failure constant names matching AE2 error code names, so renaming a
			// constant changes the mapping. Codes with no match become INCOMPLETE_PLAN.
			return Failure.valueOf(code.name());
		} catch (IllegalArgumentException e) {
			PatternParcelMod.LOGGER.warn("Unrecognised AE2 submit error code: {}", code);
			return Failure.INCOMPLETE_PLAN;
		}
	}

	private static boolean isTransient(Failure failure) {
		return failure == Failure.NO_CPU_FOUND
				|| failure == Failure.CPU_BUSY
				|| failure == Failure.CPU_OFFLINE;
	}

	/**
	 * The most relevant missing ingredient in a plan's shortfall: the biggest raw deficit
	 * among the intermediates and base resources, standing in for the requested item only
	 * when nothing is missing but the final step itself. Null when there is no shortfall.
	 */
	@Nullable
	private static GenericStack largestMissing(KeyCounter missing, AEKey requested) {
		GenericStack worst = null;
		GenericStack fallback = null;
		for (Object2LongMap.Entry<AEKey> e : missing) {
			GenericStack candidate = new GenericStack(e.getKey(), e.getLongValue());
			// The requested item is set aside. For example, if {requested x4, A x10, B x3} are
			// missing, the result is A x10; if only {requested x4} is missing, the result is
			// requested x4.
			if (e.getKey().equals(requested)) {
				fallback = candidate;
			} else if (worst == null || candidate.amount() > worst.amount()) {
				worst = candidate;
			}
		}
		return worst != null ? worst : fallback;
	}

	private static String describe(KeyCounter counter) {
		StringBuilder sb = new StringBuilder();
		for (Object2LongMap.Entry<AEKey> e : counter) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(e.getKey()).append(" x").append(e.getLongValue());
		}
		return sb.length() == 0 ? "(nothing reported)" : sb.toString();
	}

	/**
	 * Clears all state of entry {@code slot} and cancels its ME job if it is still running.
	 */
	public void reset(int slot) {
		if (!inRange(slot)) {
			return;
		}
		plans[slot] = null;
		readyPlans[slot] = null;
		retryCooldown[slot] = 0;
		shortageRetries[slot] = 0;
		blockedOn[slot] = null;
		failures[slot] = Failure.NONE;
		// The slot is cleared before cancel(), so nothing in this dispatcher refers to the link
		// being cancelled.
		ICraftingLink link = links[slot];
		if (link != null) {
			links[slot] = null;
			if (!link.isDone() && !link.isCanceled()) {
				link.cancel();
			}
		}
	}

	public void resetAll() {
		for (int i = 0; i < this.size; i++) {
			reset(i);
		}
	}

	public ImmutableSet<ICraftingLink> getRequestedJobs() {
		ImmutableSet.Builder<ICraftingLink> builder = ImmutableSet.builder();
		for (ICraftingLink link : this.links) {
			if (link != null) {
				builder.add(link);
			}
		}
		return builder.build();
	}

	public int slotOf(ICraftingLink link) {
		for (int i = 0; i < this.size; i++) {
			if (this.links[i] == link) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Links are matched by identity. The slot that was freed is returned, or -1 if the link is
	 * unknown.
	 */
	public int jobStateChange(ICraftingLink link){
		for (int i = 0; i < this.size; i++) {
			if (this.links[i] == link) {
				this.links[i] = null;
				return i;
			}
		}
		return -1;
	}

	public void writeToNBT(CompoundTag tag, HolderLookup.Provider registries) {
		// Only links, failures and blockedOn are saved. Plans, kept plans, cooldowns and shortage
		// counters are lost, so after a load an entry without a link plans again from the start.
		int[] failed = new int[this.size];
		for (int i = 0; i < this.size; i++) {
			if (this.links[i] != null) {
				CompoundTag linkTag = new CompoundTag();
				this.links[i].writeToNBT(linkTag);
				tag.put("link-" + i, linkTag);
			}
			// Failures are stored as ordinals. Reordering or inserting Failure constants changes
			// how saved worlds read back.
			failed[i] = this.failures[i].ordinal();
			if (this.blockedOn[i] != null) {
				tag.put("blocked-" + i, GenericStack.writeTag(registries, this.blockedOn[i]));
			}
		}
		tag.putIntArray("Failures", failed);
	}

	public void readFromNBT(CompoundTag tag, HolderLookup.Provider registries) {
		int[] saved = tag.getIntArray("Failures");
		Failure[] values = Failure.values();
		for (int i = 0; i < this.size; i++) {
			String key = "link-" + i;
			if (tag.contains(key)) {
				CompoundTag linkTag = tag.getCompound(key);
				if (!linkTag.isEmpty()) {
					this.links[i] = StorageHelper.loadCraftingLink(linkTag, this.owner);
				}
			}
			// A missing, short or out-of-range array entry reads back as NONE.
			int ord = i < saved.length ? saved[i] : 0;
			this.failures[i] = (ord >= 0 && ord < values.length) ? values[ord] : Failure.NONE;
			String blockedKey = "blocked-" + i;
			if (tag.contains(blockedKey)) {
				this.blockedOn[i] = GenericStack.readTag(registries, tag.getCompound(blockedKey));
			}
		}
	}
}
