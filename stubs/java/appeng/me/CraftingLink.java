// Stand-in for AE2's crafting link; its id outlives a world reload.
package appeng.me;

import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingRequester;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;

public class CraftingLink implements ICraftingLink {
	static final Map<UUID, CraftingLink> LIVE = new ConcurrentHashMap<>();
	final UUID id;
	ICraftingRequester requester;
	private final CraftingCpu cpu;
	boolean canceled;
	boolean done;

	CraftingLink(UUID id, ICraftingRequester requester, CraftingCpu cpu) {
		this.id = id;
		this.requester = requester;
		this.cpu = cpu;
		if (cpu != null) { LIVE.put(id, this); }
	}

	/** The link of the job still running under the saved id, now reporting to {@code requester}; a canceled link when it is gone. */
	public static CraftingLink load(CompoundTag tag, ICraftingRequester requester) {
		UUID id = UUID.fromString(tag.getString("id"));
		CraftingLink live = LIVE.get(id);
		if (live == null) {
			live = new CraftingLink(id, requester, null);
			live.canceled = true;
		}
		live.requester = requester;
		return live;
	}

	@Override public boolean isCanceled() { return canceled; }
	@Override public boolean isDone() { return done; }

	/** Cancels from the requester's side: the CPU frees quietly. */
	@Override public void cancel() {
		if (!done && !canceled) {
			canceled = true;
			if (cpu != null && cpu.isBusy()) { cpu.abort(); }
		}
	}

	@Override public void writeToNBT(CompoundTag tag) { tag.putString("id", id.toString()); }
}
