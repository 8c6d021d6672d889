// Stand-in for AE2's EncodedProcessingPattern.
package appeng.crafting.pattern;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.GenericStack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record EncodedProcessingPattern(List<GenericStack> sparseInputs, List<GenericStack> sparseOutputs) implements IPatternDetails {
	public static final Codec<EncodedProcessingPattern> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			GenericStack.CODEC.listOf().fieldOf("sparseInputs").forGetter(EncodedProcessingPattern::sparseInputs),
			GenericStack.CODEC.listOf().fieldOf("sparseOutputs").forGetter(EncodedProcessingPattern::sparseOutputs)
	).apply(instance, EncodedProcessingPattern::new));

	public static final StreamCodec<RegistryFriendlyByteBuf, EncodedProcessingPattern> STREAM_CODEC = StreamCodec.composite(
			GenericStack.STREAM_CODEC.apply(ByteBufCodecs.list(81)), EncodedProcessingPattern::sparseInputs,
			GenericStack.STREAM_CODEC.apply(ByteBufCodecs.list(81)), EncodedProcessingPattern::sparseOutputs,
			EncodedProcessingPattern::new);

	public EncodedProcessingPattern {
		sparseInputs = List.copyOf(sparseInputs);
		sparseOutputs = List.copyOf(sparseOutputs);
	}

	@Override public GenericStack getPrimaryOutput() { return sparseOutputs.get(0); }

	public long outputAmount(appeng.api.stacks.AEKey what) {
		return sparseOutputs.stream().filter(s -> s.what().equals(what)).mapToLong(GenericStack::amount).sum();
	}
}
