// Stands in for the host: the vanilla blocks that the mod names, with the properties it reads.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = block("air", 0, true, true, false, false);
    public static final Block f_49990_ = block("water", 100, false, true, false, true);
    public static final Block f_50083_ = block("fire", 0, false, true, false, false);
    public static final Block f_50033_ = block("cobweb", 4, false, false, false, false);
    public static final Block f_50069_ = solid("stone", 1.5F);
    public static final Block f_49992_ = solid("sand", 0.5F);
    public static final Block f_50062_ = solid("sandstone", 0.8F);
    public static final Block f_50080_ = solid("obsidian", 50);
    public static final Block f_50126_ = solid("ice", 0.5F);
    public static final Block f_50127_ = solid("snow_block", 0.2F);
    public static final Block f_50134_ = solid("netherrack", 0.4F);
    public static final Block f_50141_ = solid("glowstone", 0.3F);
    public static final Block f_50450_ = solid("magma_block", 0.5F);
    public static final Block f_50493_ = solid("dirt", 0.5F);
    public static final Block f_220855_ = solid("sculk", 0.6F);
    public static final Block f_220857_ = solid("sculk_catalyst", 3);
    public static final Block f_220858_ = solid("sculk_shrieker", 3);
    public static final Block f_152500_ = solid("sculk_sensor", 1.5F);
    public static final Block f_50375_ = solid("barrier", -1); // unbreakable, as vanilla reports it
    public static final Block f_50257_ = solid("end_portal", -1); // a best guess at the vanilla block; unbreakable
    public static final Block f_50258_ = solid("end_portal_frame", -1); // unbreakable

    private static Block solid(String name, float destroyTime) {
        // No block here requires the correct tool, though vanilla stone, sandstone, obsidian,
        // netherrack and magma blocks drop nothing without one.
        return block(name, destroyTime, false, false, true, false);
    }

    /** Registered under minecraft:name, so that saved worlds and tags can name it. */
    private static Block block(String name, float destroyTime, boolean air, boolean replaceable, boolean solid, boolean water) {
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.m_284310_().m_60913_(destroyTime, destroyTime);
        properties.air = air;
        properties.replaceable = replaceable;
        properties.solid = solid;
        properties.water = water;
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
