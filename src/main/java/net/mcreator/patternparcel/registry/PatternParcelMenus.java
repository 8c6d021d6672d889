/*
 * Registers the menu types for the workbench and terminal screens. IMenuTypeExtension.create takes
 * a factory that also receives a RegistryFriendlyByteBuf, so the server can send extra data when
 * opening the menu and the client-side constructor reads it back.
 */
package net.mcreator.patternparcel.registry;

import java.util.function.Supplier;

import net.mcreator.patternparcel.menu.ParcelTerminalMenu;
import net.mcreator.patternparcel.menu.ParcelWorkbenchMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu-type registrations for the workbench and terminal UIs.
 */
public final class PatternParcelMenus {
    private PatternParcelMenus() {
    }

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "pattern_parcel");

    /**
     * ParcelWorkbenchMenu::new must match the factory shape of window id, player inventory and
     * extra-data buffer.
     */
    public static final Supplier<MenuType<ParcelWorkbenchMenu>> PARCEL_WORKBENCH =
            MENUS.register("parcel_workbench",
                    () -> IMenuTypeExtension.create(ParcelWorkbenchMenu::new));

    public static final Supplier<MenuType<ParcelTerminalMenu>> PARCEL_TERMINAL =
            MENUS.register("parcel_terminal",
                    () -> IMenuTypeExtension.create(ParcelTerminalMenu::new));
}
