package net.mcreator.patternparcel.block;

import appeng.api.config.Actionable;
import appeng.api.config.CpuSelectionMode;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.security.IActionHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.List;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.craft.ParcelJobDispatcher;
import net.mcreator.patternparcel.item.PatternParcelItem;
import net.mcreator.patternparcel.menu.ParcelTerminalMenu;
import net.mcreator.patternparcel.parcel.ParcelContents;
import net.mcreator.patternparcel.registry.PatternParcelBlockEntities;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The Parcel Terminal: an AE2 grid node (an {@link ICraftingRequester}) that asks AE2
 * to craft the entries of the parcel in its slot.
 *
 * AE2 owns planning and crafting; a {@link ParcelJobDispatcher} tracks one job per
 * parcel entry.
 *
 * <h3>Parcels repeat while redstone is applied.</h3>
 *
 * While the terminal is not running, a redstone signal restarts the parcel after
 * {@code repeatCooldown} ticks, so a steady signal re-files it once per delay.
 */
public class ParcelTerminalBlockEntity extends BlockEntity implements MenuProvider, IInWorldGridNodeHost, IActionHost,
		ICraftingRequester
{
	/**
	 * Aggregate state of the filing, shown on the terminal's screen.
	 */
	public enum Status {
		/** Nothing running, or stopped. */
		IDLE,
		/** Just started. */
		PLANNING,
		/** Entries are waiting on a free autocraft CPU. */
		WAITING_FOR_CPU,
		/** Active entries are being crafted by AE2. */
		CRAFTING,
		/** Every entry finished without failure. */
		DONE,
		/** At least one entry failed, and nothing is still waiting. */
		FAILED,
		/** No usable AE2 grid/network. */
		NO_NETWORK
	}

	/** Marks the terminal dirty whenever AE2 reports node changes to save. */
	private static final IGridNodeListener<ParcelTerminalBlockEntity> LISTENER =
			new IGridNodeListener<>() {
		@Override
		public void onSaveChanges(ParcelTerminalBlockEntity host, IGridNode node) {
			host.setChanged();
		}
	};

	/**
	 * With REQUIRE_CHANNEL the node stays inactive without a channel, which serverTick reports as
	 * NO_NETWORK. Idle power is read once, when the block entity is built.
	 */
	private final IManagedGridNode mainNode = GridHelper.createManagedNode(this, LISTENER)
			.setFlags(GridFlags.REQUIRE_CHANNEL)
			.setIdlePowerUsage(PatternParcelConfig.terminalIdlePower())
			.setInWorldNode(true)
			.setTagName("parcel_terminal");
	/**
	 * Sized like entryStates and delivered; entries past HARD_MAX_ENTRIES are never dispatched.
	 */
	private final ParcelJobDispatcher dispatcher = new ParcelJobDispatcher(this, ParcelContents.HARD_MAX_ENTRIES);

	/** The single slot holding the parcel being filed. */
	private final ItemStackHandler parcelSlot = new ItemStackHandler(1) {
		@Override public boolean isItemValid(int slot, ItemStack stack) {
			return stack.getItem() instanceof PatternParcelItem;
		}

		@Override protected void onContentsChanged(int slot) {
			setChanged();
			// Auto-start runs only on the server and only when not already running, so swapping
			// parcels mid-pass does not restart. Emptying the slot never starts.
			if (level != null && !level.isClientSide() && !running && !getStackInSlot(0).isEmpty() && PatternParcelConfig.autoStart()) {
				start();
			}
		}
	};

	/**
	 * DONE comes only from jobStateChange; the dispatcher's tick results map to ACTIVE or FAILED.
	 */
	public enum EntryState { PENDING, ACTIVE, DONE, FAILED }

	/**
	 * Indexed by entry position in the parcel.
	 */
	private final EntryState[] entryStates = new EntryState[ParcelContents.HARD_MAX_ENTRIES];
	private final long[] delivered = new long[ParcelContents.HARD_MAX_ENTRIES];
	private boolean running;
	// Ticks until the parcel is re-issued while redstone keeps the terminal in repeat
	// mode. Resets to 0 when unpowered or empty.
	private int repeatCooldown;
	private Status status = Status.IDLE;
	@Nullable
	private IActionSource actionSource;

	public ParcelTerminalBlockEntity(BlockPos pos, BlockState blockState) {
		super(PatternParcelBlockEntities.PARCEL_TERMINAL.get(), pos, blockState);
		this.mainNode.addService(ICraftingRequester.class, this);
		this.mainNode.setVisualRepresentation(PatternParcelItems.PATTERN_PARCEL.get());
		// Enum arrays start as nulls, and saveAdditional calls ordinal() on every slot.
		Arrays.fill(entryStates, EntryState.PENDING);
	}

	public ItemStackHandler getParcelSlot() {
		return this.parcelSlot;
	}

	public Status getStatus() {
		return this.status;
	}

	@Override
	public void onLoad() {
		super.onLoad();
		if (this.level != null && !this.level.isClientSide()) {
			// The grid node exists only on the server and only once a level is known.
			this.mainNode.create(this.level, this.worldPosition);
			syncScreenState();
		}
	}

	/**
	 * Keeps the model's on/off state in step with the terminal's real running state.
	 * The screen follows {@code running}, so it also stops on its own once a parcel
	 * is filed or fails.
	 */
	private void syncScreenState() {
		if (this.level == null || this.level.isClientSide()) {
			return;
		}
		BlockState state = getBlockState();
		// Setting only on change avoids needless block updates; UPDATE_CLIENTS sends no neighbour
		// updates.
		if (state.hasProperty(ParcelTerminalBlock.CRAFTING)
				&& state.getValue(ParcelTerminalBlock.CRAFTING) != this.running) {
			this.level.setBlock(this.worldPosition,
					state.setValue(ParcelTerminalBlock.CRAFTING, this.running), Block.UPDATE_CLIENTS);
		}
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// The node is destroyed on removal and on chunk unload alike, so the grid drops it in both
		// cases.
		this.mainNode.destroy();
	}

	@Override
	public void onChunkUnloaded() {
		super.onChunkUnloaded();
		this.mainNode.destroy();
	}

	// --- Server-side work contract (used by the menu) ---

	/** Starts (or restarts) filing the parcel now. */
	public boolean start() {
		ParcelContents contents = currentContents();
		if (contents == null || contents.isEmpty()) {
			return false;
		}
		// Always rewinds, so a restart drops in-progress jobs and delivered counts.
		rewind(true, Status.PLANNING);
		return true;
	}

	/** Stops filing and takes the parcel out of the slot. */
	public ItemStack clearParcel() {
		// Stopping first means the emptied slot cannot trigger an auto-start.
		stop();
		ItemStack stack = this.parcelSlot.getStackInSlot(0);
		this.parcelSlot.setStackInSlot(0, ItemStack.EMPTY);
		return stack;
	}

	/** Aborts filing and resets the per-entry bookkeeping. */
	public void stop() {
		rewind(false, Status.IDLE);
		// Wait a full repeat delay before the redstone loop may start again.
		this.repeatCooldown = PatternParcelConfig.repeatDelayTicks();
	}

	/**
	 * The automatic repeat loop, run only while no pass is active. While the parcel
	 * slot is filled and the signal holds, it restarts the parcel after
	 * {@code repeatCooldown} ticks, so a steady signal re-files the parcel once per
	 * delay rather than once a tick.
	 */
	private void tickRedstoneRepeat() {
		// level is non-null here because serverTick checks it first.
		if (this.parcelSlot.getStackInSlot(0).isEmpty() || !this.level.hasNeighborSignal(this.worldPosition)) {
			// Unpowered or empty: the next activation starts without waiting.
			this.repeatCooldown = 0;
			return;
		}
		if (this.repeatCooldown > 0) {
			this.repeatCooldown--;
			return;
		}
		// The delay is armed even if start() refuses an empty parcel. With a delay of 20, the
		// restart comes on the 21st idle tick after a pass ends.
		this.repeatCooldown = PatternParcelConfig.repeatDelayTicks();
		start();
	}

	private void rewind(boolean run, Status newStatus) {
		// Reset covers every slot, not just the current entry count, so stale state never leaks
		// into a shorter parcel.
		this.dispatcher.resetAll();
		Arrays.fill(this.entryStates, EntryState.PENDING);
		Arrays.fill(this.delivered, 0L);
		this.running = run;
		this.status = newStatus;
		syncScreenState();
		setChanged();
	}

	/** 0..100 progress. Empty parcel reads as 0. */
	public int getProgressPercent() {
		ParcelContents contents = currentContents();
		if (contents == null || contents.isEmpty()) {
			return 0;
		}
		List<GenericStack> entries = contents.entries();
		int n = Math.min(entries.size(), this.delivered.length);
		long wanted = 0;
		long done = 0;
		for (int i = 0; i < n; i++) {
			long goal = entries.get(i).amount();
			// Entries with no positive goal add nothing to either total.
			if (goal <= 0) {
				continue;
			}
			wanted += goal;
			// DONE counts the full goal, and deliveries are capped at it, so the result never
			// exceeds 100. Goals 64 and 32, first DONE, second 8 delivered: 72*100/96 = 75.
			done += this.entryStates[i] == EntryState.DONE ? goal : Math.min(this.delivered[i], goal);
		}
		if (wanted <= 0) {
			return 0;
		}
		return (int) ((done * 100) / wanted);
	}

	/** What is currently holding up the parcel, or null when nothing is waiting. */
	@Nullable
	public GenericStack getBlockedOn() {
		// Only entries with a dispatcher failure are considered; a FAILED one outranks any earlier
		// active one.
		int n = Math.min(getEntryCount(), this.entryStates.length);
		GenericStack firstInFlight = null;
		for (int i = 0; i < n; i++) {
			if (this.dispatcher.getFailure(i) == ParcelJobDispatcher.Failure.NONE) {
				continue;
			}
			GenericStack reason = this.dispatcher.getBlockedOn(i);
			if (this.entryStates[i] == EntryState.FAILED) {
				// A dead entry is the specific answer to "why is this parcel stuck".
				return reason;
			}
			if (firstInFlight == null) {
				firstInFlight = reason; // in-flight entry: worth showing, but a failure outranks it
			}
		}
		return firstInFlight;
	}

	public int getCompletedCount() {
		int done = 0;
		// Counts across the whole array, beyond the current entry count.
		for (EntryState state : this.entryStates) {
			if (state == EntryState.DONE) {
				done++;
			}
		}
		return done;
	}

	public int getEntryCount() {
		ParcelContents contents = currentContents();
		return contents == null ? 0 : contents.entries().size();
	}

	@Nullable
	private ParcelContents currentContents() {
		ItemStack stack = this.parcelSlot.getStackInSlot(0);
		if (stack.isEmpty() || !(stack.getItem() instanceof PatternParcelItem)) {
			return null;
		}
		return PatternParcelItem.getContents(stack);
	}

	// --- Server tick: feed AE2 and collect finished orders ---

	void serverTick() {
		if (this.level == null || this.level.isClientSide()) {
			return;
		}
		if (!this.running) {
			// Not filing right now: the redstone loop decides whether the next pass
			// starts. No AE2 work - and no grid poll - between repeats.
			tickRedstoneRepeat();
			return;
		}

		// Running passes need an active grid.
		IGridNode node = this.mainNode.getNode();
		// running stays true, so the pass resumes once the grid returns; no entry advances
		// meanwhile.
		if (node == null || !this.mainNode.isActive()) {
			if (this.status != Status.NO_NETWORK) {
				this.status = Status.NO_NETWORK;
				setChanged();
			}
			return;
		}

		ParcelContents contents = currentContents();
		if (contents == null || contents.isEmpty()) {
			// The parcel vanished mid-pass; stop() also arms the repeat delay.
			stop();
			return;
		}
		ICraftingService craftingService = node.getGrid().getCraftingService();
		if (this.actionSource == null) {
			// Built once and reused for every request.
			this.actionSource = IActionSource.ofMachine(this);
		}

		List<GenericStack> entries = contents.entries();
		int n = Math.min(entries.size(), this.entryStates.length);
		boolean dirty = false;

		// Advance entries that have already been started.
		for (int i = 0; i < n; i++) {
			// Started entries advance first; the entry picked below has not started, so no entry
			// is ticked twice in one tick.
			if (isTerminal(this.entryStates[i]) || !this.dispatcher.hasStarted(i)) {
				continue;
			}
			dirty |= advance(i, entries.get(i), craftingService);
		}

		// Then start at most one new entry per tick, largest first, and only while a
		// CPU beyond the configured reserve is free.
		int pending = largestPending(entries, n);
		// One start per tick, which spreads job submissions across ticks.
		if (pending >= 0 && canStartNewEntry(craftingService)) {
			dirty |= advance(pending, entries.get(pending), craftingService);
		}

		// Roll the entries up into parcel-level status.
		Status computed = aggregateStatus(n);
		if (computed != this.status) {
			this.status = computed;
			dirty = true;
		}

		if (computed == Status.DONE || computed == Status.FAILED) {
			// The redstone loop may re-file it after the repeat delay.
			this.running = false; // the parcel stays in the slot
			syncScreenState();
			dirty = true;
		}

		if (dirty) {
			setChanged();
		}
	}

	private static boolean isTerminal(EntryState state) {
		return state == EntryState.DONE || state == EntryState.FAILED;
	}

	/**
	 * Pushes one dispatcher forward and records the resulting entry state. Planning,
	 * submitted and retrying all count as ACTIVE. Returns whether the state changed.
	 */
	private boolean advance(int i, GenericStack entry, ICraftingService craftingService) {
		// A switch expression over an enum covers every constant, so a new dispatcher state must
		// be mapped here.
		EntryState actual = switch (this.dispatcher.tick(i, entry.what(), entry.amount(),
				this.level, craftingService, this.actionSource)) {
			case PLANNING, SUBMITTED, RETRY -> EntryState.ACTIVE;
			case FAILED -> EntryState.FAILED;
		};

		if (this.entryStates[i] == actual) {
			return false;
		}
		this.entryStates[i] = actual;
		return true;
	}

	/**
	 * Index of the largest entry not yet started, or -1. Ties stay at the earlier entry.
	 */
	private int largestPending(List<GenericStack> entries, int limit) {
		int result = -1;
		// Starting at Long.MIN_VALUE lets entries with zero or negative amounts still be picked.
		long largest = Long.MIN_VALUE;
		for (int i = 0; i < limit; i++) {
			if (isTerminal(this.entryStates[i]) || this.dispatcher.hasStarted(i)) {
				continue;
			}
			long amount = entries.get(i).amount();
			if (amount > largest) {
				largest = amount;
				result = i;
			}
		}
		return result;
	}

	private boolean canStartNewEntry(ICraftingService craftingService) {
		int reserve = PatternParcelConfig.reserveCpus();
		int usable = 0;
		for (ICraftingCPU cpu : craftingService.getCpus()) {
			// usable counts only free, non-PLAYER_ONLY CPUs and must exceed the reserve: reserve 1
			// needs two such CPUs.
			if (!cpu.isBusy() && cpu.getSelectionMode() != CpuSelectionMode.PLAYER_ONLY && ++usable > reserve) {
				return true;
			}
		}
		return false;
	}

	private Status aggregateStatus(int n) {
		boolean anyActive = false;
		boolean anyPending = false;
		boolean anyFailed = false;
		for (int i = 0; i < n; i++) {
			switch (this.entryStates[i]) {
				case PENDING -> anyPending = true;
				case ACTIVE -> anyActive = true;
				case FAILED -> anyFailed = true;
				case DONE -> {
				}
			}
		}
		// Active entries take precedence; pending ones without any active entry are waiting for a
		// CPU, since new entries start only when one is free.
		if (anyActive) {
			// See ParcelJobDispatcher.isWaitingForCpu.
			return this.dispatcher.isWaitingForCpu() ? Status.WAITING_FOR_CPU : Status.CRAFTING;
		}
		if (anyPending) {
			return Status.WAITING_FOR_CPU;
		}
		// Reached only when every entry is DONE or FAILED.
		return anyFailed ? Status.FAILED : Status.DONE;
	}

	public ParcelJobDispatcher.Failure getReason() {
		int n = Math.min(getEntryCount(), this.entryStates.length);
		ParcelJobDispatcher.Failure firstActiveFailure = ParcelJobDispatcher.Failure.NONE;
		for (int i = 0; i < n; i++) {
			ParcelJobDispatcher.Failure failure = this.dispatcher.getFailure(i);
			if (failure == ParcelJobDispatcher.Failure.NONE) {
				continue;
			}
			// Prefer the failure of an entry that actually failed over one from an
			// entry that is still active.
			if (this.entryStates[i] == EntryState.FAILED) {
				return failure;
			}
			if (firstActiveFailure == ParcelJobDispatcher.Failure.NONE) {
				firstActiveFailure = failure;
			}
		}
		return firstActiveFailure;
	}

	// --- AE2 ICraftingRequester ---

	@Override
	public ImmutableSet<ICraftingLink> getRequestedJobs() {
		return this.dispatcher.getRequestedJobs();
	}

	@Override
	public long insertCraftedItems(ICraftingLink link, AEKey what, long amount, Actionable mode) {
		// SIMULATE calls leave the counts unchanged.
		if (mode == Actionable.MODULATE) {
			int index = this.dispatcher.slotOf(link);
			// Links not owned by this dispatcher give -1 and are ignored.
			if (index >= 0 && index < this.delivered.length) {
				this.delivered[index] += amount;
				setChanged();
			}
		}
		// Only counts the delivered amount per entry; always reports 0 back to AE2.
		return 0;
	}

	@Override
	public void jobStateChange(ICraftingLink link) {
		// Map done -> DONE and cancel -> FAILED.
		boolean canceled = link.isCanceled();
		int index = this.dispatcher.jobStateChange(link);
		if (index >= 0 && index < this.entryStates.length) {
			// A job that ends without cancellation counts as DONE whatever amount was delivered.
			this.entryStates[index] = canceled ? EntryState.FAILED : EntryState.DONE;
			setChanged();
		}
	}

	// --- AE2 IInWorldGridNodeHost / IActionHost ---

	@Nullable
	@Override
	public IGridNode getGridNode(Direction dir) {
		// The same node on every side.
		return this.mainNode.getNode();
	}

	@Override
	public IGridNode getActionableNode() {
		return this.mainNode.getNode();
	}

	// --- Persistence ---

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		this.mainNode.saveToNBT(tag);
		this.dispatcher.writeToNBT(tag, registries);
		tag.put("ParcelSlot", this.parcelSlot.serializeNBT(registries));
		// Stored by ordinal, so reordering EntryState changes what saved worlds load as.
		int[] states = new int[this.entryStates.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = this.entryStates[i].ordinal();
		}
		tag.putIntArray("EntryStates", states);
		tag.putLongArray("Delivered", this.delivered.clone());
		tag.putBoolean("Running", this.running);
		// Stored by name; an unknown name loads as IDLE.
		tag.putString("Status", this.status.name());
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		this.mainNode.loadFromNBT(tag);
		this.dispatcher.readFromNBT(tag, registries);
		if (tag.contains("ParcelSlot")) {
			this.parcelSlot.deserializeNBT(registries, tag.getCompound("ParcelSlot"));
		}
		int[] states = tag.getIntArray("EntryStates");
		EntryState[] values = EntryState.values();
		for (int i = 0; i < this.entryStates.length; i++) {
			// Missing slots and out-of-range ordinals load as PENDING (ordinal 0).
			int ord = i < states.length ? states[i] : 0;
			this.entryStates[i] = (ord < 0 || ord >= values.length) ? EntryState.PENDING : values[ord];
		}
		long[] d = tag.getLongArray("Delivered");
		for (int i = 0; i < this.delivered.length; i++) {
			this.delivered[i] = i < d.length ? d[i] : 0L;
		}
		// A restored running pass shows NO_NETWORK until onLoad creates the node.
		this.running = tag.getBoolean("Running");
		try {
			this.status = Status.valueOf(tag.getString("Status"));
		} catch (IllegalArgumentException ignored) {
			this.status = Status.IDLE;
		}
	}

	// --- Menu ---

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.pattern_parcel.parcel_terminal");
	}

	@Nullable
	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ParcelTerminalMenu(containerId, inventory, this);
	}
}
