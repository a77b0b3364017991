// Stands in for the host: a level on a flat world (solid stone below GROUND, air above).
package net.minecraft.world.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    /** The first air layer of the flat world. */
    public static final int GROUND = 64;

    public final RandomSource f_46441_ = RandomSource.create(); // random
    /**
     * Always false, so this level always acts as the server side; vanilla sets this per side.
     */
    public final boolean f_46443_ = false; // isClientSide
    public final List<Explosion> explosions = new ArrayList<>();
    /** The sounds played at a position, as the players nearby hear them. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    private record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    public enum ExplosionInteraction {
        NONE
    }

    public abstract MinecraftServer m_7654_(); // getServer

    /**
     * Every level reports the overworld here, while vanilla returns the level's own dimension key.
     */
    public ResourceKey<Level> m_46472_() { // dimension
        return OVERWORLD;
    }

    public boolean m_5776_() { // isClientSide
        return f_46443_;
    }

    public RandomSource m_213780_() { // getRandom
        return f_46441_;
    }

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public int m_141937_() { // getMinBuildHeight
        return -64;
    }

    public int m_151558_() { // getMaxBuildHeight
        return 320;
    }

    public WorldBorder m_6857_() { // getWorldBorder
        return border;
    }

    public DamageSources m_269111_() { // damageSources
        return damageSources;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return pos.m_123342_() < GROUND && pos.m_123342_() >= m_141937_() ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /** Runs the old block's onRemove and the new block's onPlace, and swaps the block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity oldEntity = blockEntities.remove(pos);
        if (oldEntity != null) {
            oldEntity.m_7651_();
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
            blockEntity.onLoad();
        }
        state.m_60734_().m_6807_(state, this, pos, old, false);
        return true;
    }

    /** Writes every block changed from the flat world, with its block entity's data. */
    public void saveBlocks(Path file) {
        JsonArray saved = new JsonArray();
        blocks.forEach((pos, state) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("x", pos.m_123341_());
            entry.addProperty("y", pos.m_123342_());
            entry.addProperty("z", pos.m_123343_());
            entry.addProperty("block", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null) {
                entry.add("data", blockEntity.saveWithoutMetadata().toJson());
            }
            saved.add(entry);
        });
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, saved.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the blocks saved by saveBlocks; a block entity is loaded from its data, then onLoad. */
    public void loadBlocks(Path file) {
        if (!Files.exists(file)) {
            return;
        }
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                BlockPos pos = new BlockPos(entry.get("x").getAsInt(), entry.get("y").getAsInt(), entry.get("z").getAsInt());
                BlockState state = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(entry.get("block").getAsString())).m_49966_();
                blocks.put(pos, state);
                if (state.m_60734_() instanceof EntityBlock entityBlock) {
                    BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
                    blockEntity.m_142466_(new CompoundTag(entry.getAsJsonObject("data")));
                    blockEntity.setLevel(this);
                    blockEntities.put(pos, blockEntity);
                    blockEntity.onLoad();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean m_46859_(BlockPos pos) { // isEmptyBlock
        return m_8055_(pos).m_60795_();
    }

    /**
     * The drop and breaker arguments are ignored, so nothing drops and no break effects play;
     * vanilla drops the block's loot when drop is true.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) { // destroyBlock
        return !m_46859_(pos) && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Only water or empty comes back, while vanilla reads the fluid from the block state itself.
     */
    public FluidState m_6425_(BlockPos pos) { // getFluidState
        return m_8055_(pos).m_60734_().properties().water ? FluidState.WATER : FluidState.EMPTY;
    }

    public void m_186460_(BlockPos pos, Block block, int delay) { // scheduleTick
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** Posts EntityJoinLevelEvent; a cancelled join keeps the entity out. */
    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
        return m_6443_(type, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Entities and block shapes are ignored: a whole cell that the box touches counts as blocked
     * when its block is marked solid. Vanilla tests collision shapes and entities.
     */
    public boolean m_45772_(AABB box) { // noCollision
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (m_8055_(pos).m_60804_(this, pos)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * This always misses at the end point, while vanilla traces the ray through block shapes and
     * can hit one.
     */
    public BlockHitResult m_45547_(ClipContext context) { // clip
        return new BlockHitResult(HitResult.Type.MISS, BlockPos.m_274561_(context.to().f_82479_, context.to().f_82480_, context.to().f_82481_));
    }

    /**
     * Does nothing here; vanilla sends the crack progress to nearby clients.
     */
    public void m_6801_(int breakerId, BlockPos pos, int progress) { // destroyBlockProgress
    }

    /**
     * Only records the sound, while vanilla broadcasts it to nearby players.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        sounds.add(sound);
    }

    /**
     * Unlike the overload above, this records nothing, so sounds played at coordinates never show
     * up in sounds.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { // addParticle
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) { // explode
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    /** Posts ExplosionEvent.Start and records the explosion unless it was cancelled; no block is damaged. */
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) { // explode
        Explosion explosion = new Explosion(source, radius);
        if (!MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) {
            explosions.add(explosion);
        }
        return explosion;
    }

    /** One game tick: due block ticks, entities, block entity tickers, then the clock. */
    @SuppressWarnings("unchecked")
    public void tick() {
        for (Iterator<ScheduledTick> it = new ArrayList<>(scheduledTicks).iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.time() <= gameTime) {
                scheduledTicks.remove(tick);
                BlockState state = m_8055_(tick.pos());
                if (state.m_60713_(tick.block())) {
                    tick.block().m_213897_(state, (ServerLevel) this, tick.pos(), f_46441_);
                }
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.m_8119_();
            }
        }
        // An entity that is no longer alive is dropped in the same tick, while vanilla keeps a
        // dying mob until its death animation ends and it is removed.
        entities.removeIf(entity -> entity.isRemoved() || !entity.m_6084_());
        for (BlockEntity blockEntity : blockEntities()) {
            BlockPos pos = blockEntity.getBlockPos();
            BlockState state = m_8055_(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker<BlockEntity> ticker = entityBlock.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, pos, state, blockEntity);
                }
            }
        }
        gameTime++;
    }
}
