// Stands in for the host: entity types, the vanilla ones that the mod names among them.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class EntityType<T extends Entity> {
    public static final EntityType<FallingBlockEntity> f_20450_ = vanilla(FallingBlockEntity::new, FallingBlockEntity.class, MobCategory.MISC, 0.98F, 0.98F, "falling_block");
    public static final EntityType<Zombie> f_20501_ = vanilla(Zombie::new, Zombie.class, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    public static final EntityType<Giant> f_20454_ = vanilla(Giant::new, Giant.class, MobCategory.MONSTER, 3.6F, 12.0F, "giant");
    public static final EntityType<Creeper> f_20558_ = vanilla(Creeper::new, Creeper.class, MobCategory.MONSTER, 0.6F, 1.7F, "creeper");
    public static final EntityType<Monster> f_20479_ = monster(1.4F, 0.9F, "spider");
    public static final EntityType<Monster> f_217015_ = monster(0.9F, 2.9F, "warden");
    public static final EntityType<ZombifiedPiglin> f_20531_ = vanilla(ZombifiedPiglin::new, ZombifiedPiglin.class, MobCategory.MONSTER, 0.6F, 1.95F, "zombified_piglin");
    public static final EntityType<Monster> f_20551_ = monster(0.6F, 1.8F, "blaze");
    public static final EntityType<Monster> f_20468_ = monster(2.04F, 2.04F, "magma_cube");
    public static final EntityType<Monster> f_20453_ = monster(4.0F, 4.0F, "ghast");
    public static final EntityType<Monster> f_20511_ = monster(0.6F, 1.95F, "piglin");
    public static final EntityType<Monster> f_20497_ = monster(0.7F, 2.4F, "wither_skeleton");
    public static final EntityType<Monster> f_20565_ = monster(16.0F, 8.0F, "ender_dragon");
    public static final EntityType<AbstractArrow> f_20548_ = vanilla(AbstractArrow::new, AbstractArrow.class, MobCategory.MISC, 0.5F, 0.5F, "arrow");
    public static final EntityType<Skeleton> SKELETON = vanilla(Skeleton::new, Skeleton.class, MobCategory.MONSTER, 0.6F, 1.99F, "skeleton");
    public static final EntityType<EnderMan> ENDERMAN = vanilla(EnderMan::new, EnderMan.class, MobCategory.MONSTER, 0.6F, 2.9F, "enderman");
    public static final EntityType<IronGolem> IRON_GOLEM = vanilla(IronGolem::new, IronGolem.class, MobCategory.MISC, 1.4F, 2.7F, "iron_golem");
    public static final EntityType<Wolf> WOLF = vanilla(Wolf::new, Wolf.class, MobCategory.CREATURE, 0.6F, 0.85F, "wolf");
    public static final EntityType<PolarBear> POLAR_BEAR = vanilla(PolarBear::new, PolarBear.class, MobCategory.CREATURE, 1.4F, 1.4F, "polar_bear");

    private final EntityFactory<T> factory;
    private final Class<?> baseClass;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String name;

    private EntityType(EntityFactory<T> factory, Class<?> baseClass, MobCategory category, EntityDimensions dimensions, String name) {
        this.factory = factory;
        this.baseClass = baseClass;
        this.category = category;
        this.dimensions = dimensions;
        this.name = name;
    }

    private static <T extends Entity> EntityType<T> vanilla(EntityFactory<T> factory, Class<T> baseClass, MobCategory category, float width, float height, String name) {
        return new EntityType<>(factory, baseClass, category, new EntityDimensions(width, height), name);
    }

    private static EntityType<Monster> monster(float width, float height, String name) {
        return vanilla(Monster::new, Monster.class, MobCategory.MONSTER, width, height, name);
    }

    public String getName() {
        return name;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public MobCategory m_20674_() { // getCategory
        return category;
    }

    /**
     * Gives the class passed in, while Minecraft's EntityType always answers Entity.class here and
     * tests a cast by comparing the entity's type.
     */
    @SuppressWarnings("unchecked")
    public Class<? extends T> m_142225_() { // getBaseClass
        return (Class<? extends T>) baseClass;
    }

    /**
     * Always creates the entity, while Minecraft returns null when the type's feature is not
     * enabled in the level.
     */
    public T m_20615_(Level level) { // create
        return factory.create(this, level);
    }

    /** Creates the entity at the block's centre; a Mob whose FinalizeSpawn cancelled the spawn stays out of the level. */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) { // spawn
        T entity = m_20615_(level);
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        if (entity instanceof Mob mob) {
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, reason);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) {
                return null;
            }
        }
        level.m_7967_(entity);
        return entity;
    }

    public AABB m_20585_(double x, double y, double z) { // getAABB
        double half = dimensions.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.height, z + half);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { // sized
            dimensions = new EntityDimensions(width, height);
            return this;
        }

        /**
         * The range is ignored in this stub, unlike Minecraft, which stores it on the built type.
         */
        public Builder<T> m_20702_(int range) { // clientTrackingRange
            return this;
        }

        /**
         * The interval is ignored here, unlike Minecraft, which stores it.
         */
        public Builder<T> m_20717_(int interval) { // updateInterval
            return this;
        }

        public EntityType<T> m_20712_(String name) { // build
            return new EntityType<>(factory, Entity.class, category, dimensions, name);
        }
    }
}
