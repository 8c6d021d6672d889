/*
 * An item that stores its ParcelContents in a data component. The static getter returns
 * ParcelContents.EMPTY when no component is set, and the name and tooltip are built from those
 * contents. A non-blank label replaces the default name. The tooltip shows either an empty notice
 * or an entry count followed by one line per entry.
 */
package net.mcreator.patternparcel.item;

import appeng.api.stacks.AmountFormat;
import appeng.api.stacks.GenericStack;

import java.util.List;

import net.mcreator.patternparcel.parcel.ParcelContents;
import net.mcreator.patternparcel.registry.PatternParcelComponents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class PatternParcelItem extends Item {
    public PatternParcelItem(Properties properties) {
        super(properties);
    }

    /** Returns the parcel's contents, or {@link ParcelContents#EMPTY} if it has none. */
    public static ParcelContents getContents(ItemStack stack) {
        return stack.getOrDefault(PatternParcelComponents.PARCEL_CONTENTS.get(), ParcelContents.EMPTY);
    }

    /** Stores {@code contents} on the given parcel stack. */
    public static void setContents(ItemStack stack, ParcelContents contents) {
        stack.set(PatternParcelComponents.PARCEL_CONTENTS.get(), contents);
    }

    @Override
    public Component getName(ItemStack stack) {
        String label = getContents(stack).label();
        // A label of only whitespace counts as blank, so a label like "  " falls back to the
        // item's default name.
        return label.isBlank() ? super.getName(stack) : Component.literal(label);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        ParcelContents contents = getContents(stack);
        if (contents.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.pattern_parcel.empty").withStyle(ChatFormatting.DARK_GRAY));
            // Returning here makes an empty parcel show only the empty notice, with no count line.
            return;
        }
        tooltip.add(Component.translatable("tooltip.pattern_parcel.entry_count", contents.entries().size())
                .withStyle(ChatFormatting.GRAY));
        for (GenericStack entry : contents.entries()) {
            // Each entry's key formats its own amount in full, so the amount is not shown as a raw
            // number.
            String amount = entry.what().formatAmount(entry.amount(), AmountFormat.FULL);
            tooltip.add(Component.translatable("tooltip.pattern_parcel.entry", amount, entry.what().getDisplayName())
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
