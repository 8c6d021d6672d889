package net.mcreator.patternparcel.menu;

import appeng.api.stacks.GenericStack;

import java.util.Optional;

import net.mcreator.patternparcel.block.ParcelTerminalBlockEntity;
import net.mcreator.patternparcel.craft.ParcelJobDispatcher;
import net.mcreator.patternparcel.item.PatternParcelItem;
import net.mcreator.patternparcel.network.BlockedOnPayload;
import net.mcreator.patternparcel.registry.PatternParcelMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class ParcelTerminalMenu extends AbstractContainerMenu {
    /** {@link #clickMenuButton} ids driven by the screen's Start/Stop/Clear buttons. */
    public static final int BUTTON_START = 1;
    public static final int BUTTON_STOP = 2;
    public static final int BUTTON_CLEAR = 3;

    // --- Layout metrics. ---
    public static final int SLOT = 18;
    public static final int MARGIN = 8;
    public static final int BTN_H = 20;
    public static final int WIDTH = 176;
    public static final int PLAYER_INV_W = 9 * SLOT; // 162
    public static final int PARCEL_SLOT_X = (WIDTH - SLOT) / 2; // 79
    public static final int PARCEL_SLOT_Y = 20;
    public static final int PROGRESS_H = 10;
    public static final int PROGRESS_Y = 44;
    public static final int STATUS_Y = 58;
    public static final int REASON_Y = 68;
    public static final int BLOCKED_Y = 78;
    public static final int ACTION_ROW_Y = 90;
    public static final int CLEAR_ROW_Y = 112;
    // Standard player inventory block.
    public static final int INV_LABEL_Y = 138;
    public static final int INV_TOP = 150;

    /**
     * The order is fixed: StatusData.get and the getters below both use index 0 for status, 1 for
     * reason, 2 for completed, 3 for total and 4 for progress.
     */
    private static final int DATA_SLOTS = 5; // status, reason, completed, total, progress%

    private final IItemHandler parcelSlot;
    @Nullable private final ParcelTerminalBlockEntity blockEntity;
    private final ContainerData status;

    /** The player this menu belongs to (server-side only), for routing the out-of-band blocked item. */
    @Nullable private final ServerPlayer viewer;

    /** The item the parcel is currently waiting on, or {@code null} — drives the screen's item icon. */
    @Nullable private GenericStack blockedOn;
    /** Whether {@link #blockedOn} has been delivered to the client yet (false until the first tick). */
    private boolean blockedOnSent;

    public static int imageHeight() {
        // 150 + 58 (three rows of 54 plus a 4px gap to the hotbar) + 18 + 7 border = 233.
        return INV_TOP + 58 + SLOT + 7; // 233
    }

    public static int playerInvLeft() {
        // (176 - 162) / 2 = 7.
        return (WIDTH - PLAYER_INV_W) / 2; // 7
    }

    /** Server-side constructor (BE available). */
    public ParcelTerminalMenu(int containerId, Inventory playerInventory, ParcelTerminalBlockEntity be) {
        this(containerId, playerInventory, be.getParcelSlot(), be);
    }

    /** Client-side constructor (no BE). Reads the synced position from the open packet. */
    public ParcelTerminalMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, new ItemStackHandler(1), null);
        // The position is read and discarded because the client menu has no block entity to
        // resolve it against.
        buf.readBlockPos();
    }

    private ParcelTerminalMenu(int containerId, Inventory playerInventory, IItemHandler parcelSlot,
                               @Nullable ParcelTerminalBlockEntity be) {
        super(PatternParcelMenus.PARCEL_TERMINAL.get(), containerId);
        this.parcelSlot = parcelSlot;
        this.blockEntity = be;
        // This is null on the client, so broadcastChanges never sends a payload from there.
        this.viewer = playerInventory.player instanceof ServerPlayer sp ? sp : null;

        // On the client, these plain slots only hold whatever addDataSlots syncs from the server's
        // StatusData.
        this.status = be != null ? new StatusData(be) : new SimpleContainerData(DATA_SLOTS);
        addDataSlots(status);

        // This must be menu slot 0, because quickMoveStack treats index 0 as the parcel slot and 1
        // and up as the player inventory.
        addSlot(new SlotItemHandler(parcelSlot, 0, PARCEL_SLOT_X, PARCEL_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof PatternParcelItem;
            }
        });

        int invLeft = playerInvLeft();
        // Main inventory rows, then hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main rows. The hotbar (0 to 8) sits 58px down,
                // which is three 18px rows plus a 4px gap.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, invLeft + col * SLOT, INV_TOP + row * SLOT));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, invLeft + col * SLOT, INV_TOP + 58));
        }
    }

    /** The synced failure reason, or {@code NONE} if the ordinal is out of range. */
    public ParcelJobDispatcher.Failure getReason() {
        int ordinal = status.get(1);
        ParcelJobDispatcher.Failure[] values = ParcelJobDispatcher.Failure.values();
        // A stale or mismatched ordinal yields NONE instead of throwing.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : ParcelJobDispatcher.Failure.NONE;
    }

    public int getCompleted() {
        return status.get(2);
    }

    public int getTotal() {
        return status.get(3);
    }

    /** Overall completion %, clamped to 0-100. */
    public int getProgressPercent() {
        return Math.clamp(status.get(4), 0, 100);
    }

    /// The item the parcel is currently waiting on, or `null`. Delivered out-of-band via
    /// [BlockedOnPayload] — itemized, so it can't ride the fixed-width [ContainerData] int protocol.
    @Nullable public GenericStack getBlockedOn() {
        return blockedOn;
    }

    public void setBlockedOn(@Nullable GenericStack blocked) {
        this.blockedOn = blocked;
    }

    /// Server-side: diff the current blocked-on item against what was last sent and push a
    /// [BlockedOnPayload] on change. Ran every [broadcastChanges] tick — just cheap field reads.
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (blockEntity == null || viewer == null) return;
        GenericStack current = blockEntity.getBlockedOn();
        // The first call always sends, even when nothing is blocked, so the client is told about
        // null explicitly. After that, a payload goes out only on change.
        if (blockedOnSent && sameStack(current, blockedOn)) return;
        // The sent value is recorded before sending, so the next tick compares against it.
        blockedOn = current;
        blockedOnSent = true;
        PacketDistributor.sendToPlayer(viewer, new BlockedOnPayload(containerId, Optional.ofNullable(current)));
    }

    private static boolean sameStack(@Nullable GenericStack a, @Nullable GenericStack b) {
        // Two nulls are equal; one null and one stack are not.
        if (a == null || b == null) return a == b;
        // A change in amount alone counts as different and is resent.
        return a.amount() == b.amount() && a.what().equals(b.what());
    }

    public ParcelTerminalBlockEntity.Status getStatus() {
        int ordinal = status.get(0);
        ParcelTerminalBlockEntity.Status[] values = ParcelTerminalBlockEntity.Status.values();
        // An out-of-range ordinal falls back to IDLE.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : ParcelTerminalBlockEntity.Status.IDLE;
    }

    /** Server-side facade over the BE; the client uses plain slots filled by sync. */
    private record StatusData(ParcelTerminalBlockEntity be) implements ContainerData {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> be.getStatus().ordinal();
                case 1 -> be.getReason().ordinal();
                case 2 -> be.getCompletedCount();
                case 3 -> be.getEntryCount();
                // Any index other than 0 to 3 also lands here.
                default -> be.getProgressPercent(); // index 4
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return DATA_SLOTS;
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // On the client there is no block entity, so buttons only take effect on the server.
        if (blockEntity == null) return false;
        return switch (id) {
            // Whatever start reports is passed back as whether the click was handled.
            case BUTTON_START -> blockEntity.start();
            case BUTTON_STOP -> {
                blockEntity.stop();
                yield true;
            }
            case BUTTON_CLEAR -> {
                ItemStack removed = blockEntity.clearParcel();
                // The cleared parcel goes into the player's inventory, or is dropped at the player
                // if it doesn't fit. An empty result gives nothing.
                if (!removed.isEmpty() && !player.getInventory().add(removed)) {
                    player.drop(removed, false);
                }
                yield true;
            }
            default -> false;
        };
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index == 0) {
            // The fill is reversed, so the hotbar (added last) is filled before the main rows.
            if (!moveItemStackTo(stack, 1, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // From the player inventory, only parcels can go into the single parcel slot.
            if (!(stack.getItem() instanceof PatternParcelItem) || !moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning the original stack lets the vanilla shift-click loop retry; returning EMPTY
        // ends it.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client always reports valid; the server decides when to close the menu.
        if (blockEntity == null) return true;
        Level level = blockEntity.getLevel();
        BlockPos pos = blockEntity.getBlockPos();
        // The menu closes if the block entity was removed or replaced, or if the player is more
        // than 8 blocks (64 = 8²) from the block's centre.
        return level != null && level.getBlockEntity(pos) == blockEntity
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
