// Stands in for the host: an entity in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final RandomSource f_19796_ = RandomSource.create(); // random
    public int f_19797_; // tickCount
    public boolean f_19850_; // blocksBuilding
    protected boolean onGround;
    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private EntityDimensions dimensions;
    private boolean removed;
    private Entity vehicle;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
    }

    public Level m_9236_() { // level
        return level;
    }

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public int m_19879_() { // getId
        return id;
    }

    public UUID m_20148_() { // getUUID
        return uuid;
    }

    public Component m_7755_() { // getName
        return Component.m_237113_(type.getName());
    }

    public MinecraftServer m_20194_() { // getServer
        return level.m_7654_();
    }

    public RandomSource m_217043_() { // getRandom
        return f_19796_;
    }

    public DamageSources m_269291_() { // damageSources
        return level.m_269111_();
    }

    public double m_20185_() { // getX
        return x;
    }

    public double m_20186_() { // getY
        return y;
    }

    public double m_20189_() { // getZ
        return z;
    }

    public double m_20188_() { // getEyeY
        return y + m_20192_();
    }

    public float m_20192_() { // getEyeHeight
        return dimensions.height * 0.85F;
    }

    public float m_20206_() { // getBbHeight
        return dimensions.height;
    }

    public Vec3 m_20182_() { // position
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() { // blockPosition
        return BlockPos.m_274561_(x, y, z);
    }

    public int m_146903_() { // getBlockX
        return (int) Math.floor(x);
    }

    public int m_146907_() { // getBlockZ
        return (int) Math.floor(z);
    }

    public float m_146908_() { // getYRot
        return yRot;
    }

    public float m_146909_() { // getXRot
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_20154_() { // getLookAngle
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { // getDeltaMovement
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) { // setDeltaMovement
        deltaMovement = motion;
    }

    /**
     * Only stores the coordinates, while the game's setPos also moves the bounding box and tells
     * the level's entity tracking.
     */
    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20359_(Entity other) { // copyPosition
        m_6034_(other.x, other.y, other.z);
        setRot(other.yRot, other.xRot);
    }

    public AABB m_20191_() { // getBoundingBox
        double half = dimensions.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.height, z + half);
    }

    public boolean m_20096_() { // onGround
        return onGround;
    }

    public double m_20238_(Vec3 pos) { // distanceToSqr
        double dx = x - pos.f_82479_;
        double dy = y - pos.f_82480_;
        double dz = z - pos.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { // distanceToSqr
        return m_20238_(other.m_20182_());
    }

    public boolean m_6084_() { // isAlive
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Only sets the flag, while the game's discard records a removal reason and tells the level to
     * drop the entity.
     */
    public void m_146870_() { // discard
        removed = true;
    }

    /**
     * In Minecraft the level bumps tickCount before calling tick, so in this stub an override that
     * skips super stops the count.
     */
    public void m_8119_() { // tick
        f_19797_++;
    }

    public boolean m_6469_(DamageSource source, float amount) { // hurt
        return false;
    }

    /**
     * Accepts any vehicle and always returns true, where Minecraft checks whether riding is
     * allowed and adds the rider to the vehicle's passengers.
     */
    public boolean m_7998_(Entity vehicle, boolean force) { // startRiding
        this.vehicle = vehicle;
        return true;
    }

    public void m_8127_() { // stopRiding
        vehicle = null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public EntityDimensions m_6972_(Pose pose) { // getDimensions
        return type.getDimensions();
    }

    public void m_6210_() { // refreshDimensions
        dimensions = m_6972_(Pose.STANDING);
    }

    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
    }

    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }
}
