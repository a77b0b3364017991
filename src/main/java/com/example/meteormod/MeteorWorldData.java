/*
 * Keeps the meteor event state that is saved with the world: which event ids exist, which have
 * been triggered, which are active, the completion and notice flags, a global disable switch, the
 * shower timer fields and custom shower delays. get fetches the instance through m_164861_ under
 * the fixed DATA_NAME key and hands it load and the no-arg constructor as the two ways to build
 * it. m_7176_ writes every field back under the same keys that load reads. Every instance method
 * that changes a field calls m_77762_ after the change. Completion is decided by checkCompletion
 * from getAvailableEvents, and shouldShowCompletion turns that flag into a single true result.
 */
package com.example.meteormod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MeteorWorldData extends SavedData {
    /**
     * -1 means no event: markEventTriggered and activateEvent both ignore it. Ids 0 to 7 have no
     * named constant and are added in the constructor loop, while 8 to 18 are the named constants.
     */
    public static final int NO_EVENT_FLAG = -1;
    public static final int METEOR_SHOWER_EVENT = 8;
    public static final int DISABLED_FLAG = 9;
    public static final int PLAYER_HEALTH_BOOST = 10;
    public static final int MOB_GEAR_EVENT = 11;
    public static final int ANGRY_ENDERMAN_EVENT = 12;
    public static final int SCULK_METEOR_EVENT = 13;
    public static final int ANGRY_ENDERMAN_DURATION = 6000;

    /**
     * This is separate from the DISABLED_FLAG entry in activeEvents, and isMeteorShowerAllowed
     * needs both of them to be off.
     */
    private boolean globallyDisabled = false;

    public static final int SKELETON_ZOMBIE_EVENT = 14;
    public static final int SUPER_CREEPER_EVENT = 15;
    public static final int COBWEB_METEOR_EVENT = 16;
    public static final int ZOMBIE_ENHANCED_EVENT = 17;
    public static final int CRITICAL_HIT_EVENT = 18;

    /**
     * Returns true at most once per completion: the first call after hasCompletedAllEvents turns
     * true also sets hasShownCompletion, so later calls return false until resetForDragon or
     * markAllEventsCompleted clears it.
     */
    public boolean shouldShowCompletion() {
        if (hasCompletedAllEvents && !hasShownCompletion) {
            hasShownCompletion = true;
            m_77762_();
            return true;
        }
        return false;
    }

    /**
     * Both stay -1 until setCustomShowerDelay or load supplies a value, and the setter stores min
     * and max as given without checking their order.
     */
    private int customMinShowerDelay = -1;
    private int customMaxShowerDelay = -1;

    /**
     * This is the storage key get passes, whichever Level it was given.
     */
    private static final String DATA_NAME = "meteor_global_data";

    private boolean hasCompletedAllEvents = false;
    private boolean hasShownCompletion = false; // 是否已显示完成通知
    private boolean firstMeteorShower = true;
    private int nextShowerCountdown = 0; // 下一次陨石雨倒计时（ticks）
    private int currentShowerTimer = 0;  // 当前陨石雨计时器（ticks）
    private boolean meteorShowerActive = false; // 陨石雨是否激活

    /**
     * allEvents is filled only by the constructor and is never saved, so load gets it by
     * constructing. triggeredEvents and activeEvents are saved as int arrays.
     */
    private final Set<Integer> allEvents = new HashSet<>();
    private final Set<Integer> triggeredEvents = new HashSet<>();
    private final Set<Integer> activeEvents = new HashSet<>();

    public void setGloballyDisabled(boolean disabled) {
        this.globallyDisabled = disabled;
        m_77762_();
    }

    public boolean isGloballyDisabled() {
        return globallyDisabled;
    }

    public int getCustomMinShowerDelay() {
        return customMinShowerDelay;
    }

    public int getCustomMaxShowerDelay() {
        return customMaxShowerDelay;
    }

    public void setCustomShowerDelay(int min, int max) {
        this.customMinShowerDelay = min;
        this.customMaxShowerDelay = max;
        m_77762_();
    }

    /**
     * Registers 19 ids: 0 to 7 in the loop, then 8 through 18. Both load and get's fallback build
     * through here.
     */
    public MeteorWorldData() {
        // 初始化所有事件 (8是陨石雨，9是禁用标识)
        for (int i = 0; i <= 7; i++) {
            allEvents.add(i);
        }
        allEvents.add(METEOR_SHOWER_EVENT); // 添加陨石雨事件
        allEvents.add(DISABLED_FLAG);       // 添加禁用标识
        allEvents.add(PLAYER_HEALTH_BOOST); // 玩家生命值提升事件
        allEvents.add(MOB_GEAR_EVENT); // MOB装备升级事件
        allEvents.add(ANGRY_ENDERMAN_EVENT); // 愤怒末影人事件
        allEvents.add(SCULK_METEOR_EVENT); // 潜匿陨石事件
        allEvents.add(SKELETON_ZOMBIE_EVENT);
        allEvents.add(SUPER_CREEPER_EVENT);
        allEvents.add(COBWEB_METEOR_EVENT);
        allEvents.add(ZOMBIE_ENHANCED_EVENT);
        allEvents.add(CRITICAL_HIT_EVENT);
    }

    public boolean isFirstMeteorShower() {
        return firstMeteorShower;
    }

    public void markFirstMeteorShowerComplete() {
        this.firstMeteorShower = false;
        m_77762_();
    }

    public boolean hasCompletedAllEvents() {
        return hasCompletedAllEvents;
    }

    /**
     * Complete means that no id other than 8 or 9 is left untriggered. For example, once all 17
     * such ids are triggered, getAvailableEvents is empty and the flag becomes true. It turns
     * false again after clearTriggeredEvents.
     */
    public void checkCompletion() {
        hasCompletedAllEvents = getAvailableEvents().isEmpty();
        m_77762_();
    }

    /**
     * This also clears DISABLED_FLAG, then re-adds only METEOR_SHOWER_EVENT, so
     * isMeteorShowerAllowed becomes true unless globallyDisabled is set. Timers, custom delays and
     * globallyDisabled are left as they were.
     */
    public void resetForDragon() {
        // 清除所有已触发的事件
        triggeredEvents.clear();
        // 清除所有活动效果
        activeEvents.clear();
        // 重置完成状态
        hasCompletedAllEvents = false;
        hasShownCompletion = false;
        // 重置首次陨石雨标志
        firstMeteorShower = true;
        // 激活陨石雨事件
        activeEvents.add(METEOR_SHOWER_EVENT);
        // 标记数据需要保存
        m_77762_();
    }

    /**
     * Builds a new list from allEvents, leaving out triggered ids and also 8 and 9, so those two
     * can never be picked here.
     */
    public List<Integer> getAvailableEvents() {
        return allEvents.stream()
                .filter(event -> !triggeredEvents.contains(event)
                        && event != METEOR_SHOWER_EVENT
                        && event != DISABLED_FLAG)
                .collect(Collectors.toList());
    }

    public void markEventTriggered(int eventId) {
        if (eventId != NO_EVENT_FLAG) {
            triggeredEvents.add(eventId);
            m_77762_();
        }
    }

    /**
     * Adds every id, 8 and 9 included, to triggeredEvents. getAvailableEvents filters those two
     * anyway, so the list comes out empty, which matches the flag set here.
     */
    public void markAllEventsCompleted() {
        hasCompletedAllEvents = true;
        hasShownCompletion = false; // 重置显示状态
        triggeredEvents.addAll(allEvents); // 标记所有事件为已触发
        m_77762_();
    }

    public void resetPlayerHealthBoost() {
        activeEvents.remove(PLAYER_HEALTH_BOOST);
        m_77762_();
    }

    /**
     * Ids outside allEvents, such as 19, are ignored. DISABLED_FLAG also passes this check, while
     * addDisabledFlag adds it directly.
     */
    public void activateEvent(int eventId) {
        if (eventId != NO_EVENT_FLAG && allEvents.contains(eventId)) {
            activeEvents.add(eventId);
            m_77762_();
        }
    }

    public void clearTriggeredEvents() {
        triggeredEvents.clear();
        m_77762_();
    }

    public void addDisabledFlag() {
        activeEvents.add(DISABLED_FLAG);
        m_77762_();
    }

    public boolean isDisabled() {
        return activeEvents.contains(DISABLED_FLAG);
    }

    /**
     * Replaces ':' with '_' in the id string, so an id written a:b gives meteor_data_a_b.
     */
    private static String getDataName(ServerLevel level) {
        return "meteor_data_" + level.m_46472_().m_135782_().toString().replace(':', '_');
    }

    /**
     * Returns null for any Level that is not a ServerLevel, so callers must handle null.
     */
    public static MeteorWorldData get(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        return serverLevel.m_7654_().m_129783_().m_8895_()
                .m_164861_(MeteorWorldData::load,
                        MeteorWorldData::new,
                        DATA_NAME);
    }

    /**
     * Starts from a constructed instance so that allEvents and the field defaults are in place. It
     * then adds the saved ids into the sets and overwrites each flag and timer from the tag.
     */
    public static MeteorWorldData load(CompoundTag nbt) {
        MeteorWorldData data = new MeteorWorldData();
        int[] triggered = nbt.m_128465_("TriggeredEvents");
        for (int event : triggered) {
            data.triggeredEvents.add(event);
        }

        int[] events = nbt.m_128465_("ActiveEvents");
        for (int event : events) {
            data.activeEvents.add(event);
        }

        data.hasCompletedAllEvents = nbt.m_128471_("Completed");
        data.hasShownCompletion = nbt.m_128471_("Shown"); // 加载显示状态
        data.firstMeteorShower = nbt.m_128471_("FirstMeteor");
        data.globallyDisabled = nbt.m_128471_("GloballyDisabled");
        data.nextShowerCountdown = nbt.m_128451_("NextShowerCountdown");
        data.currentShowerTimer = nbt.m_128451_("CurrentShowerTimer");
        data.meteorShowerActive = nbt.m_128471_("MeteorShowerActive");
        // 加载自定义延迟
        if (nbt.m_128441_("CustomMinShowerDelay")) {
            // The custom delays are read only when m_128441_ returns true for their key, so a tag
            // without them leaves -1.
            data.customMinShowerDelay = nbt.m_128451_("CustomMinShowerDelay");
        }
        if (nbt.m_128441_("CustomMaxShowerDelay")) {
            data.customMaxShowerDelay = nbt.m_128451_("CustomMaxShowerDelay");
        }
        return data;
    }


    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        // Writes every field under the key load reads. The custom delays are written even at -1,
        // so load restores -1.
        compound.m_128385_("ActiveEvents", activeEvents.stream().mapToInt(i -> i).toArray());
        compound.m_128385_("TriggeredEvents", triggeredEvents.stream().mapToInt(i -> i).toArray());
        compound.m_128379_("Completed", hasCompletedAllEvents);
        compound.m_128379_("Shown", hasShownCompletion); // 保存显示状态
        compound.m_128379_("FirstMeteor", firstMeteorShower);
        compound.m_128379_("GloballyDisabled", globallyDisabled);
        compound.m_128405_("NextShowerCountdown", nextShowerCountdown);
        compound.m_128405_("CurrentShowerTimer", currentShowerTimer);
        compound.m_128379_("MeteorShowerActive", meteorShowerActive);
        compound.m_128405_("CustomMinShowerDelay", customMinShowerDelay);
        compound.m_128405_("CustomMaxShowerDelay", customMaxShowerDelay);
        return compound;
    }

    public boolean isEventActive(int event) {
        return activeEvents.contains(event);
    }

    public void clearActiveEvents() {
        activeEvents.clear();
        m_77762_();
    }

    /**
     * Returns a copy, so changes made by the caller do not reach activeEvents.
     */
    public Set<Integer> getActiveEvents() {
        return new HashSet<>(activeEvents);
    }

    // 检查是否允许陨石雨
    public boolean isMeteorShowerAllowed() {
        // All three must hold. A fresh instance has no active ids, so this returns false until id
        // 8 is activated, for example by resetForDragon.
        return !globallyDisabled &&
                !activeEvents.contains(DISABLED_FLAG) &&
                activeEvents.contains(METEOR_SHOWER_EVENT);
    }

    // 陨石雨计时器相关方法
    public int getNextShowerCountdown() {
        return nextShowerCountdown;
    }

    /**
     * This class never decrements the value itself; it changes only through this setter and load.
     */
    public void setNextShowerCountdown(int countdown) {
        this.nextShowerCountdown = countdown;
        m_77762_();
    }

    public int getCurrentShowerTimer() {
        return currentShowerTimer;
    }

    public void setCurrentShowerTimer(int timer) {
        this.currentShowerTimer = timer;
        m_77762_();
    }

    public boolean isMeteorShowerActive() {
        return meteorShowerActive;
    }

    public void setMeteorShowerActive(boolean active) {
        this.meteorShowerActive = active;
        m_77762_();
    }
}
