// Stand-in for AE2's UnsuitableCpus: why each CPU could not take a job.
package appeng.api.networking.crafting;

public record UnsuitableCpus(int offline, int busy, int tooSmall, int excluded) {}
