// Stands in for the host: the registries, holding the vanilla blocks, entity types and effects that the mod names.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * ITEMS and BLOCK_ENTITY_TYPES start empty here, and blocks hold only what their class loading
 * adds, whereas Forge's registries already hold every vanilla entry.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();

    static {
        for (var field : EntityType.class.getFields()) {
            if (field.getType() == EntityType.class) {
                EntityType<?> type = (EntityType<?>) get(field);
                ENTITY_TYPES.register(new ResourceLocation("minecraft", type.getName()), type);
            }
        }
        for (var field : MobEffects.class.getFields()) {
            MobEffect effect = (MobEffect) get(field);
            MOB_EFFECTS.register(new ResourceLocation("minecraft", effect.toString()), effect);
        }
        get(Blocks.class.getFields()[0]); // the vanilla blocks register themselves as their class loads
    }

    private static Object get(java.lang.reflect.Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
