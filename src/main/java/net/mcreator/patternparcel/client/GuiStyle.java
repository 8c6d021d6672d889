package net.mcreator.patternparcel.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared look for the parcel GUIs: bevelled grey panels, sunken item slots,
 * an arrow, a shaded progress bar and small amount badges.
 */
public final class GuiStyle {
    public static final int PANEL = 0xFFC6C6C6; // workbench stone grey
    public static final int HIGHLIGHT = 0xFFFFFFFF;
    public static final int SHADOW = 0xFF555555;
    public static final int OUTLINE = 0xFF000000;
    public static final int SLOT_BG = 0xFF8B8B8B;
    public static final int SLOT_SHADOW = 0xFF373737;
    public static final int SELECTED = 0xFFFFFFA0; // selected-slot yellow
    public static final int ARROW = 0xFF6E6E6E;
    public static final int TEXT = 4210752;

    private GuiStyle() {}

    /** grey block panel with a beveled rim. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // Each fill paints over the previous one, so the order matters. The outline comes first,
        // then the inset body, then 2px highlights on the top and left, and last the shadows on
        // the bottom and right.
        g.fill(x, y, x + w, y + h, OUTLINE);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, PANEL);
        g.fill(x + 1, y + 1, x + w - 2, y + 3, HIGHLIGHT);
        g.fill(x + 1, y + 1, x + 3, y + h - 2, HIGHLIGHT);
        g.fill(x + w - 3, y + 2, x + w - 1, y + h - 1, SHADOW);
        g.fill(x + 2, y + h - 3, x + w - 1, y + h - 1, SHADOW);
    }

    /**
     * 18x18 slot sunk into the panel: dark top/left edge, light bottom/right,
     * and a grey floor. [selected] draws a yellow frame around it.
     */
    public static void slot(GuiGraphics g, int x, int y, boolean selected) {
        // The shadow square reaches one pixel past the 16x16 floor on every side, and the
        // highlight strips then cover its bottom and right edges.
        g.fill(x - 1, y - 1, x + 17, y + 17, SLOT_SHADOW);
        g.fill(x, y + 16, x + 17, y + 17, HIGHLIGHT);
        g.fill(x + 16, y, x + 17, y + 17, HIGHLIGHT);
        g.fill(x, y, x + 16, y + 16, SLOT_BG);
        if (selected) g.renderOutline(x - 1, y - 1, 18, 18, SELECTED);
    }

    public static void arrow(GuiGraphics g, int x, int y) {
        // The shaft is 12 wide on rows 5-10. Each head column is 2 rows shorter than the last:
        // column 0 spans 16 rows and column 7 spans 2.
        g.fill(x, y + 5, x + 12, y + 11, ARROW);
        for (int i = 0; i < 8; i++) {
            g.fill(x + 12 + i, y + i, x + 13 + i, y + 16 - i, ARROW);
        }
    }

    /**
     * Horizontal progress bar: a dark frame around a row-by-row shaded grey body,
     * filled from the left with a shaded green in proportion to [fraction]
     * (clamped to 0..1), with a bright edge at the end of the fill.
     */
    public static void progressBar(GuiGraphics g, int x, int y, int w, int h, float fraction) {
        g.fill(x, y, x + w, y + h, SLOT_SHADOW);

        // Body gradient over the whole height, shaded row by row.
        for (int cy = 1; cy < h - 1; cy++) {
            // t runs from 0 on the first inner row to 1 on row h-2. The max keeps h <= 3 from
            // dividing by zero. For h = 10, t = (cy - 1) / 7.
            float t = (float) (cy - 1) / Math.max(1, h - 3);
            int col = lerp(0x2E2E33, 0x55555C, curve(t));
            g.fill(x + 1, y + cy, x + w - 1, y + cy + 1, 0xFF000000 | col);
        }

        // The fill is measured over the inner width (w - 2). For example, w = 100 and fraction 0.5
        // give 49 px.
        int fill = Math.round((w - 2) * Math.clamp(fraction, 0f, 1f));
        if (fill <= 0) return;
        for (int cy = 1; cy < h - 1; cy++) {
            float t = (float) (cy - 1) / Math.max(1, h - 3);
            int col = lerp(0x1E6E86, 0x8FE3F2, curve(t));
            g.fill(x + 1, y + cy, x + 1 + fill, y + cy + 1, 0xFF000000 | col);
        }
        // Bright edge at the end of the fill.
        g.fill(x + fill, y + 1, x + 1 + fill, y + h - 1, 0xFFBFF0FA);
    }

    /** brightness curve: near-full at the middle, easing off at the ends. */
    private static float curve(float t) {
        // Maps t onto 0.12..0.87 of a half sine wave, so the peak of 1 lands near t = 0.51 and the
        // ends stay around 0.4 rather than dropping to 0.
        return (float) Math.pow(Math.sin(Math.PI * Math.min(1f, 0.75f * t + 0.12f)), 0.9);
    }

    private static int lerp(int dark, int light, float t) {
        // Interpolates each channel on its own and drops alpha; callers OR in 0xFF000000.
        int r = (int) (((dark >> 16) & 255) + (((light >> 16) & 255) - ((dark >> 16) & 255)) * t);
        int gr = (int) (((dark >> 8) & 255) + (((light >> 8) & 255) - ((dark >> 8) & 255)) * t);
        int b = (int) ((dark & 255) + ((light & 255) - (dark & 255)) * t);
        return (r << 16) | (gr << 8) | b;
    }

    /** bottom-right amount overlay (1000 -> "1.0k", 10000 -> "10k"). */
    public static void badge(GuiGraphics g, Font font, int slotX, int slotY, int amount) {
        if (amount <= 0) return;
        // From 10,000 up, only whole thousands are shown, so 15,900 becomes "15k". From 1,000 to
        // 9,999, one decimal is kept.
        String text = amount >= 10_000 ? (amount / 1000) + "k"
                : amount >= 1000 ? String.format("%.1fk", amount / 1000.0)
                : String.valueOf(amount);
        int w = font.width(text);
        // Right-aligned to the slot's inner edge, in the lower half of the slot.
        int tx = slotX + 17 - w;
        int ty = slotY + 9;
        g.fill(tx - 1, ty - 1, slotX + 17, ty + 8, 0xC0000000);
        g.drawString(font, text, tx, ty, 0xFFFFFF, false);
    }
}
