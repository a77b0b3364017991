/*
 * Turns the numbered world events held in MeteorWorldData into gameplay changes through Forge
 * event callbacks. These cover attribute modifiers, spawn gear and variants, enderman theft and
 * capture, zombie block work, arrow bursts with stored effects, critical hits, stronger creeper
 * blasts, timed extra spawns and protector-block fuel. Most handlers first fetch
 * MeteorWorldData.get(level) and stop when it is null or the relevant event is off. State that
 * lasts across ticks sits in static maps keyed by level, entity or UUID; event handlers fill them
 * and the two server tick handlers consume them. Delayed work such as burst arrows, creeper splits
 * and second blasts is queued on the server as TickTask entries.
 */
package com.example.meteormod;

import com.example.meteormod.block.MeteorProtectorBlock;
import com.example.meteormod.block.MeteorProtectorBlockEntity;
import com.example.meteormod.config.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "meteormod")
public class GlobalEventHandlers {
    /**
     * Upper bound on live mobs retargeted per level per tick in processEntityBatch. Skipped dead
     * entries don't count toward it, so one tick may walk past more than 25 list entries.
     */
    private static final int MAX_BATCH_SIZE = 25;
    /**
     * Period in server ticks between full rescans of the event-0 queue. onServerTick tests
     * fullScanTimer with a post-increment, so a new context scans on its first tick (timer 0) and
     * then every 40 ticks.
     */
    private static final int FULL_SCAN_INTERVAL = 40;
    /**
     * 30 blocks squared, 900, so findNearestValidPlayer can compare against squared distances
     * without a square root; the per-axis prefilter there uses the plain 30.
     */
    private static final double DETECTION_RANGE_SQ = 30 * 30;

    // 属性修改器唯一ID（确保跨次修改一致性）
    private static final UUID ATTACK_BOOST_UUID = UUID.fromString("1a2b3c4d-5e6f-4a8b-9e0d-1c2d3e4f5a6b");
    /**
     * Shared by the +20 player health modifier and the ×2 hostile-mob modifier. The mob paths test
     * for a modifier under this UUID so they never add a second one to the same entity.
     */
    private static final UUID HEALTH_BOOST_UUID = UUID.fromString("9a8b7c6d-5e4f-3a2b-1c0d-9e8f7a6b5c4d");
    private static final UUID ARMOR_IGNORE_UUID = UUID.fromString("9f8e7d6c-5b4a-3d2c-1e0f-9a8b7c6d5e4f");

    /**
     * 400 ticks at 20 ticks per second is 20 seconds.
     */
    private static final int HELLMOB_SPAWN_INTERVAL = 400; // 每20秒
    /**
     * Attempts per online player at each spawn interval. An attempt whose position check fails
     * spawns nothing, so three is an upper bound per player.
     */
    private static final int SPAWN_PER_PLAYER = 3;

    /**
     * Pairs are filled by startCapturing and drained in onServerTick when the pair separates or
     * either dies. Keys are entity objects, so a second capture by the same enderman replaces the
     * earlier entry.
     */
    private static final Map<EnderMan, LivingEntity> endermanCapturedEntities = new HashMap<>();

    /**
     * 应用或移除攻击力提升（根据事件状态）
     */
    private static void applyAttackBoostIfActive(ServerPlayer player, ServerLevel level) {
        // Removing before adding leaves at most one +5 modifier under ATTACK_BOOST_UUID, so this
        // can run on every join. Whatever state the player arrived in, an active event ends with
        // exactly one modifier and an inactive one with none.
        MeteorWorldData data = MeteorWorldData.get(level);
        // ★★关键：根据事件状态决定是否应用★★
        boolean isEventActive = data != null && data.isEventActive(7); // EVENT_ID_ATTACK_BOOST=7
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
        if (attackDamage == null) return;
        // ★★先移除旧修改器（无论是否激活）★★
        AttributeModifier existingModifier = attackDamage.m_22111_(ATTACK_BOOST_UUID);
        if (existingModifier != null) {
            attackDamage.m_22120_(ATTACK_BOOST_UUID);
        }
        // ★★如果事件激活，重新添加修改器★★
        if (isEventActive) {
            // Flat ADDITION: the 5.0 is summed onto the base before any MULTIPLY_BASE or
            // MULTIPLY_TOTAL modifiers the attribute may carry.
            AttributeModifier modifier = new AttributeModifier(
                    ATTACK_BOOST_UUID,
                    "meteormod_attack_boost", // 名称（仅用于显示）
                    5.0, // 增加值（+5攻击力）
                    AttributeModifier.Operation.ADDITION
            );
            attackDamage.m_22125_(modifier); // 永久修改器
        }
    }

    /**
     * Children are produced only while the zombie event is active, on the server, for each zombie
     * death that passes the roll.
     */
    @SubscribeEvent
    public static void onZombieDeath(LivingDeathEvent event) {
        // The pattern match accepts any Zombie subclass, but each child is created from the one
        // entity type used below. A variant that dies therefore splits into children of that type.
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (!(zombie.m_9236_() instanceof ServerLevel level)) return;

        MeteorWorldData data = MeteorWorldData.get(level);
        if (data == null || !data.isEventActive(MeteorWorldData.ZOMBIE_ENHANCED_EVENT)) return;

        // 30%概率分裂
        RandomSource rand = level.f_46441_;
        // One float draw below 0.3 triggers the split; then 1 plus a draw below 2 gives one or two
        // children, e.g. draws of 0.12 and 1 yield two.
        if (rand.m_188501_() < 0.3f) {
            int spawnCount = 1 + rand.m_188503_(2); // 分裂1-2个僵尸
            for (int i = 0; i < spawnCount; i++) {
                // Each child is built fresh, takes state from the dead zombie through the call
                // below, is set to its own maximum health and is added to the level. A null from
                // creation just skips that child.
                Zombie newZombie = EntityType.f_20501_.m_20615_(level);
                if (newZombie != null) {
                    newZombie.m_20359_(zombie);
                    newZombie.m_21153_(newZombie.m_21233_()); // 满血
                    level.m_7967_(newZombie);
                }
            }
        }
    }

    /**
     * Three independent event blocks run in order on the same spawn, so one zombie can be given
     * gear and still be replaced by a giant. The event-0 block only queues mobs for a level whose
     * ProcessContext already exists; onServerTick creates it the first time it sees event 0 active
     * there.
     */
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        RandomSource rand = level.f_46441_;

        // 事件0逻辑（中立生物狂暴）
        if (isEvent0Active(level)) {
            Entity entity = event.getEntity();
            if (isHostileNeutral(entity)) {
                // When the level has no context yet the mob is dropped. Once scans run, the next
                // full scan picks it up if it is still alive.
                addToProcessingQueue((Mob) entity, level);
            }
        }

        // 事件11 - 为生成的怪物添加装备
        MeteorWorldData worldData = MeteorWorldData.get(level);
        // Three separate rolls, so a mob can end up with a weapon, up to two armor pieces, or
        // nothing. Both armor rolls pick slots independently; when they land on the same slot (one
        // chance in four), the second piece overwrites the first.
        if (worldData != null && worldData.isEventActive(MeteorWorldData.MOB_GEAR_EVENT)) {
            Mob mob = event.getEntity();

            // 为怪物装备武器（85%概率）
            if (rand.m_188501_() < 0.85f) {
                ItemStack weapon = generateRandomWeapon(rand);
                mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
            }

            // 为怪物装备护甲（65%概率）
            if (rand.m_188501_() < 0.65f) {
                EquipmentSlot slot = getRandomArmorSlot(rand);
                ItemStack armor = generateRandomArmor(rand, slot);
                mob.m_8061_(slot, armor);
            }

            // 为怪物装备第二件护甲（30%概率）
            if (rand.m_188501_() < 0.3f) {
                EquipmentSlot extraSlot = getRandomArmorSlot(rand);
                ItemStack extraArmor = generateRandomArmor(rand, extraSlot);
                mob.m_8061_(extraSlot, extraArmor);
            }
        }

        if (worldData != null && worldData.isEventActive(MeteorWorldData.ZOMBIE_ENHANCED_EVENT)) {
            Entity entity = event.getEntity();

            // 将普通僵尸转为巨人
            if (entity.m_6095_() == EntityType.f_20501_ && rand.m_188501_() < 0.05f) { // 5%概率
                Giant giant = EntityType.f_20454_.m_20615_(level);
                if (giant != null) {
                    giant.m_20359_(entity);
                    level.m_7967_(giant);
                    event.setSpawnCancelled(true); // 取消普通僵尸生成
                }
            }
        }

        if (worldData != null && worldData.isEventActive(MeteorWorldData.SUPER_CREEPER_EVENT)) {
            Entity entity = event.getEntity();
            if (entity instanceof Creeper creeper) {
                // 按配置概率生成激怒苦力怕
                double chargedChance = Config.CREEPER_CHARGED_CHANCE.get();

                // chargedChance is a double compared with a float draw in [0, 1). A configured 0
                // never charges and any value of 1 or more always does.
                if (rand.m_188501_() < chargedChance) {
                    // The powered flag is set by round-tripping the creeper's tag data through a
                    // fresh CompoundTag, so the creeper's other saved fields come back unchanged.
                    CompoundTag nbt = new CompoundTag();
                    creeper.m_7380_(nbt);
                    nbt.m_128379_("powered", true); // 设置为激怒状态
                    creeper.m_7378_(nbt);

                    // 激怒苦力怕特殊粒子效果
                    level.m_8767_(ParticleTypes.f_175830_,
                            creeper.m_20185_(), creeper.m_20186_() + 1.0, creeper.m_20189_(),
                            10, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
    }

    // 辅助方法：生成随机武器
    private static ItemStack generateRandomWeapon(RandomSource rand) {
        // 按概率决定武器类型
        int tier = rand.m_188503_(100);
        // tier is a draw from 0 to 99, and the cumulative cut-offs 5, 15, 35, 55 and 75 pick one
        // of six items; e.g. a draw of 40 lands in the 35–54 band.
        ItemStack weapon;

        if (tier < 5) { // 5% 传奇武器
            weapon = new ItemStack(Items.f_42393_);
        } else if (tier < 15) { // 10% 史诗武器
            weapon = new ItemStack(Items.f_42388_);
        } else if (tier < 35) { // 20% 稀有武器
            weapon = new ItemStack(Items.f_42383_);
        } else if (tier < 55) { // 20% 普通武器
            weapon = new ItemStack(Items.f_42425_);
        } else if (tier < 75) { // 20% 一般武器
            weapon = new ItemStack(Items.f_42430_);
        } else { // 25% 基础武器
            weapon = new ItemStack(Items.f_42420_);
        }

        // 为史诗/传奇品质添加附魔
        int enchantLevel = 0;
        // Only the top two bands are enchanted. The level comes from nextInt(4)+2, giving 2–5, or
        // nextInt(3)+1, giving 1–3. Every other band stays 0 and is left unenchanted.
        if (weapon.m_41720_() == Items.f_42393_) {
            enchantLevel = rand.m_188503_(4) + 2; // 2-5级
        } else if (weapon.m_41720_() == Items.f_42388_) {
            enchantLevel = rand.m_188503_(3) + 1; // 1-3级
        }
        return enchantLevel > 0 ? EnchantmentHelper.m_220292_(rand, weapon, enchantLevel, true) : weapon;
    }

    // 辅助方法：生成随机护甲
    private static ItemStack generateRandomArmor(RandomSource rand, EquipmentSlot slot) {
        // Cut-offs 5, 20, 45, 65 and 85 split 0–99 into bands of 5, 15, 25, 20, 20 and 15 percent.
        // Inside a band, the switch on armorType picks one of four items.
        int tier = rand.m_188503_(100);
        ItemStack armor;
        // armorType is derived from the same slot the caller will equip into, so the chosen piece
        // always fits that slot.
        int armorType = getArmorType(slot);

        if (tier < 5) { // 5% 传奇
            armor = switch (armorType) {
                case 0 -> new ItemStack(Items.f_42480_);
                case 1 -> new ItemStack(Items.f_42481_);
                case 2 -> new ItemStack(Items.f_42482_);
                default -> new ItemStack(Items.f_42483_);
            };
        } else if (tier < 20) { // 15% 史诗
            armor = switch (armorType) {
                case 0 -> new ItemStack(Items.f_42472_);
                case 1 -> new ItemStack(Items.f_42473_);
                case 2 -> new ItemStack(Items.f_42474_);
                default -> new ItemStack(Items.f_42475_);
            };
        } else if (tier < 45) { // 25% 稀有
            armor = switch (armorType) {
                case 0 -> new ItemStack(Items.f_42468_);
                case 1 -> new ItemStack(Items.f_42469_);
                case 2 -> new ItemStack(Items.f_42470_);
                default -> new ItemStack(Items.f_42471_);
            };
        } else if (tier < 65) { // 20% 普通
            armor = switch (armorType) {
                case 0 -> new ItemStack(Items.f_42476_);
                case 1 -> new ItemStack(Items.f_42477_);
                case 2 -> new ItemStack(Items.f_42478_);
                default -> new ItemStack(Items.f_42479_);
            };
        } else if (tier < 85) { // 20% 一般
            armor = switch (armorType) {
                case 0 -> new ItemStack(Items.f_42407_);
                case 1 -> new ItemStack(Items.f_42408_);
                case 2 -> new ItemStack(Items.f_42462_);
                default -> new ItemStack(Items.f_42463_);
            };
        } else { // 15% 基础
            armor = switch (armorType) {
                case 0 -> new ItemStack(Items.f_42464_);
                case 1 -> new ItemStack(Items.f_42465_);
                case 2 -> new ItemStack(Items.f_42466_);
                default -> new ItemStack(Items.f_42467_);
            };
        }

        // The two top bands (tier below 20) are enchanted at level 1 to 3, from a draw below 3
        // plus 1; e.g. tier 12 with a draw of 2 gives level 3.
        if (tier < 20) {
            return EnchantmentHelper.m_220292_(rand, armor, rand.m_188503_(3) + 1, true);
        }

        return armor;
    }

    // 辅助方法：获取护甲类型 (0:头盔, 1:胸甲, 2:护腿, 3:靴子)
    private static int getArmorType(EquipmentSlot slot) {
        // The default of 1 only catches the hand slots. Callers in this class pass slots from
        // getRandomArmorSlot, which never returns those.
        return switch (slot) {
            case HEAD -> 0;
            case CHEST -> 1;
            case LEGS -> 2;
            case FEET -> 3;
            default -> 1;
        };
    }

    // 辅助方法：随机获取护甲槽位
    private static EquipmentSlot getRandomArmorSlot(RandomSource rand) {
        // A draw of 0 to 3 gives each of the four armor slots a one-in-four chance.
        int slot = rand.m_188503_(4);
        return switch (slot) {
            case 0 -> EquipmentSlot.HEAD;
            case 1 -> EquipmentSlot.CHEST;
            case 2 -> EquipmentSlot.LEGS;
            default -> EquipmentSlot.FEET;
        };
    }

    /**
     * Fires for every entity joining a level, so both player boosts are recomputed from the data
     * of whichever level the player enters. The level cast relies on a ServerPlayer only joining a
     * ServerLevel.
     */
    @SubscribeEvent
    public static void onPlayerJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = (ServerLevel) event.getLevel();

        // 应用攻击力提升（事件7）
        applyAttackBoostIfActive(player, level);

        // 应用生命值提升（事件10）
        applyHealthBoostIfActive(player, level);
    }

    /**
     * 应用或移除血量提升（根据事件状态）
     */
    public static void applyHealthBoostIfActive(ServerPlayer player, ServerLevel level) {
        // Public, and called here on join and respawn. Like the attack boost, it removes before
        // re-adding, leaving at most one +20 modifier.
        MeteorWorldData data = MeteorWorldData.get(level);
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        if (health == null) return;

        // 先移除旧的修改器（无论是否激活）
        AttributeModifier existing = health.m_22111_(HEALTH_BOOST_UUID);
        if (existing != null) {
            health.m_22120_(HEALTH_BOOST_UUID);
        }

        // 如果事件激活，重新添加修改器
        if (data != null && data.isEventActive(MeteorWorldData.PLAYER_HEALTH_BOOST)) {
            AttributeModifier modifier = new AttributeModifier(
                    HEALTH_BOOST_UUID,
                    "meteor_health_boost",
                    20.0, // 增加20点血量（10颗心）
                    AttributeModifier.Operation.ADDITION
            );
            health.m_22125_(modifier); // 永久修改器

            // ★★关键：确保当前血量不超过新上限★★
            float currentHealth = player.m_21223_();
            float newMaxHealth = player.m_21233_(); // 应用后的新上限
            player.m_21153_(Math.min(currentHealth, newMaxHealth)); // 如果超限则设为新上限
        }
    }

    /**
     * Keyed on the direct source of the attack. Theft and capture each roll independently at 40%
     * on every attack, so a hit on a player starts both about 16% of the time. Capture can also
     * hit non-player targets, since its roll is outside the player check.
     */
    @SubscribeEvent
    public static void onEndermanAttack(LivingAttackEvent event) {
        if (!(event.getSource().m_7640_() instanceof EnderMan enderman)) return;
        LivingEntity target = event.getEntity();
        ServerLevel level = (ServerLevel) enderman.m_9236_();
        MeteorWorldData data = MeteorWorldData.get(level);

        if (data != null && data.isEventActive(MeteorWorldData.ANGRY_ENDERMAN_EVENT)) {
            RandomSource rand = enderman.m_217043_();
            // 偷物品功能，40%概率
            if (target instanceof ServerPlayer player && rand.m_188501_() < 0.4f) {
                // 随机选择物品栏中的一个物品
                int slot = rand.m_188503_(player.m_150109_().m_6643_());
                // The slot is drawn across the whole inventory, so empty slots are often picked.
                // The removal asks for one item from that slot, and an empty result means nothing
                // was taken.
                ItemStack stolen = player.m_150109_().m_7407_(slot, 1);
                if (!stolen.m_41619_()) {
                    // The stolen item is dropped as an item entity at the player's position
                    // instead of being kept by the enderman.
                    level.m_7967_(new ItemEntity(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), stolen));
                    // 如果偷的是方块，改变末影人外观
                    if (stolen.m_41720_() instanceof BlockItem blockItem) {
                        // Only the carried-block display changes, and startCapturing overwrites it
                        // if a capture starts on the same attack.
                        enderman.m_32521_(blockItem.m_40614_().m_49966_());
                    }
                }
            }

            // 太空电梯效果，40%概率
            if (rand.m_188501_() < 0.4f && target.m_6084_()) {
                startCapturing(enderman, target);
            }
        }
    }

    /**
     * Records the pair first, so the next END-phase server tick runs the distance and damage
     * checks. The effect is given with duration 999999, amplifier 254 and all three visibility
     * flags false. The target is then attached to the enderman with the forcing flag, and
     * releaseCaptured undoes each step.
     */
    private static void startCapturing(EnderMan enderman, LivingEntity target) {
        // 改变末影人携带的方块
        enderman.m_32521_(Blocks.f_50375_.m_49966_());
        // 记录被捕获的实体
        endermanCapturedEntities.put(enderman, target);
        // 给予目标飘浮效果
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 999999, 254, false, false, false));
        target.m_7998_(enderman, true);
    }

    /**
     * Does its work only in the END phase. Per level, the event-0 queue is driven even with no
     * players online, while the zombie handler runs only when players are present and the zombie
     * event is active. Capture processing follows after all levels.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Wall-clock milliseconds, not game ticks: the map cleanup below and
            // ZombieBehaviorHandler's 200 ms gate follow real time. Explosion stamps older than 10
            // s are dropped, which only means the next creeper explosion in that level passes its
            // cooldown.
            long currentTime = System.currentTimeMillis();

            // 清理爆炸时间记录（超过10秒）
            lastExplosionTime.entrySet().removeIf(entry -> currentTime - entry.getValue() > 10000);

            // 清理过期的连发记录（超过30秒）
            rapidFireCount.entrySet().removeIf(entry ->
                    currentTime - entry.getValue() > 30000);
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (isEvent0Active(level)) { // Event 0: a full scan every FULL_SCAN_INTERVAL ticks, a batch every tick.
                    ProcessContext context = levelContexts.computeIfAbsent(level, k -> new ProcessContext());
                    // With the post-increment, the check sees 0, 40, 80 and so on, so a new
                    // context scans at once. Between scans, processEntityBatch keeps walking the
                    // same list plus any mobs added at spawn.
                    if (context.fullScanTimer++ % FULL_SCAN_INTERVAL == 0) performFullScan(level, context);
                    processEntityBatch(level, context);
                }
                if (level.m_6907_().isEmpty()) continue; // 没有在线玩家则跳过
                MeteorWorldData data = MeteorWorldData.get(level);
                if (data == null || !data.isEventActive(MeteorWorldData.ZOMBIE_ENHANCED_EVENT)) continue; // 事件未激活则跳过
                // 获取处理器实例
                ZombieBehaviorHandler handler = zombieHandlers.computeIfAbsent(level,
                        k -> new ZombieBehaviorHandler());
                // One handler per level object, created on first use and kept, so its zombie list
                // and batch index persist across ticks.
                handler.tick(level, currentTime);
            }
        }

        if (event.phase != TickEvent.Phase.END) return;

        // 处理所有被捕获的实体
        Iterator<Map.Entry<EnderMan, LivingEntity>> iterator = endermanCapturedEntities.entrySet().iterator();
        // An explicit iterator lets entries be removed while the map is being walked.
        while (iterator.hasNext()) {
            Map.Entry<EnderMan, LivingEntity> entry = iterator.next();
            EnderMan enderman = entry.getKey();
            LivingEntity target = entry.getValue();

            // 检查条件：末影人存活且目标存活且距离<=3
            if (!enderman.m_6084_() || !target.m_6084_() || target.m_20280_(enderman) > 9) {
                // Squared distance above 9 means more than 3 blocks apart; e.g. a 3.2 block gap
                // gives 10.24 and triggers release. Release runs before the entry is removed, so
                // the target is restored before the pair is forgotten.
                releaseCaptured(enderman, target);
                iterator.remove();
                continue;
            }

            // 每秒造成2点伤害
            if (enderman.f_19797_ % 20 == 0) {
                // Damage lands on ticks where the enderman's own tick counter is a multiple of 20,
                // about once per second per enderman, with the damage source built from the
                // enderman.
                target.m_6469_(enderman.m_269291_().m_269333_(enderman), 2.0f);

                // 添加粒子效果
                if (enderman.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123798_,
                            target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                            5, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
    }

    /**
     * Progress is elapsed wall-clock seconds times 0.5, so a job finishes about two seconds after
     * it was registered. On every call the zombie must still have a target and be within 4 blocks
     * (squared 16) of the block centre, or the job is dropped.
     */
    private static void updateBlockBreaking(Zombie zombie, ServerLevel level, long currentTime) {
        UUID zombieId = zombie.m_20148_();

        if (zombieBreakingMap.containsKey(zombieId)) {
            BlockBreakingInfo info = zombieBreakingMap.get(zombieId);

            // 检查目标是否存在且僵尸仍在方块附近
            if (zombie.m_5448_() != null && zombie.m_20238_(Vec3.m_82512_(info.blockPos)) < 16.0) {
                // 更新破坏进度
                float timeDiff = (currentTime - info.lastUpdate) / 1000f;
                info.progress += timeDiff * 0.5f; // 每秒0.5进度
                info.lastUpdate = currentTime;

                // 显示破坏进度
                int progressStage = (int)(info.progress * 10);
                // Stage is progress times 10, e.g. 0.35 gives 3, capped at 10 for display; -1 in
                // the abandon branch clears the display.
                level.m_6801_(zombie.m_19879_(), info.blockPos, Math.min(progressStage, 10));

                // 破坏完成
                if (info.progress >= 1.0f) {
                    // Hardness is read again at completion, since the block may have changed.
                    // Negative values and values of 10 or more leave the block standing, though
                    // the job is still removed.
                    float hardness = level.m_8055_(info.blockPos).m_60800_(level, info.blockPos);
                    if (hardness >= 0 && hardness < 10.0f) {
                        level.m_46953_(info.blockPos, true, zombie);
                    }
                    zombieBreakingMap.remove(zombieId);
                }
            } else {
                // 目标丢失，取消破坏
                level.m_6801_(zombie.m_19879_(), info.blockPos, -1);
                zombieBreakingMap.remove(zombieId);
            }
        }
    }

    // 僵尸破坏/放置方块的动作（带冷却）
    private static void handleZombieActions(Zombie zombie, ServerLevel level, long currentTime) {
        // A 2000 ms wall-clock cooldown per zombie UUID gates both actions. The stamp is written
        // only when an action actually starts, so a failed attempt can retry on the next call.
        LivingEntity target = zombie.m_5448_();
        if (target == null) return;

        // 检查冷却时间
        Long lastAction = lastZombieActionTime.get(zombie.m_20148_());
        if (lastAction != null && currentTime - lastAction < 2000) return;

        RandomSource rand = zombie.m_217043_();
        double distSqr = zombie.m_20280_(target);

        // Breaking needs the target within 10 blocks (squared 100), no line of sight and a 60%
        // roll. The block comes from the ray cast and must have a hardness from 0 to below 10.
        if (distSqr < 100 && !zombie.m_142582_(target) && rand.m_188501_() < 0.6f) {
            BlockPos blockPos = findBlockingPosition(zombie, target);
            if (blockPos != null && level.m_8055_(blockPos).m_60800_(level, blockPos) >= 0
                    && level.m_8055_(blockPos).m_60800_(level, blockPos) < 10.0f) {
                BlockBreakingInfo info = new BlockBreakingInfo();
                info.blockPos = blockPos;
                info.progress = 0;
                info.lastUpdate = currentTime;
                zombieBreakingMap.put(zombie.m_20148_(), info);
                lastZombieActionTime.put(zombie.m_20148_(), currentTime);
            }
        }

        // 放置方块逻辑（60%概率）
        if (distSqr < 100 && rand.m_188501_() < 0.6f) {
            // A target more than 1.5 blocks higher makes the zombie fill the cell below its own
            // block position if it is empty. Otherwise a forward cell is filled only when
            // needsForwardPath approves it.
            if (target.m_20186_() > zombie.m_20186_() + 1.5) {
                // 向上放置方块
                BlockPos belowZombie = zombie.m_20183_().m_7495_();
                if (level.m_46859_(belowZombie)) {
                    level.m_7731_(belowZombie, Blocks.f_50493_.m_49966_(), 3);
                    lastZombieActionTime.put(zombie.m_20148_(), currentTime);
                }
            } else if (needsForwardPath(zombie, target)) {
                // 向前搭路
                BlockPos forwardPos = getForwardPosition(zombie);
                if (level.m_46859_(forwardPos)) {
                    // Flag 18 here against 3 in the upward branch; both are the block-update bit
                    // flags passed straight to the level.
                    level.m_7731_(forwardPos, Blocks.f_50493_.m_49966_(), 18);
                    lastZombieActionTime.put(zombie.m_20148_(), currentTime);
                }
            }
        }
    }

    /**
     * Casts a ray from the zombie's eye height to the target's against block colliders, ignoring
     * fluids. The first block hit is returned, or null when nothing blocks.
     */
    private static BlockPos findBlockingPosition(Zombie zombie, LivingEntity target) {
        // 使用射线检测找到阻挡方块
        Vec3 start = zombie.m_20182_().m_82520_(0, zombie.m_20192_(), 0);
        Vec3 end = target.m_20182_().m_82520_(0, target.m_20192_(), 0);

        BlockHitResult hit = zombie.m_9236_().m_45547_(new ClipContext(
                start, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                zombie
        ));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return hit.m_82425_(); // 返回阻挡位置
        }
        return null;
    }

    /**
     * The signs of the look vector's x and z pick a neighbouring cell, diagonals included; e.g.
     * look (0.7, y, -0.2) gives offset (+1, 0, -1). True when that cell's state is empty and the
     * state under it passes the second check.
     */
    private static boolean needsForwardPath(Zombie zombie, LivingEntity target) {
        Vec3 lookVec = zombie.m_20154_();
        BlockPos forwardPos = zombie.m_20183_().m_7918_(
                (int)Math.signum(lookVec.f_82479_),
                0,
                (int)Math.signum(lookVec.f_82481_)
        );

        BlockState forwardState = zombie.m_9236_().m_8055_(forwardPos);
        BlockPos belowForwardPos = forwardPos.m_7495_();
        BlockState belowState = zombie.m_9236_().m_8055_(belowForwardPos);

        return forwardState.m_60795_() && belowState.m_60804_(zombie.m_9236_(), belowForwardPos);
    }

    /**
     * Same offset as needsForwardPath, so the cell filled is the one that method just tested.
     */
    private static BlockPos getForwardPosition(Zombie zombie) {
        Vec3 lookVec = zombie.m_20154_();
        int forwardX = (int)Math.signum(lookVec.f_82479_);
        int forwardZ = (int)Math.signum(lookVec.f_82481_);
        return zombie.m_20183_().m_7918_(forwardX, 0, forwardZ);
    }

    private static int zombieEventTickCounter = 0;
    /**
     * At most one break job per zombie UUID; registering a new job replaces the old one.
     */
    private static final Map<UUID, BlockBreakingInfo> zombieBreakingMap = new HashMap<>();
    /**
     * Wall-clock ms of each zombie's last started action, read by the 2000 ms cooldown in
     * handleZombieActions.
     */
    private static final Map<UUID, Long> lastZombieActionTime = new HashMap<>();
    /**
     * Filled lazily by onServerTick, one handler per level object.
     */
    private static final Map<ServerLevel, ZombieBehaviorHandler> zombieHandlers = new HashMap<>();

    // 破坏信息类
    private static class BlockBreakingInfo {
        public BlockPos blockPos;
        /**
         * Scale of 0 to 1; reaching 1.0 or more completes the break.
         */
        public float progress;
        /**
         * System.currentTimeMillis of the last progress update; progress grows from the gap
         * between it and the current time.
         */
        public long lastUpdate;
    }

    /**
     * Per-level zombie processing. The list is rescanned every 200 ticks of game time; batches are
     * gated to one per 200 ms of wall-clock time. Each batch handles at most five list entries.
     */
    private static class ZombieBehaviorHandler {
        /**
         * Starts at 0, so the first call after creation passes the 200 ms gate.
         */
        private long lastProcessTime = 0;
        /**
         * Survives rescans. If a rescan shrinks the list below it, the loop does nothing that call
         * and the index wraps to 0.
         */
        private int index = 0;
        /**
         * Snapshot from the last rescan. Zombies may die or unload before the next one, so each
         * entry is rechecked before use.
         */
        private final List<Zombie> zombies = new ArrayList<>();

        /**
         * Until game time first hits a multiple of 200 after creation, the list stays empty and
         * tick returns at the empty check. The rescan box is built from two border coordinates
         * over the level's height bounds, then grown by half the border size value.
         */
        public void tick(ServerLevel level, long currentTime) {
            // 每10秒重新扫描一次僵尸
            if (level.m_46467_() % 200 == 0) {
                zombies.clear();
                zombies.addAll(level.m_45976_(Zombie.class,
                        new AABB(level.m_6857_().m_6347_(), level.m_141937_(), level.m_6857_().m_6345_(),
                                level.m_6857_().m_6347_(), level.m_151558_(), level.m_6857_().m_6345_())
                                .m_82400_(level.m_6857_().m_61959_() / 2.0)));
            }

            // 更新冷却
            if (currentTime - lastProcessTime < 200) return;

            // The rescan comes before this gate, so the list is refreshed on its tick even when
            // the batch itself is skipped.
            lastProcessTime = currentTime;

            if (zombies.isEmpty()) return;

            // 分批次处理：每次tick处理5个僵尸
            // Dead entries still use up one of the five places. With 100 zombies a full cycle
            // takes 20 calls, about 4 s.
            for (int i = 0; i < 5 && index < zombies.size(); i++) {
                Zombie zombie = zombies.get(index);
                if (zombie.m_6084_()) {
                    processZombieBehavior(zombie, level);
                }
                index++;
            }

            // 循环计数
            if (index >= zombies.size()) {
                // Wrapping only once the end is reached lets a cycle finish with a short batch,
                // e.g. 12 zombies take batches of 5, 5 and 2.
                index = 0;
            }
        }

        private void processZombieBehavior(Zombie zombie, ServerLevel level) {
            LivingEntity target = zombie.m_5448_();
            // Only a target within 20 blocks (squared 400) is handled: line of sight leads to
            // placing, no line of sight to breaking.
            if (target == null || zombie.m_20280_(target) > 20 * 20) return;

            // 视线通畅时尝试搭路
            if (zombie.m_142582_(target)) {
                tryBlockPlacing(zombie, level);
            } else {
                // 视线受阻时尝试破坏
                tryBlockBreaking(zombie, level);
            }
        }

        private void tryBlockBreaking(Zombie zombie, ServerLevel level) {
            // This is the handler's own findBlockingPosition, which probes a cell two blocks
            // toward the target instead of casting a ray.
            BlockPos blockPos = findBlockingPosition(zombie, zombie.m_5448_());
            if(blockPos == null) return;
            BlockState blockState = level.m_8055_(blockPos);

            // Only blocks with a hardness from 0 to below 10.0f are broken (unbreakable ones report
            // -1). The break is immediate, and the random progress value is shown only for that moment.
            float hardness = blockState.m_60800_(level, blockPos);
            if (hardness >= 0 && hardness < 10.0f) {
                RandomSource rand = zombie.m_217043_();
                level.m_6801_(zombie.m_19879_(), blockPos, rand.m_188503_(10));
                level.m_46953_(blockPos, true, zombie);
                level.m_5594_(null, blockPos, SoundEvents.f_12599_, SoundSource.HOSTILE, 1.0f, 1.0f);
            }
        }

        private void tryBlockPlacing(Zombie zombie, ServerLevel level) {
            LivingEntity target = zombie.m_5448_();
            if (target == null) return;

            // The three cases are tried in order and only the first match sets placePos; placement
            // still requires that position to be empty.
            BlockPos placePos = null;

            // 情况1：需要向上搭路
            if (target.m_20186_() > zombie.m_20186_() + 1.5) {
                placePos = zombie.m_20183_().m_7495_();
            }
            // 情况2：需要向前搭路
            else if (needsForwardPath(zombie, target)) {
                placePos = getForwardPosition(zombie);
            }
            // 情况3：在方块边缘
            else if (isOnEdge(zombie)) {
                placePos = zombie.m_20183_().m_7495_();
            }

            if (placePos != null && level.m_46859_(placePos)) {
                // 放置泥土方块
                level.m_7731_(placePos, Blocks.f_50493_.m_49966_(), 3);
                level.m_5594_(null, placePos, SoundEvents.f_11996_, SoundSource.HOSTILE, 0.8f, 1.0f);
            }
        }

        /**
         * True when the cell directly below the zombie's block position is empty.
         */
        private boolean isOnEdge(Zombie zombie) {
            // 检查脚下是否悬空
            BlockPos below = zombie.m_20183_().m_7495_();
            return zombie.m_9236_().m_46859_(below);
        }

        /**
         * The normalized direction to the target gives x and z signs, doubled to reach a cell two
         * blocks out at foot level. E.g. a target at +5 x and -1 z gives offset (+2, 0, -2),
         * diagonal because both signs are nonzero.
         */
        private BlockPos findBlockingPosition(Zombie zombie, LivingEntity target) {
            // 获取朝向目标的方向
            Vec3 toTarget = target.m_20182_().m_82546_(zombie.m_20182_()).m_82541_();

            // 计算前方2格的位置
            BlockPos checkPos = zombie.m_20183_()
                    .m_7918_((int)Math.signum(toTarget.f_82479_) * 2, 0, (int)Math.signum(toTarget.f_82481_) * 2);

            // 检查该位置是否有方块（阻挡视线的可能性高）
            if (!zombie.m_9236_().m_46859_(checkPos)) {
                return checkPos;
            }
            return null;
        }

        /**
         * Unlike the outer method of the same name, the cell below only has to be non-empty here,
         * with no further state check.
         */
        private boolean needsForwardPath(Zombie zombie, LivingEntity target) {
            Vec3 lookVec = zombie.m_20154_();
            BlockPos forwardPos = zombie.m_20183_().m_7918_(
                    (int)Math.signum(lookVec.f_82479_),
                    0,
                    (int)Math.signum(lookVec.f_82481_)
            );

            // 前方无方块且脚下有方块
            return zombie.m_9236_().m_46859_(forwardPos) &&
                    !zombie.m_9236_().m_46859_(forwardPos.m_7495_());
        }

        private BlockPos getForwardPosition(Zombie zombie) {
            Vec3 lookVec = zombie.m_20154_();
            return zombie.m_20183_().m_7918_(
                    (int)Math.signum(lookVec.f_82479_),
                    0,
                    (int)Math.signum(lookVec.f_82481_)
            );
        }
    }

    /**
     * Passes null to clear the enderman's carried block, detaches the target and removes the long
     * effect by its type. It then gives a 100-tick effect at amplifier 3 with ambient false and
     * visible true.
     */
    private static void releaseCaptured(EnderMan enderman, LivingEntity target) {
        enderman.m_32521_(null);
        target.m_8127_();
        target.m_21195_(MobEffects.f_19620_);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3, false, true)); // 释放后缓慢效果
    }

    /**
     * Created by onServerTick when event 0 is first seen active in a level and kept afterwards;
     * addToProcessingQueue depends on an entry existing.
     */
    private static final Map<ServerLevel, ProcessContext> levelContexts = new HashMap<>();

    private static class ProcessContext {
        /**
         * Replaced wholesale by each full scan; spawn-time additions in between are appended to
         * the current list.
         */
        List<Mob> mobQueue = new ArrayList<>();
        /**
         * Counts ticks since the context was made and is never reset; its remainder mod 40
         * schedules scans.
         */
        int fullScanTimer;
        /**
         * Next queue position; reset to 0 by every scan and whenever a batch reaches the end.
         */
        int processIndex;
    }

    /**
     * Collects every live hostile-neutral mob inside the border box over the level's height range,
     * replacing the queue and restarting the index. Mobs that died, left or arrived since the last
     * scan are thus brought in line.
     */
    private static void performFullScan(ServerLevel level, ProcessContext context) {
        // 扫描范围：整个世界边界
        WorldBorder border = level.m_6857_();
        AABB scanArea = new AABB(
                border.m_61955_(), level.m_141937_(), border.m_61956_(),
                border.m_61957_(), level.m_151558_(), border.m_61958_()
        );

        context.mobQueue = level.m_6443_(Mob.class, scanArea,
                mob -> isHostileNeutral(mob) && mob.m_6084_()
        );

        context.processIndex = 0;
    }

    private static void processEntityBatch(ServerLevel level, ProcessContext context) {
        List<ServerPlayer> onlinePlayers = level.m_6907_();
        // Returning here with no players leaves processIndex where it was, so the walk resumes
        // from the same place later.
        if (onlinePlayers.isEmpty() || context.mobQueue.isEmpty()) return;

        // 每次处理25个生物
        int processed = 0;
        // With 60 queued live mobs, successive ticks cover entries 0–24, 25–49 and 50–59, then the
        // index wraps to 0.
        while (processed < MAX_BATCH_SIZE && context.processIndex < context.mobQueue.size()) {
            Mob mob = context.mobQueue.get(context.processIndex++);
            if (!mob.m_6084_()) continue;

            // 首先获取最近玩家
            ServerPlayer target = findNearestValidPlayer(mob, onlinePlayers);
            // 然后决定是否更新目标
            if (shouldUpdateTarget(mob, target)) {
                mob.m_6710_(target);
            }
            processed++;
        }

        // 重置索引如果达到列表末尾
        if (context.processIndex >= context.mobQueue.size()) {
            context.processIndex = 0;
        }
    }

    /**
     * Begins with the range limit as the best distance, so only players strictly closer than 30
     * blocks count. A cheap per-axis filter on block coordinates rejects players more than 30 away
     * on x or z before computing the exact squared distance, which also includes height.
     */
    private static ServerPlayer findNearestValidPlayer(Mob mob, List<ServerPlayer> players) {
        ServerPlayer nearest = null;
        double minDistanceSq = DETECTION_RANGE_SQ;
        int mobX = mob.m_146903_();
        int mobZ = mob.m_146907_();

        for (ServerPlayer player : players) {
            // 快速XZ距离检查
            if (Math.abs(player.m_146903_() - mobX) > 30 ||
                    Math.abs(player.m_146907_() - mobZ) > 30) continue;

            double distanceSq = mob.m_20280_(player);
            if (distanceSq < minDistanceSq) {
                minDistanceSq = distanceSq;
                nearest = player;
            }
        }
        return nearest;
    }

    private static boolean isEvent1Active(ServerLevel level) {
        MeteorWorldData data = MeteorWorldData.get(level);
        return data != null &&
                data.isEventActive(1);
    }

    /**
     * A second FinalizeSpawn handler. While event 1 is active it only adds particles at the spawn
     * point for three entity types and leaves the spawn itself alone.
     */
    @SubscribeEvent
    public static void onMobSpawnEvent(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!isEvent1Active(level)) return;

        Entity entity = event.getEntity();
        if (entity.m_6095_() == EntityType.f_20531_ ||
                entity.m_6095_() == EntityType.f_20551_ ||
                entity.m_6095_() == EntityType.f_20468_) {
            // 添加粒子特效
            level.m_8767_(ParticleTypes.f_123756_,
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    5, 0.5, 0.5, 0.5, 0.1);
        }
    }

    /**
     * Endermen are refused while the enderman event is off; when it is on, they are retargeted
     * even if already aimed at the same player. Other mobs change target only when the player
     * differs from the current one and passes the mob's own check.
     */
    private static boolean shouldUpdateTarget(Mob mob, ServerPlayer target) {
        // 特殊处理末影人：只有在太空电梯事件激活时才允许目标
        if (mob instanceof EnderMan) {
            MeteorWorldData data = MeteorWorldData.get(mob.m_9236_());
            if (data == null || !data.isEventActive(MeteorWorldData.ANGRY_ENDERMAN_EVENT)) {
                return false; // 太空电梯未激活时，末影人永远不攻击
            }
            // 太空电梯激活时，仍然需要满足可攻击条件
            return target != null && mob.m_6779_(target);
        }

        // 常规生物的处理逻辑
        return target != null && mob.m_5448_() != target && mob.m_6779_(target);
    }

    /**
     * Silently drops the mob when the level has no context.
     */
    private static void addToProcessingQueue(Mob mob, ServerLevel level) {
        ProcessContext context = levelContexts.get(level);
        if (context != null) {
            context.mobQueue.add(mob);
        }
    }

    private static boolean isEvent0Active(ServerLevel level) {
        MeteorWorldData data = MeteorWorldData.get(level);
        return data != null &&
                data.isEventActive(0);
    }

    /**
     * Instanceof tests, so subclasses of these four classes qualify too.
     */
    private static boolean isHostileNeutral(Entity entity) {
        return entity instanceof IronGolem ||         // 铁傀儡
                entity instanceof ZombifiedPiglin ||   // 僵尸猪灵
                entity instanceof Wolf ||          // 中立狼
                entity instanceof PolarBear;       // 北极熊
    }

    /**
     * Finds the advancement registered under MeteorMod.PROTECTOR_CRAFTED_ADVANCEMENT through the
     * player's server and passes it, with the criterion name has_protector, to the player's
     * progress object. Non-server players and a missing advancement do nothing.
     */
    public static void checkProtectorAdvancement(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            Advancement advancement = serverPlayer.f_8924_.m_129889_().m_136041_(MeteorMod.PROTECTOR_CRAFTED_ADVANCEMENT);
            if (advancement != null) {
                serverPlayer.m_8960_().m_135988_(advancement, "has_protector");
            }
        }
    }

    /**
     * Only the health boost is reapplied here; the attack boost is handled in onPlayerJoin.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // 确保玩家重生时也应用效果
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            applyHealthBoostIfActive(player, level);
        }
    }

    /**
     * Each registered type in the MONSTER category whose entity class is a LivingEntity gets a new
     * value for the attribute. The value comes from a throwaway builder, not from the type's own
     * defaults, so every such monster gets the same number.
     */
    @SubscribeEvent
    public static void onEntityAttributes(EntityAttributeModificationEvent event) {
        // 遍历所有实体类型
        for (EntityType<?> entityType : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // 检查是否是怪物类型（属于MONSTER类别）
            if (entityType.m_20674_() == MobCategory.MONSTER) {
                // 确保该实体类型是LivingEntity的子类
                if (LivingEntity.class.isAssignableFrom(entityType.m_142225_())) {
                    // 安全转换为正确的泛型类型
                    EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) entityType;

                    // 创建属性供应器构建器
                    AttributeSupplier.Builder builder = AttributeSupplier.m_22244_();

                    // 设置基础生命值（默认20）
                    builder.m_22268_(Attributes.f_22276_, 20.0D);

                    // 计算并应用2倍生命值
                    double originalHealth = builder.m_22265_().m_22253_(Attributes.f_22276_);
                    // The builder was just given 20.0, so originalHealth reads back 20.0 and 40.0
                    // is registered for each type.
                    event.add(livingType, Attributes.f_22276_, originalHealth * 2.0D);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        // Runs on each death of an entity with the compared type, not just the first. Every
        // level's data is disabled, flagged, cleared and marked for saving, and the shower delay
        // bounds are set afterwards.
        if (event.getEntity().m_6095_() == EntityType.f_20565_) {
            MinecraftServer server = event.getEntity().m_20194_();
            if (server == null) return;

            // 重置事件管理器状态
            MeteorEventHandler.resetAll();

            // 遍历所有世界并禁用事件
            for (ServerLevel level : server.m_129785_()) {
                MeteorWorldData data = MeteorWorldData.get(level);
                if (data != null) {
                    // 设置全局禁用标志
                    data.setGloballyDisabled(true);

                    // 添加禁用标志
                    data.addDisabledFlag();

                    // 清除所有活跃事件
                    data.clearActiveEvents();

                    // 强制保存数据
                    data.m_77762_();
                }
            }

            // 设置流星雨间隔
            MeteorEventHandler.minShowerDelay = 2800;
            // Static fields shared by all levels; these assignments are not written into
            // MeteorWorldData here.
            MeteorEventHandler.maxShowerDelay = 9600;
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Event 2 doubles the maximum health of joining Enemy mobs with a MULTIPLY_TOTAL modifier
        // of 1.0, which multiplies the total by 1 + 1. Players are excluded first, then non-Enemy
        // entities.
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        if (entity instanceof Player) return; // 不处理玩家

        MeteorWorldData data = MeteorWorldData.get(level);
        if (data == null || !data.isEventActive(2)) return;

        // 只处理敌对生物
        if (!(entity instanceof Enemy)) return;

        // 获取最大生命值属性实例
        AttributeInstance healthAttr = entity.m_21051_(Attributes.f_22276_);
        // The UUID check stops a second modifier when the same entity joins again. After adding,
        // health is set to the new maximum; e.g. a max of 20 becomes 40 and the mob starts at 40.
        if (healthAttr == null) return;

        // 检查是否已添加过修改器
        if (healthAttr.m_22111_(HEALTH_BOOST_UUID) != null) return;

        // 创建血量提升修改器
        AttributeModifier modifier = new AttributeModifier(
                HEALTH_BOOST_UUID,
                "meteormod_health_boost",
                1.0, // 1.0 = ×2
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        // 应用修改器
        healthAttr.m_22125_(modifier);

        // 确保实体血量与最大生命值同步
        entity.m_21153_(entity.m_21233_());
    }


    // 在事件激活时调用
    public static void applyHealthBoostToExistingMobs(ServerLevel level) {
        // 扫描整个世界边界范围
        WorldBorder border = level.m_6857_();
        // Applies the same boost as onEntityJoin to mobs already loaded inside the border box; the
        // shared UUID check skips mobs boosted by either path. Every newly boosted mob is set to
        // full health, so damaged mobs are healed.
        AABB area = new AABB(
                border.m_61955_(), level.m_141937_(), border.m_61956_(),
                border.m_61957_(), level.m_151558_(), border.m_61958_()
        );
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);
        for (LivingEntity entity : entities) {
            if (entity instanceof Player) continue;
            if (entity instanceof Enemy) {
                AttributeInstance healthAttr = entity.m_21051_(Attributes.f_22276_);
                if (healthAttr == null) continue;
                if (healthAttr.m_22111_(HEALTH_BOOST_UUID) != null) continue;

                AttributeModifier modifier = new AttributeModifier(
                        HEALTH_BOOST_UUID,
                        "meteormod_health_boost",
                        1.0,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                );
                healthAttr.m_22125_(modifier);
                entity.m_21153_(entity.m_21233_());
            }
        }
    }


    /**
     * Game-time tick of each shooter's last burst, keyed by UUID. Both burst paths read and write
     * it, so they share one 20-tick cooldown.
     */
    private static final Map<UUID, Long> lastRapidFireTime = new HashMap<>();
    private static final Map<UUID, Integer> rapidFireCount = new HashMap<>();
    /**
     * Total fan width in degrees across one burst, centred on the shooter's yaw.
     */
    private static final float RAPID_FIRE_SPREAD_ANGLE = 15.0f; // 连发扩散角度（度）

    // 监听箭矢发射事件
    @SubscribeEvent
    public static void onArrowShot(EntityJoinLevelEvent event) {
        // 配置未加载时跳过
        if (!Config.SPEC.isLoaded()) return;

        // Runs for every arrow that joins a server level while the event is active, including
        // arrows spawned by createAndShootArrow. Only arrows whose owner is a Skeleton or Zombie,
        // subclasses included, are changed.
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.m_9236_() instanceof ServerLevel level)) return;

        MeteorWorldData data = MeteorWorldData.get(level);
        if (data == null || !data.isEventActive(MeteorWorldData.SKELETON_ZOMBIE_EVENT)) return;

        // 检查是否是僵尸或骷髅发射的弓箭
        if (arrow.m_19749_() instanceof Skeleton || arrow.m_19749_() instanceof Zombie) {
            // 增加箭矢速度
            Vec3 velocity = arrow.m_20184_();
            float speedBoost = Config.ARROW_SPEED_BOOST.get().floatValue();
            // Velocity is multiplied by the config factor, e.g. 1.5 turns a speed of 2.0 into 3.0;
            // a value below 1 slows the arrow.
            arrow.m_20256_(velocity.m_82490_(speedBoost));

            // 按配置概率添加忽略护甲效果
            if (level.f_46441_.m_188501_() < Config.ARROW_ARMOR_IGNORE_CHANCE.get()) {
                // 使用自定义NBT标签标记忽略护甲
                CompoundTag tag = arrow.getPersistentData();
                // The flag is only stored here; createAndShootArrow copies it to burst arrows, and
                // onLivingHurt reads it when the arrow hurts something.
                tag.m_128379_("ArmorIgnore", true);
            }

            // 按配置概率添加负面效果
            if (level.f_46441_.m_188501_() < Config.ARROW_NEGATIVE_EFFECT_CHANCE.get()) {
                // Five equally likely effects; the default arm covers a draw of 4.
                MobEffect effect = switch (level.f_46441_.m_188503_(5)) {
                    case 0 -> MobEffects.f_19614_;
                    case 1 -> MobEffects.f_19615_; // 凋零效果
                    case 2 -> MobEffects.f_19597_;
                    case 3 -> MobEffects.f_19613_;
                    default -> MobEffects.f_19610_;
                };

                // 存储效果信息到箭矢
                CompoundTag tag = arrow.getPersistentData();
                // Stored by registry name so onLivingHurt can look the effect up again when the
                // arrow hits; duration and amplifier travel with it as plain ints.
                tag.m_128359_("NegativeEffect", ForgeRegistries.MOB_EFFECTS.getKey(effect).toString());
                tag.m_128405_("EffectDuration", 100); // 固定5秒
                tag.m_128405_("EffectAmplifier", 0);
            }

            // 连发机会（40%概率，同一生物连续触发有冷却）
            Entity shooter = arrow.m_19749_();
            if (shooter != null) {
                RandomSource rand = level.f_46441_;
                UUID shooterId = shooter.m_20148_();
                // Game time in ticks, so this cooldown follows the level clock, unlike the
                // wall-clock maps cleaned in onServerTick.
                long currentTime = level.m_46467_();

                // 检查是否在冷却中（20 tick = 1秒）
                if (lastRapidFireTime.containsKey(shooterId)) {
                    long lastTime = lastRapidFireTime.get(shooterId);
                    // Returning exits the whole handler, so the attack-time step and the skeleton
                    // branch are skipped for this arrow too.
                    if (currentTime - lastTime < 20) return; // 冷却中，不连发
                }

                if (rand.m_188501_() < 0.4f) { // 40%概率连发
                    lastRapidFireTime.put(shooterId, currentTime);
                    int extraArrows = 3 + rand.m_188503_(3); // 连发3-5支箭
                    rapidFireCount.put(shooterId, extraArrows);

                    // 创建连发箭矢（带延迟和扩散角度）
                    for (int i = 0; i < extraArrows; i++) {
                        // Each arrow's delay is its index times a fresh draw of 2 to 4, so spacing
                        // is uneven and two arrows can share a tick. E.g. draws of 3, 2 and 4 for
                        // indexes 1 to 3 give delays 0, 3, 4 and 12.
                        final int delay = i * (2 + rand.m_188503_(3)); // 随机间隔2-4 tick
                        // Copied into finals so each queued lambda captures its own index. All
                        // tasks share the original arrow, so its flags can be copied when they
                        // fire.
                        final int arrowIndex = i;

                        // 通过服务器任务队列延迟发射
                        level.m_7654_().m_6937_(new TickTask(
                                level.m_7654_().m_129921_() + delay,
                                () -> createAndShootArrow(level, shooter, arrow, arrowIndex, extraArrows)
                        ));
                    }
                }

                // 射速加快（20%概率）
                if (rand.m_188501_() < 0.2f && shooter instanceof Mob mob) {
                    // Looked up by field name on Mob; any failure is caught and printed, leaving
                    // the mob unchanged. Integer division keeps a quarter, e.g. 40 becomes 10 and
                    // 3 becomes 0.
                    try {
                        Field attackTimeField = Mob.class.getDeclaredField("attackTime");
                        attackTimeField.setAccessible(true);
                        int currentAttackTime = attackTimeField.getInt(mob);
                        // 缩短冷却时间（减少75%）
                        attackTimeField.setInt(mob, Math.max(0, currentAttackTime / 4));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 骷髅的混沌箭矢功能
            Entity owner = arrow.m_19749_();
            // A skeleton can't get both bursts from one arrow. A first burst stamps the same game
            // time, so currentTime - lastTime is 0 and this branch returns before its own roll.
            if (owner instanceof Skeleton) {
                RandomSource rand = level.f_46441_;
                UUID shooterId = owner.m_20148_();
                long currentTime = level.m_46467_();

                if (lastRapidFireTime.containsKey(shooterId)) {
                    long lastTime = lastRapidFireTime.get(shooterId);
                    if (currentTime - lastTime < 20) return; // 冷却中，不连发
                }

                // 使用配置的混沌箭矢概率
                if (rand.m_188501_() < Config.SKELETON_RAPID_FIRE_CHANCE.get()) {
                    lastRapidFireTime.put(shooterId, currentTime);
                    int minArrows = 3;
                    int maxArrows = Config.MAX_ARROWS_PER_SHOT.get() + 3;
                    // The draw's bound works out to MAX_ARROWS_PER_SHOT itself, e.g. 4 gives 3 to
                    // 6 arrows; the bound must be positive for the draw.
                    int extraArrows = minArrows + rand.m_188503_(maxArrows - minArrows);

                    // 使用配置的发射延迟
                    for (int i = 0; i < extraArrows; i++) {
                        // Fixed spacing from config: with a delay of 2, arrows go out at +0, +2,
                        // +4 and so on.
                        final int delay = i * Config.ARROW_SPAWN_DELAY.get();
                        final int arrowIndex = i;
                        level.m_7654_().m_6937_(new TickTask(
                                level.m_7654_().m_129921_() + delay,
                                () -> createAndShootArrow(level, owner, arrow, arrowIndex, extraArrows)
                        ));
                    }
                }
            }
        }

    }

    // 创建箭矢实体并发射（带散射机制）
    private static void createAndShootArrow(ServerLevel level, Entity shooter,
                                            AbstractArrow originalArrow, int arrowIndex, int totalArrows) {
        // A dead shooter cancels only this arrow; the other queued tasks check again when they
        // run.
        if (!shooter.m_6084_()) return;

        // 创建新箭矢
        AbstractArrow newArrow = EntityType.f_20548_.m_20615_(level);
        if (newArrow == null) return;

        // 设置箭矢属性
        newArrow.m_5602_(shooter);
        newArrow.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());

        // 计算散射角度（基于箭矢索引）
        float spreadFactor = 0.0f;
        if (totalArrows > 1) {
            // 根据箭矢索引计算扩散角度（-7.5°到+7.5°）
            float normalizedIndex = (float) arrowIndex / (totalArrows - 1) - 0.5f;
            // Index over total minus one, shifted by 0.5, spans -0.5 to +0.5; e.g. with five
            // arrows, index 1 gives -0.25, which times 15 is -3.75 degrees. The guard keeps a lone
            // arrow at 0 and avoids dividing by zero.
            spreadFactor = normalizedIndex * RAPID_FIRE_SPREAD_ANGLE;
        }

        // 计算方向（各自带±2.5随机偏差）
        float yaw = shooter.m_146908_() + spreadFactor + (level.f_46441_.m_188501_() - 0.5f) * 5.0f;
        // Yaw and pitch become a direction vector through 0.017453292 (degrees to radians) with
        // the usual sine and cosine layout. The speed given is 3 times the configured boost, and
        // the last argument of 1 is the spread passed to the shoot call.
        float pitch = shooter.m_146909_() + (level.f_46441_.m_188501_() - 0.5f) * 5.0f;

        // 设置箭矢速度
        newArrow.m_6686_(
                Math.sin(-yaw * 0.017453292F) * Math.cos(pitch * 0.017453292F),
                Math.sin(-pitch * 0.017453292F),
                Math.cos(yaw * 0.017453292F) * Math.cos(pitch * 0.017453292F),
                3.0f * Config.ARROW_SPEED_BOOST.get().floatValue(), // 连发箭矢更快
                1.0f
        );

        // 复制特殊效果
        if (originalArrow.getPersistentData().m_128471_("ArmorIgnore")) {
            // Only the armor-ignore flag is copied; the original arrow's stored negative effect is
            // not carried to burst arrows.
            newArrow.getPersistentData().m_128379_("ArmorIgnore", true);
        }

        // 添加粒子效果（连发箭矢有轨迹）
        if (level.f_46441_.m_188501_() < 0.3f) {
            level.m_8767_(ParticleTypes.f_123797_,
                    newArrow.m_20185_(), newArrow.m_20186_(), newArrow.m_20189_(),
                    3, 0.1, 0.1, 0.1, 0.01);
        }

        // 生成箭矢
        level.m_7967_(newArrow);
    }

    // 伤害事件处理：暴击与箭矢效果
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // 配置未加载时跳过
        if (!Config.SPEC.isLoaded()) return;

        // ★★★ 暴击效果逻辑 ★★★
        if (event.getSource().m_7639_() instanceof Player player) {
            // 检查玩家是否在服务器端
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer) {
                // The checks above mean only a ServerPlayer on the server side gets here, which is
                // what makes this cast hold.
                ServerLevel level = (ServerLevel) player.m_9236_();
                MeteorWorldData data = MeteorWorldData.get(level);

                // 检查暴击事件（ID 18）是否激活
                if (data != null && data.isEventActive(MeteorWorldData.CRITICAL_HIT_EVENT)) {
                    RandomSource rand = level.f_46441_;

                    // 计算暴击概率（可配置）
                    double criticalChance = Config.CRITICAL_HIT_CHANCE.get();

                    // Two nested rolls: with a crit chance of 0.1 and a double chance of 0.7, 7%
                    // of hits deal twice the amount and 3% three times, e.g. 6 becomes 12 or 18.
                    if (rand.m_188501_() < criticalChance) {
                        // 处理暴击：判定2倍或3倍
                        float multiplier;
                        if (rand.m_188501_() < Config.CRITICAL_DOUBLE_CHANCE.get()) {
                            multiplier = 2.0f; // 双倍暴击
                        } else {
                            multiplier = 3.0f; // 三倍暴击
                        }

                        // 应用暴击伤害
                        event.setAmount(event.getAmount() * multiplier);

                        // 暴击特效
                        // 计算目标中点显示粒子
                        double particleY = event.getEntity().m_20186_() +
                                event.getEntity().m_20206_() * 0.5; // 目标中点
                        if (particleY < event.getEntity().m_20186_()) {
                            particleY = event.getEntity().m_20186_(); // 确保不低于脚部
                        }
                        // Particles are centred on the target's middle height. The message that
                        // follows goes to the action bar and prints the float multiplier, e.g.
                        // 2.0.
                        level.m_8767_(ParticleTypes.f_123797_,
                                event.getEntity().m_20185_(),
                                particleY,
                                event.getEntity().m_20189_(),
                                20, 0.5, 0.5, 0.5, 0.1);

                        // 暴击音效（通知玩家）
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                SoundEvents.f_12313_,
                                SoundSource.PLAYERS, 1.0f, 1.0f);

                        // 悬浮文字提示
                        player.m_5661_(
                                Component.m_237113_("§e暴击! §6" + multiplier + "倍伤害!"),
                                true // 在动作栏显示
                        );
                    }
                }
            }
        }

        // 箭矢命中逻辑
        if (event.getSource().m_7640_() instanceof AbstractArrow arrow) {
            // ★★忽略护甲效果★★
            if (arrow.getPersistentData().m_128471_("ArmorIgnore")) {
                // 保留原伤害值
                float originalDamage = event.getAmount();
                event.setAmount(originalDamage);

                // 添加真实伤害特效
                if (event.getEntity().m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123797_,
                            event.getEntity().m_20185_(),
                            event.getEntity().m_20186_() + 1.0,
                            event.getEntity().m_20189_(),
                            10, 0.5, 0.5, 0.5, 0.1);
                }
            }

            // ★★负面效果★★
            if (event.getSource().m_7640_() instanceof AbstractArrow arrowEntity) {
                CompoundTag tag = arrowEntity.getPersistentData();
                if (tag.m_128441_("NegativeEffect")) {
                    // The effect is rebuilt from the id, duration and amplifier stored at launch;
                    // an id with no registered effect gives null and nothing is applied. The
                    // arrow's owner isn't checked here.
                    ResourceLocation effectId = ResourceLocation.parse(tag.m_128461_("NegativeEffect"));
                    MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
                    if (effect != null) {
                        event.getEntity().m_7292_(new MobEffectInstance(
                                effect,
                                tag.m_128451_("EffectDuration"),
                                tag.m_128451_("EffectAmplifier")
                        ));

                        // 效果应用特效
                        if (event.getEntity().m_9236_() instanceof ServerLevel level) {
                            level.m_8767_(ParticleTypes.f_123811_,
                                    event.getEntity().m_20185_(),
                                    event.getEntity().m_20186_() + 1.0,
                                    event.getEntity().m_20189_(),
                                    15, 0.5, 0.5, 0.5, 0.1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wall-clock ms of the last accepted creeper explosion per level, pruned after 10 s in
     * onServerTick. It is one cooldown for the whole level, not per creeper.
     */
    private static final Map<ServerLevel, Long> lastExplosionTime = new HashMap<>();

    // 监听爆炸事件
    @SubscribeEvent
    public static void onCreeperExplode(ExplosionEvent.Start event) {
        if (!Config.SPEC.isLoaded()) return;

        // 监听苦力怕爆炸
        if (event.getExplosion().getExploder() instanceof Creeper creeper) {
            // 确保只在服务端执行
            if (!(creeper.m_9236_() instanceof ServerLevel level)) return;

            // 防止短时间内多次爆炸（按配置冷却，单位tick）
            long lastTime = lastExplosionTime.getOrDefault(level, 0L);
            // The cooldown is configured in ticks and converted at 50 ms per tick, e.g. 40 ticks
            // is 2000 ms. The stamp is written before the event check, so any creeper explosion in
            // the level restarts the cooldown even while the event is off.
            if (System.currentTimeMillis() - lastTime < Config.EXPLOSION_COOLDOWN.get() * 50) {
                return;
            }
            lastExplosionTime.put(level, System.currentTimeMillis());

            MeteorWorldData data = MeteorWorldData.get(level);
            if (data == null || !data.isEventActive(MeteorWorldData.SUPER_CREEPER_EVENT)) {
                return;
            }


            RandomSource rand = creeper.m_217043_();
            boolean isCharged = creeper.m_7090_();

            try {
                // 使用反射获取Explosion的radius字段
                Field radiusField = Explosion.class.getDeclaredField("radius");
                // The radius is read and written by reflection. Any failure in this block is
                // caught and printed, and the explosion goes on with the radius it had at that
                // point.
                radiusField.setAccessible(true);
                float originalRadius = (float) radiusField.get(event.getExplosion());

                // 安全爆炸半径限制
                float maxPower = Config.MAX_EXPLOSION_POWER.get().floatValue();
                // Clamping before and after multiplying gives min(r × 6, max); e.g. with a max of
                // 10, a radius of 3 becomes 10 and a radius of 1 becomes 6.
                float clampedRadius = Math.min(originalRadius, maxPower);

                // ★★激怒苦力怕分裂功能★★
                if (isCharged) {
                    // 激怒苦力怕增强
                    float chargedMultiplier = 6.0F; // 6倍威力
                    float finalPower = Math.min(clampedRadius * chargedMultiplier, maxPower);
                    // One tick later the queued task checks the original creeper. When it is no
                    // longer alive, a new creeper takes state from it and is added, so each
                    // charged blast leaves one creeper behind.
                    radiusField.set(event.getExplosion(), finalPower);

                    // 添加激怒苦力怕分裂功能
                    level.m_7654_().m_6937_(new TickTask(
                            level.m_7654_().m_129921_() + 1, // 1 tick后分裂
                            () -> {
                                if (!creeper.m_6084_()) {
                                    // 安全分裂：生成新的苦力怕
                                    Creeper newCreeper = EntityType.f_20558_.m_20615_(level);
                                    if (newCreeper != null) {
                                        newCreeper.m_20359_(creeper);
                                        level.m_7967_(newCreeper);
                                    }
                                }
                            }
                    ));
                } else {
                    // ★★普通苦力怕二连爆机制★★
                    if (rand.m_188501_() < Config.CREEPER_DOUBLE_EXPLODE_CHANCE.get()) {
                        // 第一次爆炸增强
                        float firstPower = Math.min(clampedRadius * 6.0F, maxPower);
                        // First blast is min(r × 6, max). The follow-up, queued for two ticks
                        // later, uses min(r × 10, max) at the creeper's last position through
                        // createOptimizedExplosion, which breaks no blocks.
                        radiusField.set(event.getExplosion(), firstPower);

                        // ★★安排第二次爆炸（延迟2 tick）★★
                        level.m_7654_().m_6937_(new TickTask(
                                level.m_7654_().m_129921_() + 2, // 2 tick延迟
                                () -> {
                                    if (!creeper.m_6084_()) {
                                        // 第二次爆炸威力更大
                                        float secondPower = Math.min(clampedRadius * 10.0f, maxPower);

                                        // 优化版爆炸（无方块破坏）
                                        createOptimizedExplosion(level, creeper,
                                                new Vec3(creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_()),
                                                secondPower);

                                        // 添加激怒效果（30%概率）
                                        if (rand.m_188501_() < 0.3f) {
                                            CompoundTag nbt = new CompoundTag();
                                            creeper.m_7380_(nbt);
                                            nbt.m_128379_("powered", true); // 激怒状态
                                            creeper.m_7378_(nbt);
                                        }

                                        // 给自己上一瞬间致死伤害
                                        creeper.m_6469_(level.m_269111_().m_269093_(null), Float.MAX_VALUE);
                                    }
                                }
                        ));
                    }
                }

            } catch (Exception e) {
                // 捕获并记录反射错误，默认爆炸继续
                e.printStackTrace();
            }
        }
    }

    // 优化版爆炸方法（减少性能影响）
    private static void createOptimizedExplosion(ServerLevel level, Entity source, Vec3 position, float power) {
        // Power is clamped again here, so callers may pass raw values. Particle count is the
        // smaller of the config cap and power times 1.5 truncated, e.g. power 8 gives 12.
        level.m_255391_(
                source,                 // 爆炸源
                position.f_82479_,      // X坐标
                position.f_82480_,      // Y坐标
                position.f_82481_,      // Z坐标
                Math.min(power, Config.MAX_EXPLOSION_POWER.get().floatValue()), // 爆炸力
                false,                  // 不起火
                Level.ExplosionInteraction.NONE // 无方块破坏
        );

        // 添加简单粒子效果（限制数量）
        int maxParticles = Config.MAX_EXPLOSION_PARTICLES.get();
        int particleCount = Math.min(maxParticles, (int)(power * 1.5)); // 根据威力调整粒子数

        level.m_8767_(ParticleTypes.f_123813_,
                position.f_82479_, position.f_82480_, position.f_82481_,
                particleCount, 0.5, 0.5, 0.5, 0.1);
    }

    /**
     * While event 1 is active, runs on ticks where the level's game time is a multiple of 400. It
     * makes three attempts per online player at random x and z offsets of -20 to 19 blocks, at the
     * player's height.
     */
    @SubscribeEvent
    public static void onHellMobSpawnTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        event.getServer().m_129785_().forEach(level -> {
            if (!isEvent1Active(level)) return;

            // 控制刷怪频率（每20秒）
            if (level.m_46467_() % HELLMOB_SPAWN_INTERVAL != 0) return;

            level.m_6907_().forEach(player -> {
                RandomSource rand = level.f_46441_;
                for (int i = 0; i < SPAWN_PER_PLAYER; i++) {
                    // 在玩家周围随机位置生成
                    BlockPos pos = player.m_20183_().m_7918_(
                            rand.m_188503_(40) - 20,
                            0,
                            rand.m_188503_(40) - 20
                    );

                    // 随机选择怪物类型
                    EntityType<?>[] hellMobs = {
                            EntityType.f_20531_, EntityType.f_20551_, EntityType.f_20468_,
                            EntityType.f_20453_, EntityType.f_20511_, EntityType.f_20497_
                    };

                    // One of six types, equally likely; the array is rebuilt for each attempt.
                    EntityType<?> type = hellMobs[rand.m_188503_(hellMobs.length)];
                    // The level check is made at the candidate position. The spawn then goes to a
                    // height offset from it by 25 for one type and 10 for the others, which is not
                    // checked again.
                    if (level.m_45772_(type.m_20585_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()))) {
                        int spawnY = type == EntityType.f_20453_ ?
                                pos.m_6630_(25).m_123342_() : pos.m_6630_(10).m_123342_();

                        type.m_262496_(
                                level,
                                new BlockPos(pos.m_123341_(), spawnY, pos.m_123343_()),
                                MobSpawnType.EVENT
                        );
                    }
                }
            });
        });
    }


    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // For protector blocks on a server level with the matching block entity, the block entity
        // is told who broke it and the position is removed from MeteorProtectionManager. The event
        // is never cancelled, so the break itself goes ahead.
        BlockState state = event.getState();
        if (state.m_60734_() instanceof MeteorProtectorBlock &&
                event.getLevel() instanceof ServerLevel serverLevel) {

            BlockEntity be = event.getLevel().m_7702_(event.getPos());
            if (be instanceof MeteorProtectorBlockEntity protector) {
                protector.onBreak(event.getPlayer());
                MeteorProtectionManager.removeProtector(serverLevel, event.getPos());
                System.out.println("保护装置已移除: " + event.getPos());
            }
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Registers a placed protector by position with MeteorProtectionManager, whatever entity
        // placed it.
        if (event.getPlacedBlock().m_60734_() instanceof MeteorProtectorBlock &&
                event.getLevel() instanceof ServerLevel serverLevel) {

            MeteorProtectionManager.addProtector(serverLevel, event.getPos());
            System.out.println("保护装置已添加: " + event.getPos());
        }
    }

    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        // Client-side calls return at once, so fuel changes and messages only happen on the
        // server.
        if (event.getLevel().m_5776_()) return;

        BlockState state = event.getLevel().m_8055_(event.getPos());
        if (state.m_60734_() instanceof MeteorProtectorBlock) {
            ItemStack stack = event.getItemStack();
            BlockEntity be = event.getLevel().m_7702_(event.getPos());

            if (be instanceof MeteorProtectorBlockEntity protector) {
                int fuelToAdd = 0;
                String fuelType = "";

                // 检查不同燃料
                if (stack.m_41720_() == Items.f_42686_) {
                    // Four fixed items map to fuel amounts, and fuelType is only display text. Any
                    // other item, including an empty hand, leaves fuelToAdd at 0 and just shows
                    // status.
                    fuelToAdd = 168000;
                    fuelType = "7天";
                }
                else if (stack.m_41720_() == Items.f_42200_) {
                    fuelToAdd = 7200;
                    fuelType = "1小时";
                }
                else if (stack.m_41720_() == Items.f_42413_) {
                    fuelToAdd = 800;
                    fuelType = "10分钟";
                }
                else if (stack.m_41720_() == Items.f_42414_) {
                    fuelToAdd = 600;
                    fuelType = "5分钟";
                }

                // 处理燃料添加
                if (fuelToAdd > 0) {
                    // addFuel's result picks the branch. True consumes one item and cancels the
                    // interaction with SUCCESS; false leaves the stack and the interaction as they
                    // were.
                    if (protector.addFuel(fuelToAdd)) {
                        // 成功添加燃料
                        stack.m_41774_(1);
                        Player player = event.getEntity();

                        // 显示提示信息
                        player.m_5661_(
                                Component.m_237113_("§a保护装置已激活！§7(燃料+" + fuelType + ")"),
                                true // 在动作栏显示
                        );

                        // 显示详细状态
                        player.m_5661_(
                                Component.m_237113_("§e保护状态: §a激活 §7| 燃料: " + protector.getFuel()),
                                true
                        );

                        // 播放音效
                        event.getLevel().m_5594_(null, event.getPos(),
                                SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0F, 1.2F);

                        event.setCanceled(true);
                        event.setCancellationResult(InteractionResult.SUCCESS);
                    } else {
                        // 燃料已满
                        Player player = event.getEntity();
                        player.m_5661_(
                                Component.m_237113_("§c保护装置燃料已满！"),
                                true
                        );

                        // 显示当前状态
                        player.m_5661_(
                                Component.m_237113_("§e保护状态: §a激活 §7| 燃料: " + protector.getFuel()),
                                true
                        );
                    }
                } else {
                    // 非燃料物品，显示状态
                    Player player = event.getEntity();
                    player.m_5661_(
                            Component.m_237113_("§e保护状态: " +
                                    (protector.isActive() ? "§a激活" : "§c未激活") +
                                    " §7| 燃料: " + protector.getFuel()),
                            true
                    );
                }
            }
        }
    }

}
