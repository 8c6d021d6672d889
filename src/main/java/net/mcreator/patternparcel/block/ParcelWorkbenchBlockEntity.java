package net.mcreator.patternparcel.block;

import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.item.PatternParcelItem;
import net.mcreator.patternparcel.menu.ParcelWorkbenchMenu;
import net.mcreator.patternparcel.parcel.ParcelContents;
import net.mcreator.patternparcel.registry.PatternParcelBlockEntities;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.minecraft.core.BlockPos;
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
 * Authoring desk: 16 input slots for encoded patterns, one output slot for the
 * finished parcel. {@link #assemble} rolls the patterns up into a {@link ParcelContents}
 * (collapsing patterns that produce the same item, summing their requested
 * quantities) and drops the result in the output slot.
 */
public class ParcelWorkbenchBlockEntity extends BlockEntity implements MenuProvider {

    public static final int OUTPUT_SLOT = 16;
    public static final int TOTAL_SLOTS = 17;

    /** Longest parcel name accepted. */
    public static final int MAX_LABEL_LENGTH = 32;

    /** requested amount per pattern slot, parallel to slots 0-15. */
    private final int[] quantities = new int[OUTPUT_SLOT];
    private String label = "";

    /**
     * The output slot refuses every insert. A parcel only gets there through setStackInSlot in
     * assemble.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == OUTPUT_SLOT) return false;
            return PatternDetailsHelper.isEncodedPattern(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Only slots 0-15 have a quantities entry; slot 16 would index past the array.
            if (slot < OUTPUT_SLOT) syncDefaultQuantity(slot);
            syncIndicator();
            setChanged();
        }
    };

    public ParcelWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(PatternParcelBlockEntities.PARCEL_WORKBENCH.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        syncIndicator();
    }

    /** refresh the block's HAS_PATTERNS indicator to match the slot contents. */
    private void syncIndicator() {
        // The block state is only changed on the server; clients get it through UPDATE_CLIENTS.
        if (level == null || level.isClientSide()) return;
        boolean any = false;
        for (int i = 0; i < OUTPUT_SLOT; i++) {
            if (!inventory.getStackInSlot(i).isEmpty()) { any = true; break; }
        }
        BlockState state = getBlockState();
        // Comparing first avoids a setBlock and client update on every slot change.
        if (state.hasProperty(ParcelWorkbenchBlock.HAS_PATTERNS)
                && state.getValue(ParcelWorkbenchBlock.HAS_PATTERNS) != any) {
            level.setBlock(worldPosition, state.setValue(ParcelWorkbenchBlock.HAS_PATTERNS, any), Block.UPDATE_CLIENTS);
        }
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    /** requested amount for the pattern in the given slot (0 when empty or out of range). */
    public int getQuantity(int slot) {
        return slot >= 0 && slot < quantities.length ? quantities[slot] : 0;
    }

    /** set the requested amount, clamped to the configured per-entry limit. */
    public void setQuantity(int slot, int amount) {
        if (slot < 0 || slot >= quantities.length) return;
        quantities[slot] = Math.clamp(amount, 0, PatternParcelConfig.maxEntryQuantity());
        setChanged();
    }

    public String getLabel() {
        return label;
    }

    /** the parcel's display name, trimmed and capped at {@link #MAX_LABEL_LENGTH}. */
    public void setLabel(String label) {
        // The cut happens before the trim, so a label cut off inside a run of spaces ends up
        // shorter than 32. A 40-character name keeps its first 32 characters, minus any whitespace
        // at either end.
        this.label = label.length() > MAX_LABEL_LENGTH
                ? label.substring(0, MAX_LABEL_LENGTH).trim()
                : label.trim();
        setChanged();
    }

    /**
     * slot emptied: reset its quantity. new pattern in a slot with no quantity yet:
     * seed a default amount.
     */
    private void syncDefaultQuantity(int slot) {
        // A nonzero amount survives a pattern swap, so a typed quantity is kept. A default is
        // seeded only when the slot held 0 and a level exists to decode the pattern.
        ItemStack stack = inventory.getStackInSlot(slot);
        // Resetting to 0 lets the next pattern placed here get a fresh default.
        if (stack.isEmpty()) {
            quantities[slot] = 0;
        } else if (quantities[slot] == 0 && level != null) {
            // default to the pattern's output amount per craft, or 1 if it can't be decoded
            IPatternDetails details = PatternDetailsHelper.decodePattern(stack, level);
            if (details != null) {
                GenericStack primary = details.getPrimaryOutput();
                // amount() is a long. It is clamped to 1..limit, so a pattern making 4 per craft
                // seeds 4 and a very large output seeds the limit.
                quantities[slot] = Math.clamp(primary.amount(), 1,
                        PatternParcelConfig.maxEntryQuantity());
            } else {
                quantities[slot] = 1;
            }
        }
    }

    /**
     * Pack the filled pattern slots into the output parcel.
     * Equal outputs (same AE key) are collapsed into one line by summing their
     * quantities, so a given key never repeats. Slots past the configured entry
     * limit are ignored. Returns true when a parcel was written to the output slot.
     */
    public boolean assemble() {
        // A parcel still sitting in the output slot blocks assembly, so it is never overwritten.
        if (level == null || !inventory.getStackInSlot(OUTPUT_SLOT).isEmpty()) return false;

        // The cap counts pattern slots, not merged entries. Filled slots at or past it are never
        // read.
        int cap = Math.min(PatternParcelConfig.maxEntries(), ParcelContents.HARD_MAX_ENTRIES);
        // LinkedHashMap keeps the entries in the order their key first appears, scanning from slot
        // 0.
        LinkedHashMap<AEKey, Long> merged = new LinkedHashMap<>();
        for (int slot = 0; slot < cap; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty() || quantities[slot] <= 0) continue;
            IPatternDetails details = PatternDetailsHelper.decodePattern(stack, level);
            if (details == null) continue; // not a readable pattern: skip, don't include
            GenericStack primary = details.getPrimaryOutput();
            // Slots whose patterns produce the same key add into one entry. For example, 64 in
            // slot 0 and 32 in slot 3 become a single entry of 96. Summing as long keeps many
            // large int amounts from overflowing.
            merged.merge(primary.what(), (long) quantities[slot], Long::sum);
        }
        if (merged.isEmpty()) return false;

        ArrayList<GenericStack> entries = new ArrayList<>(merged.size());
        merged.forEach((what, amount) -> entries.add(new GenericStack(what, amount)));

        ItemStack parcel = PatternParcelItems.PATTERN_PARCEL.get().getDefaultInstance();
        PatternParcelItem.setContents(parcel, new ParcelContents(entries, label));
        // The pattern slots and quantities are left as they are, so the same parcel can be
        // assembled again.
        inventory.setStackInSlot(OUTPUT_SLOT, parcel);
        setChanged();
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // This includes the output slot, so a parcel not yet taken out is saved too.
        tag.put("Inventory", inventory.serializeNBT(registries));
        tag.putIntArray("Quantities", quantities.clone());
        tag.putString("Label", label);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        // A missing tag reads as an empty array. Short arrays are padded with 0 and long ones are
        // truncated, so quantities always keeps its 16 entries.
        int[] saved = tag.getIntArray("Quantities");
        for (int i = 0; i < quantities.length; i++) {
            quantities[i] = i < saved.length ? saved[i] : 0;
        }
        label = tag.getString("Label");
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.pattern_parcel.parcel_workbench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ParcelWorkbenchMenu(containerId, playerInventory, this);
    }
}
