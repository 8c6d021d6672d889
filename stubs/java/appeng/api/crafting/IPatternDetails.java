// Stand-in for AE2's IPatternDetails: a decoded pattern.
package appeng.api.crafting;

import appeng.api.stacks.GenericStack;

public interface IPatternDetails { GenericStack getPrimaryOutput(); }
