// Stands in for the host: the vanilla blocks that the mod names, with the properties it reads.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block f_50016_ = block(0, true, true, false, false); // AIR
    public static final Block f_49990_ = block(100, false, true, false, true); // WATER
    public static final Block f_50083_ = block(0, false, true, false, false); // FIRE
    public static final Block f_50033_ = block(4, false, false, false, false); // COBWEB
    public static final Block f_50069_ = solid(1.5F); // STONE
    public static final Block f_49992_ = solid(0.5F); // SAND
    public static final Block f_50062_ = solid(0.8F); // SANDSTONE
    public static final Block f_50080_ = solid(50); // OBSIDIAN
    public static final Block f_50126_ = solid(0.5F); // ICE
    public static final Block f_50127_ = solid(0.2F); // SNOW_BLOCK
    public static final Block f_50134_ = solid(0.4F); // NETHERRACK
    public static final Block f_50141_ = solid(0.3F); // GLOWSTONE
    public static final Block f_50450_ = solid(0.5F); // MAGMA_BLOCK
    public static final Block f_50493_ = solid(0.5F); // DIRT
    public static final Block f_220855_ = solid(0.6F); // SCULK
    public static final Block f_220857_ = solid(3); // SCULK_CATALYST
    public static final Block f_220858_ = solid(3); // SCULK_SHRIEKER
    public static final Block f_152500_ = solid(1.5F); // SCULK_SENSOR
    public static final Block f_50375_ = solid(3600000); // BARRIER, unbreakable
    public static final Block f_50257_ = solid(3600000); // END_PORTAL?, unbreakable
    public static final Block f_50258_ = solid(3600000); // END_PORTAL_FRAME, unbreakable

    private static Block solid(float destroyTime) {
        return block(destroyTime, false, false, true, false);
    }

    private static Block block(float destroyTime, boolean air, boolean replaceable, boolean solid, boolean water) {
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.m_284310_().m_60913_(destroyTime, destroyTime);
        properties.air = air;
        properties.replaceable = replaceable;
        properties.solid = solid;
        properties.water = water;
        return new Block(properties);
    }
}
