package net.mcreator.patternparcel.menu;

import appeng.api.crafting.PatternDetailsHelper;

import net.mcreator.patternparcel.block.ParcelWorkbenchBlockEntity;
import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.parcel.ParcelContents;
import net.mcreator.patternparcel.registry.PatternParcelMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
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

import org.jetbrains.annotations.Nullable;

public class ParcelWorkbenchMenu extends AbstractContainerMenu {
    /** {@link #clickMenuButton} id driven by the screen's assemble button. */
    public static final int BUTTON_ASSEMBLE = 100;

    private final IItemHandler inventory;
    private final int visibleSlots;
    private String label;
    @Nullable private final ParcelWorkbenchBlockEntity blockEntity;
    private final ContainerData quantities;

    public static final int SLOT = 18;
    public static final int MARGIN = 8;
    public static final int ARROW_W = 24;
    public static final int FIELD_W = 46;
    public static final int STEP_W = 27;
    public static final int STEP_PITCH = 28;
    public static final int BTN_H = 18;
    public static final int ROW_PITCH = 20; // breathing room between control rows
    public static final int PLAYER_INV_W = 162;
    // Vertical starts. The whole layout grows DOWNWARD from the encoded slots:
    // slots are fixed at GRID_TOP, every control row after them shifts with the grid's
    // row count, and the inventory shifts with them.
    public static final int GRID_LEFT = MARGIN; // grid anchored to the left in every case
    public static final int GRID_TOP = 20; // first encoded-pattern row

    public ParcelWorkbenchMenu(int containerId, Inventory playerInventory, ParcelWorkbenchBlockEntity be) {
        // Visible slots are capped by both the config and the hard maximum.
        this(containerId, playerInventory, be.getInventory(), be,
                Math.min(PatternParcelConfig.maxEntries(), ParcelContents.HARD_MAX_ENTRIES),
                be.getLabel());
    }

    public ParcelWorkbenchMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The handler is sized to TOTAL_SLOTS so its indices, including the output, match the
        // server's handler.
        this(containerId, playerInventory, new ItemStackHandler(ParcelWorkbenchBlockEntity.TOTAL_SLOTS), null,
                readVisibleSlots(buf), readLabel(buf));
    }

    private static int readVisibleSlots(RegistryFriendlyByteBuf buf) {
        // The position is read and discarded. The read order (position, slot count, label) must
        // match what the server wrote.
        buf.readBlockPos();
        // At least one slot keeps the grid at least one column wide, and the cap stops a bad value
        // from building more slots than the handler holds.
        return Math.clamp(buf.readVarInt(), 1, ParcelContents.HARD_MAX_ENTRIES);
    }

    private static String readLabel(RegistryFriendlyByteBuf buf) {
        // A label longer than MAX_LABEL_LENGTH makes the decode fail.
        return buf.readUtf(ParcelWorkbenchBlockEntity.MAX_LABEL_LENGTH);
    }

    private ParcelWorkbenchMenu(int containerId, Inventory playerInventory, IItemHandler inventory,
                                @Nullable ParcelWorkbenchBlockEntity be, int visibleSlots, String label) {
        super(PatternParcelMenus.PARCEL_WORKBENCH.get(), containerId);
        this.inventory = inventory;
        this.blockEntity = be;
        this.visibleSlots = visibleSlots;
        this.label = label;
        // This holds one synced quantity per handler index below OUTPUT_SLOT, the same count
        // BlockEntityQuantities reports.
        this.quantities = be != null ? new BlockEntityQuantities(be) : new SimpleContainerData(ParcelWorkbenchBlockEntity.OUTPUT_SLOT);
        addDataSlots(quantities);

        int cols = gridColumns(visibleSlots);
        int rows = gridRows(visibleSlots, cols);
        // Only handler slots 0 to visibleSlots - 1 get menu slots, at the same indices. Higher
        // input slots stay in the handler but are not shown.
        for (int i = 0; i < visibleSlots; i++) {
            // The grid is row-major. For example, with 10 slots and 4 columns, slot 5 goes in
            // column 1, row 1.
            addSlot(new SlotItemHandler(inventory, i, GRID_LEFT + (i % cols) * SLOT, GRID_TOP + (i / cols) * SLOT) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return PatternDetailsHelper.isEncodedPattern(stack);
                }
            });
        }
        // Output slot (index 16 of the handler).
        addSlot(new SlotItemHandler(inventory, ParcelWorkbenchBlockEntity.OUTPUT_SLOT,
                outputX(cols), outputY(rows)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false; // extraction only
            }
        });

        // Player inventory, centred below the wider of the editor band / grid+output row.
        int invTop = invTop(rows);
        int invLeft = playerInvLeft(cols);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, invLeft + col * SLOT, invTop + row * SLOT));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, invLeft + col * SLOT, invTop + 58));
        }
    }

    // --- The layout, as growth rules from the encoded slots down ---------------------

    public static int gridColumns(int count) {
        // 10 slots give ceil(3.16) = 4 columns; 16 slots give 4.
        return (int) Math.ceil(Math.sqrt(count)); // squarish
    }

    public static int gridRows(int count, int cols) {
        // 10 slots in 4 columns give 3 rows.
        return (int) Math.ceil(count / (double) cols);
    }

    /** Width of the name-editor row. */
    public static int editorRowWidth() {
        return 163;
    }

    /** The grid plus the arrow gap plus the output slot. */
    public static int gridRowWidth(int cols) {
        return cols * SLOT + ARROW_W + SLOT;
    }

    public static int imageWidth(int cols) {
        // For 4 columns: the grid row is 72 + 24 + 18 = 114, max(163, 114, 162) = 163, so the
        // width is 179.
        int content = Math.max(Math.max(editorRowWidth(), gridRowWidth(cols)), PLAYER_INV_W);
        return content + 2 * MARGIN;
    }

    public static int playerInvLeft(int cols) {
        // With a width of 179: (179 - 162) / 2 = 8.
        return (imageWidth(cols) - PLAYER_INV_W) / 2;
    }

    /** The output slot sits against the right margin. */
    public static int outputX(int cols) {
        // With a width of 179: 179 - 8 - 18 = 153.
        return imageWidth(cols) - MARGIN - SLOT;
    }

    public static int outputY(int rows) {
        // This uses integer division. With 3 rows: 20 + 27 - 9 = 38.
        return GRID_TOP + rows * SLOT / 2 - 9; // 16px slot centred on the grid
    }

    /** The arrow's x, centred in the gap between the grid and the output slot. */
    public static int arrowX(int cols) {
        int gridRight = GRID_LEFT + cols * SLOT;
        // With 4 columns: the grid ends at 80, so 80 + (153 - 80 - 24) / 2 = 104.
        return gridRight + (outputX(cols) - gridRight - ARROW_W) / 2;
    }

    // Controls grow down from the grid: a gap below the pattern band, one row pitch
    // per control row.
    public static int editorTop(int rows) { return GRID_TOP + rows * SLOT + 6; }
    public static int editorNameY(int rows) { return editorTop(rows); }
    public static int editorFieldRowY(int rows) { return editorTop(rows) + 11; }
    public static int editorPlusRowY(int rows) { return editorFieldRowY(rows) + ROW_PITCH; }
    public static int editorActionRowY(int rows) { return editorPlusRowY(rows) + ROW_PITCH; }
    public static int labelRowY(int rows) { return editorActionRowY(rows) + BTN_H + 4; }
    public static int inventoryLabelY(int rows) { return labelRowY(rows) + BTN_H + 6; }
    public static int invTop(int rows) { return inventoryLabelY(rows) + 12; }
    public static int imageHeight(int rows) { return invTop(rows) + 58 + SLOT + 7; }

    public int getVisibleSlots() { return visibleSlots; }

    public int getQuantity(int slot) {
        // An out-of-range slot reads as 0 instead of throwing.
        return slot >= 0 && slot < quantities.getCount() ? quantities.get(slot) : 0;
    }

    /** Server-side facade over the BE; the client uses plain slots filled by sync. */
    private record BlockEntityQuantities(ParcelWorkbenchBlockEntity be) implements ContainerData {
        @Override public int get(int index) { return be.getQuantity(index); }
        @Override public void set(int index, int value) { be.setQuantity(index, value); }
        @Override public int getCount() { return ParcelWorkbenchBlockEntity.OUTPUT_SLOT; }
    }

    /** Client -> server quantity edit. Applied to all, it only lands on slots holding a pattern. */
    public void setQuantityFromClient(int slot, int amount, boolean applyToAll) {
        // The client copy has no block entity, so edits only apply on the server.
        if (blockEntity == null) return;
        if (applyToAll) {
            for (int i = 0; i < visibleSlots; i++) {
                // Empty input slots are skipped, as are handler slots beyond visibleSlots.
                if (!inventory.getStackInSlot(i).isEmpty()) blockEntity.setQuantity(i, amount);
            }
        } else if (slot >= 0 && slot < visibleSlots) {
            blockEntity.setQuantity(slot, amount);
        }
    }

    public int getMaxQuantity() {
        return PatternParcelConfig.maxEntryQuantity();
    }

    public String getLabel() { return label; }

    /** Client -> server: update the local copy and persist to the BE. */
    public void setLabelFromClient(String label) {
        // The local label updates on both sides; only the server menu persists it.
        this.label = label;
        if (blockEntity != null) blockEntity.setLabel(label);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The client, or any other id, reports the click as unhandled.
        if (blockEntity == null || id != BUTTON_ASSEMBLE) return false;
        return blockEntity.assemble();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        int playerStart = visibleSlots + 1; // workbench slots: [0, visibleSlots] inclusive output
        if (index < playerStart) {
            // Inputs and output both return to the player, filling the hotbar first.
            if (!moveItemStackTo(stack, playerStart, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // From the player inventory, only encoded patterns belong in the workbench input.
            if (!PatternDetailsHelper.isEncodedPattern(stack) || !moveItemStackTo(stack, 0, visibleSlots, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        if (blockEntity == null) return true;
        Level level = blockEntity.getLevel();
        BlockPos pos = blockEntity.getBlockPos();
        // The menu closes if the block entity was removed or replaced, or if the player is more
        // than 8 blocks from the block's centre.
        return level != null && level.getBlockEntity(pos) == blockEntity
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    public IItemHandler getInventory() {
        return inventory;
    }
}
