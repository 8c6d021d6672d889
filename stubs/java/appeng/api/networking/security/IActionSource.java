// Stand-in for AE2's IActionSource.
package appeng.api.networking.security;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
	Optional<Player> player();
	Optional<IActionHost> machine();
	static IActionSource ofMachine(IActionHost host) { return new Source(null, host); }

	record Source(Player byPlayer, IActionHost byMachine) implements IActionSource {
		@Override public Optional<Player> player() { return Optional.ofNullable(byPlayer); }
		@Override public Optional<IActionHost> machine() { return Optional.ofNullable(byMachine); }
	}
}
