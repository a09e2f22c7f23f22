// Stand-in for net.minecraft.core.Position: an exact x, y, z point.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
