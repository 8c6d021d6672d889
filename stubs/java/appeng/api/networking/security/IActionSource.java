// Stand-in for AE2's IActionSource: the machine that asks the grid for something.
package appeng.api.networking.security;

import java.util.Optional;

public interface IActionSource {
	Optional<IActionHost> machine();
	static IActionSource ofMachine(IActionHost host) { return new Source(host); }

	record Source(IActionHost byMachine) implements IActionSource {
		@Override public Optional<IActionHost> machine() { return Optional.ofNullable(byMachine); }
	}
}
