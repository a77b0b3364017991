/*
 * Drives meteors from the server tick: every 200 ticks each online player's level gets one meteor
 * near that player, and a shower state machine kept in the overworld's MeteorWorldData alternates
 * between a random countdown and a 600-tick shower that spawns a wave every 5 ticks. A meteor is
 * either a plain tiered one or, when special events are active in the player's level data,
 * possibly a special one whose block and tier depend on the event. When a shower ends, one world
 * event may be picked from those remaining, announced and recorded in the first player's level
 * data. The public static methods read or overwrite the same overworld fields that the tick
 * handler advances, so their changes take effect on the next tick.
 */
package com.example.meteormod;

import com.example.meteormod.entity.MeteorEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "meteormod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MeteorEventHandler {
    /**
     * Counts server ticks toward the next ordinary wave; being static it is shared by all levels,
     * held only in memory and back at 0 after a restart, unlike the shower state in
     * MeteorWorldData.
     */
    private static int normalMeteorTimer = 0;
    /**
     * At 20 ticks per second, 200 ticks gives an ordinary wave every 10 seconds, and these waves
     * keep running during showers.
     */
    private static final int NORMAL_METEOR_INTERVAL = 200;
    /**
     * A shower lasts 600 ticks, which is 30 seconds.
     */
    private static final int METEOR_SHOWER_DURATION = 600;
    /**
     * The shower timer is decremented before this test, so a 600-tick shower spawns at 595, 590,
     * down to 0, which is 120 waves.
     */
    private static final int METEOR_SHOWER_SPAWN_INTERVAL = 5;

    // 流星雨间隔范围，单位：tick（服务器每秒20 tick）
    // 最小间隔
    public static int minShowerDelay = 2800;
    // 最大间隔
    public static int maxShowerDelay = 20 * 60 * 40;  // 40分钟

    // 是否处于生成自定义流星雨倒计时状态
    private static boolean customTimerSet = false;

    // 可调用此方法直接将所有计时、所有标志重置
    public static void resetAll() {
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        // Clears the active flag, the remaining shower time and the countdown; a countdown of 0
        // means the next tick that passes the disable and allow checks starts a new shower.
        // Nothing is changed when the overworld has no data.
        MeteorWorldData data = MeteorWorldData.get(overworld);
        if (data != null) {
            data.setMeteorShowerActive(false);
            data.setCurrentShowerTimer(0);
            data.setNextShowerCountdown(0);
        }
        // With the counter at 0, the next ordinary wave is a full 200 ticks away.
        normalMeteorTimer = 0;
    }

    // 查询是否有流星雨
    public static boolean isMeteorShowerActive() {
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        // Reports false instead of failing when the overworld has no MeteorWorldData; the two
        // getters below fall back to 0 the same way.
        return data != null && data.isMeteorShowerActive();
    }

    // 查询当前持续时间
    public static int getMeteorShowerTimer() {
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        return data != null ? data.getCurrentShowerTimer() : 0;
    }

    // 查询下一次流星雨还有多久
    public static int getNextShowerDelay() {
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        return data != null ? data.getNextShowerCountdown() : 0;
    }

    // 重置流星雨间隔(重新开始计间)
    public static void resetMeteorShowerTimer() {
        // 把倒计时设为0时，下个tick就会立即启动流星雨
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        if (data != null) {
            // Only the countdown changes; if a shower is already running it finishes normally, and
            // then a fresh random countdown overwrites this 0.
            data.setNextShowerCountdown(0);
        }
    }

    // 中断流星雨
    public static void stopMeteorShower() {
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        if (data != null) {
            // Ends the shower without the end message, the event roll or a new countdown draw, so
            // the countdown keeps whatever it held, which after an automatic start is the value
            // drawn at that start, and the tick handler resumes counting it down.
            data.setMeteorShowerActive(false);
            data.setCurrentShowerTimer(0);
        }
    }

    // 开启流星雨
    public static void startMeteorShower() {
        // 获取主世界的 MeteorWorldData
        ServerLevel overworld = MeteorMod.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        if (data != null) {
            // Unlike the automatic trigger, this sends no start warning and leaves the countdown
            // as it is; the shower then runs its 600 ticks and ends through the tick handler's end
            // path with its message and event roll.
            data.setMeteorShowerActive(true);
            // 让它在 METEOR_SHOWER_DURATION 时间后自动结束
            data.setCurrentShowerTimer(METEOR_SHOWER_DURATION);
        }
    }

    // 设置流星雨最小间隔
    public static void setMinShowerDelay(int value) {
        // The bounds are used only as min plus a random value below max minus min, so max must
        // stay above min; neither bound is stored in MeteorWorldData.
        minShowerDelay = value;
    }

    // 设置流星雨最大间隔
    public static void setMaxShowerDelay(int value) {
        maxShowerDelay = value;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge posts the server tick event in a start and an end phase; keeping only the end
        // phase runs this once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // The ordinary wave goes to every player in the server's player list, whatever dimension
        // they are in.
        if (++normalMeteorTimer >= NORMAL_METEOR_INTERVAL) {
            normalMeteorTimer = 0;
            spawnMeteors(event.getServer().m_6846_().m_11314_(), false);
        }

        handleMeteorShower(event);
    }

    private static void handleMeteorShower(TickEvent.ServerTickEvent event) {
        // Shower state lives in the overworld's data only, while the disable and allow flags below
        // are read from every loaded level.
        ServerLevel overworld = event.getServer().m_129783_();
        MeteorWorldData data = MeteorWorldData.get(overworld);
        if (data == null) return;

        // 从 WorldData 读取流星雨状态
        boolean meteorShowerActive = data.isMeteorShowerActive();
        int currentShowerTimer = data.getCurrentShowerTimer();
        int nextShowerCountdown = data.getNextShowerCountdown();

        // 检查全局禁用状态（从 WorldData 获取）
        boolean globallyDisabled = false;
        // A single level flagged as globally disabled stops a running shower at once and freezes
        // the countdown, which is neither decremented nor redrawn while the flag holds.
        for (ServerLevel level : event.getServer().m_129785_()) {
            MeteorWorldData levelData = MeteorWorldData.get(level);
            if (levelData != null && levelData.isGloballyDisabled()) {
                globallyDisabled = true;
                break;
            }
        }
        if (globallyDisabled) {
            data.setMeteorShowerActive(false);
            data.setCurrentShowerTimer(0);
            return;
        }

        // 非活动状态下的处理（流星雨倒计时）
        if (!meteorShowerActive) {
            // 检查是否有任何维度允许触发流星雨（简化为检查任一维度允许）
            boolean anyValidEvent = false;
            // If no level allows showers, the countdown is pinned at 200 every tick, so a larger
            // countdown is cut to 200 by one disallowed tick, and once a level allows showers
            // again the next one starts 201 ticks later.
            for (ServerLevel level : event.getServer().m_129785_()) {
                MeteorWorldData levelData = MeteorWorldData.get(level);
                if (levelData != null && levelData.isMeteorShowerAllowed()) {
                    anyValidEvent = true;
                    break;
                }
            }
            if (!anyValidEvent) {
                nextShowerCountdown = 200;
                data.setNextShowerCountdown(nextShowerCountdown);
                return;
            }

            // 倒计时逻辑
            if (nextShowerCountdown > 0) {
                // A countdown of N triggers on the (N+1)th allowed tick: N ticks bring it to 0 and
                // the following tick starts the shower.
                nextShowerCountdown--;
                data.setNextShowerCountdown(nextShowerCountdown);
                return;
            }

            // 触发流星雨
            data.setMeteorShowerActive(true);
            // The shower starts on this tick but spawns nothing until the next tick's decrement.
            data.setCurrentShowerTimer(METEOR_SHOWER_DURATION);

            // 设置下一次触发的倒计时
            RandomSource random = event.getServer().m_129783_().m_213780_();
            // With the defaults 2800 and 48000 (20 × 60 × 40), the bound is 45200 and the
            // countdown falls in 2800 to 47999 ticks, about 2.3 to 40 minutes. It is not counted
            // down during the shower and is replaced by a fresh draw when the shower ends.
            int nextCountdown = minShowerDelay + random.m_188503_(maxShowerDelay - minShowerDelay);
            data.setNextShowerCountdown(nextCountdown);

            // The warning reaches every online player, across all dimensions.
            sendStartWarning(event.getServer().m_6846_().m_11314_());
            return;
        }

        // 活动状态处理（流星雨持续中）
        currentShowerTimer--;
        // The decremented value is written back before spawning, so the data always holds the
        // remaining ticks.
        data.setCurrentShowerTimer(currentShowerTimer);

        // 定期生成多个流星
        if (currentShowerTimer % METEOR_SHOWER_SPAWN_INTERVAL == 0) {
            // Shower waves use the tighter spread and higher super odds of spawnMeteors.
            spawnMeteors(event.getServer().m_6846_().m_11314_(), true);
        }

        // 流星雨结束
        if (currentShowerTimer <= 0) {
            // Only the active flag needs clearing here, because the timer has already reached 0.
            data.setMeteorShowerActive(false);
            sendEndMessage(event.getServer().m_6846_().m_11314_());

            // 更新下一次倒计时
            RandomSource random = event.getServer().m_129783_().m_213780_();
            // Drawing again here makes the gap between showers run from the end of one to the
            // start of the next.
            nextShowerCountdown = minShowerDelay + random.m_188503_(maxShowerDelay - minShowerDelay);
            data.setNextShowerCountdown(nextShowerCountdown);
        }
    }

    /**
     * Gives each listed player at most one meteor per call, either a special event meteor or an
     * ordinary one, using the player's own level data and random source.
     */
    private static void spawnMeteors(Iterable<ServerPlayer> players, boolean isShower) {
        players.forEach(player -> {
            Level level = player.m_9236_();
            if (level.m_5776_()) return;  // 客户端则跳过
            MeteorWorldData data = MeteorWorldData.get(level); // 获取世界状态数据
            // The spread is the side of a square centered on the player, so offsets reach half of
            // it each way: 15 blocks in a shower and 25 otherwise.
            RandomSource rand = level.f_46441_;
            // 定义流星生成范围（以玩家为中心的方形区域）
            double spread = isShower ? 30 : 50; // 流星雨散布范围更集中
            BlockState state;
            boolean isSuper, isSuperPlus;
            boolean generateNormalMeteor = true; // 标记是否生成普通流星

            // 判断是否生成天灾陨石
            if (data != null) { // 确保数据不为null
                // Only event ids 3 to 6 and the sculk and cobweb events change the meteor type;
                // other active events have no effect here.
                List<Integer> activeSpecialEvents = new ArrayList<>();
                // 收集当前世界激活的天灾事件
                if (data.isEventActive(3)) activeSpecialEvents.add(3); // 沙暴
                if (data.isEventActive(4)) activeSpecialEvents.add(4); // 冰雪陨石
                if (data.isEventActive(5)) activeSpecialEvents.add(5); // 神秘药水陨石
                if (data.isEventActive(6)) activeSpecialEvents.add(6); // 巨型陨石
                if (data.isEventActive(MeteorWorldData.SCULK_METEOR_EVENT)) activeSpecialEvents.add(MeteorWorldData.SCULK_METEOR_EVENT); // 幽匿能量
                if (data.isEventActive(MeteorWorldData.COBWEB_METEOR_EVENT)) activeSpecialEvents.add(MeteorWorldData.COBWEB_METEOR_EVENT); // 蛛网陨石

                // 如果有激活的天灾且随机到生成天灾，则生成天灾陨石
                if (!activeSpecialEvents.isEmpty() && rand.m_188501_() < 0.5f) { // 50%概率生成天灾陨石
                    generateNormalMeteor = false; // 不生成普通流星
                    // Half of all meteors become special while any such event is active, and the
                    // event is then chosen uniformly; with two active events each accounts for 25%
                    // of meteors.
                    int chosenEvent = activeSpecialEvents.get(rand.m_188503_(activeSpecialEvents.size())); // 随机选择一个激活的天灾
                    BlockState specialState = Blocks.f_50069_.m_49966_(); // 默认方块，防止未匹配
                    isSuper = false; // 天灾陨石默认不超级陨石
                    isSuperPlus = false; // 天灾陨石默认不超级加陨石

                    // Each case picks the block and overrides the two tier flags, which start as
                    // false.
                    switch (chosenEvent) {
                        case 3: // 沙暴
                            specialState = rand.m_188499_() ? Blocks.f_49992_.m_49966_() : Blocks.f_50062_.m_49966_(); // 两种方块各50%
                            isSuper = true; // 必定为超级陨石
                            break;
                        case 4: // 冰雪陨石
                            specialState = rand.m_188501_() < 0.7f ? Blocks.f_50126_.m_49966_() : Blocks.f_50127_.m_49966_(); // 70%/30%两种方块
                            isSuper = true; // 必定为超级陨石
                            isSuperPlus = rand.m_188501_() < 0.5f; // 50%概率为超级加陨石
                            break;
                        case 5: // 神秘药水陨石
                            specialState = Blocks.f_50141_.m_49966_();
                            isSuper = rand.m_188501_() < 0.3f; // 30%几率变为超级陨石
                            isSuperPlus = true; // 默认超级加陨石
                            break;
                        case 6: // 巨型陨石
                            specialState = Blocks.f_50080_.m_49966_();
                            isSuper = true; // 巨型陨石默认超级陨石
                            isSuperPlus = true; // 巨型陨石默认超级加陨石
                            break;
                        case MeteorWorldData.SCULK_METEOR_EVENT: // 幽匿能量
                            specialState = Blocks.f_220857_.m_49966_();
                            isSuperPlus = true; // 默认超级加陨石
                            break;
                        case MeteorWorldData.COBWEB_METEOR_EVENT: // 蛛网陨石
                            specialState = Blocks.f_50033_.m_49966_();
                            isSuper = rand.m_188501_() < 0.5f; // 50%几率变为超级陨石
                            break;
                    }
                    // 生成天灾陨石
                    generateMeteor(player, spread, specialState, isSuper, isSuperPlus, data, level, rand);
                }
            }

            // 生成普通流星（如果未被天灾陨石替换）
            if (generateNormalMeteor) {
                // Super-plus is rolled only after super succeeds, so a shower gives 15%
                // super-plus, 15% super only and 70% plain, and an ordinary wave gives 4.5%
                // super-plus, 10.5% super only and 85% plain.
                isSuper = rand.m_188501_() < (isShower ? 0.3 : 0.15); // 普通流星有一定几率变为超级陨石
                isSuperPlus = isSuper && rand.m_188501_() < (isShower ? 0.5 : 0.3);  // 只有超级陨石才有机会变成超级加陨石
                // 根据超级状态选择不同材质的普通陨石
                state = isSuperPlus ? Blocks.f_50080_.m_49966_() : isSuper ? Blocks.f_50134_.m_49966_() : Blocks.f_50069_.m_49966_();
                generateMeteor(player, spread, state, isSuper, isSuperPlus, data, level, rand);
            }
        });
    }

    // 生成陨石的通用方法
    private static void generateMeteor(ServerPlayer player, double spread, BlockState state, boolean isSuper, boolean isSuperPlus,
                                       MeteorWorldData data, Level level, RandomSource random) {
        // The random double minus 0.5 lies in [-0.5, 0.5), so with spread 30 the meteor lands up
        // to 15 blocks from the player on each of x and z.
        double x = player.m_20185_() + (random.m_188500_() - 0.5) * spread; // 随机X坐标偏移
        double z = player.m_20189_() + (random.m_188500_() - 0.5) * spread; // 随机Z坐标偏移
        // Height ignores the player's y, so every meteor in a level starts at the same altitude.
        double y = level.m_151558_() + 100; // 从世界最大高度上方100格处下落
        MeteorEntity meteor = MeteorEntity.create(level, x, y, z, state, isSuper, isSuperPlus);
        // 巨型陨石事件：放大对应陨石并生成粒子
        if (data != null && data.isEventActive(6) && state.m_60713_(Blocks.f_50080_)) {
            // The giant-event check looks only at the block, so while event 6 is active ordinary
            // super-plus meteors, which use the same block, are tripled in scale too.
            meteor.setScale(3.0F);
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123812_, x, y, z, 10, 1.0, 1.0, 1.0, 0.5);
            }
        }
        level.m_7967_(meteor); // 将流星实体添加到世界
    }

    private static void sendStartWarning(Iterable<ServerPlayer> players) {
        players.forEach(player -> {
            player.m_213846_(Component.m_237113_("⚠️ 天空骤然变暗，陨石雨即将降临！"));
            RandomSource random = player.m_9236_().f_46441_;
            // Each player gets a horn variant picked independently with their own level's random
            // source, so players can hear different horns.
            int variantIndex = random.m_188503_(SoundEvents.f_215702_.size());
            var variant = SoundEvents.f_215702_.get(variantIndex);
            SoundEvent hornSound = variant.m_203334_();
            player.m_6330_(hornSound, SoundSource.AMBIENT, 1.0F, 1.0F);
        });
    }

    /**
     * Runs once per shower end: it rolls at most one world event, messages every player, then
     * applies and records the event.
     */
    private static void sendEndMessage(Iterable<ServerPlayer> players) {
        Iterator<ServerPlayer> iterator = players.iterator();
        // With nobody online the method returns before the roll, so no event is triggered and the
        // first-shower flag stays set.
        if (!iterator.hasNext()) return;
        ServerPlayer firstPlayer = iterator.next();
        // The roll and the record use the first player's level data, which need not be the
        // overworld that holds the shower state.
        ServerLevel level = firstPlayer.m_284548_(); // 使用第一个玩家所在的维度
        MeteorWorldData data = MeteorWorldData.get(level);
        if (data == null) return;

        List<Integer> availableEvents = data.getAvailableEvents(); // 未触发的事件
        boolean hasEventTriggered = false;
        int chosenEvent = MeteorWorldData.NO_EVENT_FLAG;
        boolean isFirstMeteorShower = data.isFirstMeteorShower();

        // The first completed shower triggers an event whenever any remain; later showers trigger
        // one with 50% chance, each remaining event equally likely.
        if (isFirstMeteorShower) {
            data.markFirstMeteorShowerComplete();
            // 首次流星雨必定触发事件
            if (!availableEvents.isEmpty()) {
                chosenEvent = availableEvents.get(level.f_46441_.m_188503_(availableEvents.size()));
                hasEventTriggered = true;
            }
        } else if (!availableEvents.isEmpty()) {
            // 50% 概率触发
            if (level.f_46441_.m_188501_() < 0.5f) {
                chosenEvent = availableEvents.get(level.f_46441_.m_188503_(availableEvents.size()));
                hasEventTriggered = true;
            }
        }

        // An event can only be triggered from a non-empty list, so this is true exactly when no
        // events remain.
        boolean allEventsTriggered = availableEvents.isEmpty() && !hasEventTriggered;

        String baseMessage = allEventsTriggered ? "所有事件已全部触发完毕，感谢您的探索！" : (hasEventTriggered ? "陨石雨结束，世界似乎发生了微妙的变化..." : "陨石雨结束，一切归于平静。");

        // Messages go out before the event is applied, so the end message arrives before the event
        // broadcast.
        players.forEach(player -> {
            player.m_213846_(Component.m_237113_(baseMessage));
            if (allEventsTriggered) {
                player.m_213846_(Component.m_237113_("§e请期待后续更新内容！")); // 黄色文字提示
            }
            player.m_6330_(SoundEvents.f_12210_.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
        });

        // Recording happens after applyGlobalEvent, which has already activated and marked the
        // same id in the data it looked up for this level.
        if (hasEventTriggered) {
            // 应用事件（全局）
            applyGlobalEvent(level, chosenEvent);
            // 状态更新（应用事件变化）
            data.activateEvent(chosenEvent);
            data.markEventTriggered(chosenEvent); // 标记为已触发
            data.m_77762_(); // 标记 dirty 保存
        }
    }

    /**
     * Broadcasts one event to every player, runs the one-time effects some events have, and
     * records the event; most cases only broadcast.
     */
    private static void applyGlobalEvent(ServerLevel level, int eventId) {
        if (level == null) return;
        MeteorWorldData data = MeteorWorldData.get(level);
        if (data == null) return;
        data.m_77762_();
        switch (eventId) {
            case 0:  // 生物充满敌意
                data.activateEvent(0);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§c所有生物都变得充满敌意！"), false);
                break;
            case 1:  // 地狱裂缝：在玩家附近生成恶魔
                data.activateEvent(1);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§4地狱的裂缝已打开，恶魔正在涌入！"), false);
                List<ServerPlayer> players = level.m_6907_();
                RandomSource rand = level.f_46441_;
                // Up to 10 spawn attempts, each at a random player of this level; the emptiness
                // check ends the loop at once when the level has no players.
                for (int i = 0; i < 10 && !players.isEmpty(); i++) {  // 生成10个恶魔，每次随机选玩家
                    ServerPlayer player = players.get(rand.m_188503_(players.size()));
                    // The x and z offsets are random in -40 to 39, and the spawn point is 20
                    // blocks above the player's height.
                    BlockPos basePos = player.m_20183_().m_7918_(rand.m_188503_(80) - 40, 0, rand.m_188503_(80) - 40);  // 玩家周围40格范围内
                    EntityType.f_20551_.m_262496_(level, basePos.m_6630_(20), MobSpawnType.EVENT);  // 高空生成，自然掉落
                }
                break;
            case 2:  // 怪物生命力增强
                data.activateEvent(2);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§4怪物的生命力变得异常强大！"), false);
                // 应用生命加成到现有怪物
                for (ServerLevel serverLevel : level.m_7654_().m_129785_()) {  // 遍历所有世界
                    // The boost reaches mobs in every level, not only the one the event was rolled
                    // in.
                    GlobalEventHandlers.applyHealthBoostToExistingMobs(serverLevel);
                }
                break;
            case 3:  // 沙暴
                data.activateEvent(3);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§6沙暴来袭，注意防护！"), false);
                break;
            case 4:  // 冰雪陨石
                data.activateEvent(4);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§b冰雪陨石降临，大地将被冻结！"), false);
                break;
            case 5:  // 神秘药水陨石
                data.activateEvent(5);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§d神秘药水陨石出现！"), false);
                break;
            case 6:  // 巨型陨石
                data.activateEvent(6);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§4巨型陨石来袭，注意躲避！"), false);
                break;
            case 7:  // 玩家攻击力提升
                data.activateEvent(7);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§c所有玩家的攻击力大幅提升！"), false);
                break;
            case MeteorWorldData.PLAYER_HEALTH_BOOST:  // 生命能量灌注
                // The guard means the boost is broadcast and applied to online players only on the
                // first activation; if the event is already active, this case does nothing.
                if (!data.isEventActive(MeteorWorldData.PLAYER_HEALTH_BOOST)) {
                    data.activateEvent(MeteorWorldData.PLAYER_HEALTH_BOOST);
                    level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§a生命能量灌注！所有玩家获得额外生命值！"), false);
                    // 应用加成到在线玩家
                    for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                        // Players in every dimension receive it, each passed with their own level.
                        GlobalEventHandlers.applyHealthBoostIfActive(player, (ServerLevel) player.m_9236_());
                    }
                }
                break;
            case MeteorWorldData.MOB_GEAR_EVENT:  // 怪物武装升级
                data.activateEvent(MeteorWorldData.MOB_GEAR_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§4怪物武装升级！"), false);
                break;
            case MeteorWorldData.ANGRY_ENDERMAN_EVENT:  // 末影暴动
                data.activateEvent(MeteorWorldData.ANGRY_ENDERMAN_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§5末影暴动开始！"), false);
                break;
            case MeteorWorldData.SCULK_METEOR_EVENT:  // 幽匿能量
                data.activateEvent(MeteorWorldData.SCULK_METEOR_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§8幽匿能量降临！"), false);
                break;
            case MeteorWorldData.SKELETON_ZOMBIE_EVENT:  // 骷髅射手强化
                data.activateEvent(MeteorWorldData.SKELETON_ZOMBIE_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§6骷髅射手能力增强！"), false);
                break;
            case MeteorWorldData.SUPER_CREEPER_EVENT:  // 苦力怕危机
                data.activateEvent(MeteorWorldData.SUPER_CREEPER_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§c苦力怕变得异常危险！"), false);
                break;
            case MeteorWorldData.COBWEB_METEOR_EVENT:  // 蛛网陨石
                data.activateEvent(MeteorWorldData.COBWEB_METEOR_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§7蛛网陨石降临！"), false);
                break;
            case MeteorWorldData.ZOMBIE_ENHANCED_EVENT:  // 僵尸类怪物强化
                data.activateEvent(MeteorWorldData.ZOMBIE_ENHANCED_EVENT);
                level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§2僵尸类怪物得到强化！"), false);
                break;
            case MeteorWorldData.CRITICAL_HIT_EVENT:  // 暴击激活
                data.activateEvent(MeteorWorldData.CRITICAL_HIT_EVENT);
                // 确保 server 和玩家列表非空
                if (level.m_7654_() != null && level.m_7654_().m_6846_() != null) {
                    level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§6暴击激活！攻击时有概率触发暴击伤害！"), false);
                }
                break;
            default:
                break;
        }
        // 标记事件为已激活
        data.activateEvent(eventId);
        // The id is recorded after the switch as well, so ids the switch does not list are still
        // activated and marked triggered.
        data.markEventTriggered(eventId);
        data.m_77762_();  // dirty
        // 检查是否所有事件均已触发
        if (data.getAvailableEvents().isEmpty()) {
            // This completion broadcast comes in the same call that uses up the last event; the
            // end message's all-triggered text appears only at a later shower end.
            level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§6所有特殊事件已全部触发完毕！"), false);
            data.markAllEventsCompleted();
        }
    }
}
