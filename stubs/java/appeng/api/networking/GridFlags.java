// Stand-in for AE2's GridFlags: flags a grid node may carry.
package appeng.api.networking;

public enum GridFlags {
	REQUIRE_CHANNEL
}
