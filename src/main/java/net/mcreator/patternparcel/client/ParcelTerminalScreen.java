/*
 * Turns the terminal menu's synced state into a screen and sends button presses back. Every size
 * and row position comes from ParcelTerminalMenu constants, so the drawn layout and the menu's
 * slots line up. The three buttons each send one menu button ID through the game mode. The
 * background draws the panel, the slot frames and a progress bar from the menu's percent. The
 * labels layer draws the coloured status, the completed/total count and, on failure, the reason
 * and the stack it is blocked on.
 */
package net.mcreator.patternparcel.client;

import appeng.api.stacks.AmountFormat;
import appeng.api.stacks.GenericStack;

import java.util.Locale;

import net.mcreator.patternparcel.block.ParcelTerminalBlockEntity;
import net.mcreator.patternparcel.craft.ParcelJobDispatcher;
import net.mcreator.patternparcel.menu.ParcelTerminalMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The parcel terminal: start/stop/clear buttons, a progress bar, a status line
 * coloured by state, the completed entry count, and the failure reason with the
 * stack it is blocked on when known. Texts are translatable (gui.pattern_parcel.*).
 */
public class ParcelTerminalScreen extends AbstractContainerScreen<ParcelTerminalMenu> {

    /**
     * Image size and label positions are taken from the menu, so they stay in step with where the
     * menu places its slots.
     */
    public ParcelTerminalScreen(ParcelTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = ParcelTerminalMenu.WIDTH;
        this.imageHeight = ParcelTerminalMenu.imageHeight();
        this.inventoryLabelY = ParcelTerminalMenu.INV_LABEL_Y;
        this.inventoryLabelX = ParcelTerminalMenu.playerInvLeft();
    }

    @Override
    protected void init() {
        super.init();
        // Start and stop share the top row; clear spans the full inset width below.
        int left = leftPos + 8;
        int usable = imageWidth - 16;
        // With imageWidth 176, usable is 160 and half is (160-6)/2 = 77, leaving a 6-pixel gap
        // between start and stop.
        int half = (usable - 6) / 2;
        addRenderableWidget(Button.builder(Component.translatable("gui.pattern_parcel.start"),
                b -> click(ParcelTerminalMenu.BUTTON_START))
                .bounds(left, topPos + ParcelTerminalMenu.ACTION_ROW_Y, half, ParcelTerminalMenu.BTN_H).build());
        // Stop's width is usable - 6 - half rather than half, so an odd remainder goes to stop:
        // with usable 161, start is 77 and stop is 78.
        addRenderableWidget(Button.builder(Component.translatable("gui.pattern_parcel.stop"),
                b -> click(ParcelTerminalMenu.BUTTON_STOP))
                .bounds(left + half + 6, topPos + ParcelTerminalMenu.ACTION_ROW_Y, usable - 6 - half, ParcelTerminalMenu.BTN_H).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.pattern_parcel.clear"),
                b -> click(ParcelTerminalMenu.BUTTON_CLEAR))
                .bounds(left, topPos + ParcelTerminalMenu.CLEAR_ROW_Y, usable, ParcelTerminalMenu.BTN_H).build());
    }

    /**
     * Does nothing when there is no client or game mode; otherwise it sends the button ID for this
     * container to the server.
     */
    private void click(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        GuiStyle.panel(g, leftPos, topPos, imageWidth, imageHeight);
        // Each menu slot gets an unselected sunken frame at its own offset from the screen corner.
        for (Slot slot : menu.slots) {
            GuiStyle.slot(g, leftPos + slot.x, topPos + slot.y, false);
        }
        // Progress bar shows the job's completion fraction.
        float fraction = menu.getProgressPercent() / 100f;
        // The percent is divided by 100 to get a fraction, and progressBar clamps it, so a value
        // of 150 still draws a full bar.
        GuiStyle.progressBar(g, leftPos + 8, topPos + ParcelTerminalMenu.PROGRESS_Y, imageWidth - 16, ParcelTerminalMenu.PROGRESS_H, fraction);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        super.renderLabels(g, mouseX, mouseY);

        ParcelTerminalBlockEntity.Status status = menu.getStatus();
        // The status constant is lowercased with Locale.ROOT to build the translation key, so
        // WAITING_FOR_CPU maps to the status.waiting_for_cpu key under any locale.
        MutableComponent line = Component.translatable(
                "gui.pattern_parcel.status",
                Component.translatable("gui.pattern_parcel.status." + status.name().toLowerCase(Locale.ROOT)));
        g.drawString(font, line.withStyle(colorFor(status)), 8, ParcelTerminalMenu.STATUS_Y, GuiStyle.TEXT, false);

        int total = menu.getTotal();
        // The count is drawn only when there are entries, right-aligned by subtracting its width
        // from the inner right edge.
        if (total > 0) {
            MutableComponent count = Component.translatable(
                    "gui.pattern_parcel.entries_done", menu.getCompleted(), total);
            g.drawString(font, count.withStyle(ChatFormatting.DARK_GRAY),
                    imageWidth - 8 - font.width(count), ParcelTerminalMenu.STATUS_Y, GuiStyle.TEXT, false);
        }

        // Failure reason, plus the stack it is blocked on when known.
        ParcelJobDispatcher.Failure reason = menu.getReason();
        // NONE means there is no failure, so both the reason line and the blocked-on line are
        // skipped.
        if (reason != ParcelJobDispatcher.Failure.NONE) {
            MutableComponent why = Component.translatable(
                    "gui.pattern_parcel.reason",
                    Component.translatable("gui.pattern_parcel.reason." + reason.name().toLowerCase(Locale.ROOT)));
            g.drawString(font, why.withStyle(ChatFormatting.DARK_RED), 8, ParcelTerminalMenu.REASON_Y, GuiStyle.TEXT, false);
            GenericStack blocked = menu.getBlockedOn();
            // The blocked-on line shows the amount in AE's compact slot format, followed by the
            // key's display name.
            if (blocked != null) {
                MutableComponent what = Component.translatable(
                        "gui.pattern_parcel.blocked_on",
                        blocked.what().formatAmount(blocked.amount(), AmountFormat.SLOT),
                        blocked.what().getDisplayName());
                g.drawString(font, what.withStyle(ChatFormatting.DARK_RED), 8, ParcelTerminalMenu.BLOCKED_Y, GuiStyle.TEXT, false);
            }
        }
    }

    /** status line colour: waiting/work cyan, success green, failure red, else grey. */
    private static ChatFormatting colorFor(ParcelTerminalBlockEntity.Status status) {
        // Any status not named here falls through to grey.
        return switch (status) {
            case CRAFTING, PLANNING, WAITING_FOR_CPU -> ChatFormatting.DARK_AQUA;
            case DONE -> ChatFormatting.DARK_GREEN;
            case FAILED, NO_NETWORK -> ChatFormatting.DARK_RED;
            default -> ChatFormatting.DARK_GRAY;
        };
    }
}
