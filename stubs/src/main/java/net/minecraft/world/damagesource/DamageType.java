// Stand-in for net.minecraft.world.damagesource.DamageType: a kind of damage (only named as a type argument here).
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {}
}
