// Stand-in for Minecraft's FeatureFlagSet (no flags are told apart).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
