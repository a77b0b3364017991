/*
 * Declares the mod's settings schema for Forge's config system: one static initializer defines
 * every option's key, default and allowed range on BUILDER, grouped into five sections by push/pop
 * pairs, then freezes the result into SPEC. Each public field is a handle whose value comes from
 * the loaded config rather than being stored here, so other code reads values through these fields
 * while SPEC is the object a config loader works with.
 */
package com.example.meteormod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    /**
     * Shared builder for every define call in the static block; the section a key lands in depends
     * on which push is open when it is defined.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last in the static block, once every option has been defined on BUILDER.
     */
    public static final ForgeConfigSpec SPEC;
    
    // 防护装置配置
    public static final ForgeConfigSpec.IntValue PROTECTION_RADIUS;
    public static final ForgeConfigSpec.IntValue FUEL_DURATION;
    public static final ForgeConfigSpec.BooleanValue PROTECT_CHESTS;
    
    // 骷髅射击配置
    public static final ForgeConfigSpec.DoubleValue SKELETON_UPGRADE_CHANCE;
    
    // 苦力怕配置
    public static final ForgeConfigSpec.DoubleValue CREEPER_SURVIVE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CREEPER_DOUBLE_EXPLODE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CREEPER_CHARGED_MULTIPLIER;
    
    // 箭矢配置
    public static final ForgeConfigSpec.DoubleValue ARROW_ARMOR_IGNORE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ARROW_SPEED_BOOST;
    public static final ForgeConfigSpec.DoubleValue SKELETON_RAPID_FIRE_CHANCE;
    public static final ForgeConfigSpec.IntValue MAX_ARROWS_PER_SHOT;
    public static final ForgeConfigSpec.IntValue ARROW_SPAWN_DELAY;
    
    // 性能配置
    public static final ForgeConfigSpec.IntValue MAX_EXPLOSION_POWER;
    public static final ForgeConfigSpec.IntValue MAX_EXPLOSION_PARTICLES;
    public static final ForgeConfigSpec.IntValue EXPLOSION_COOLDOWN;
    
    // 事件配置
    public static final ForgeConfigSpec.DoubleValue COBWEB_METEOR_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ZOMBIE_ENHANCE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ARROW_NEGATIVE_EFFECT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CREEPER_CHARGED_CHANCE;
    
    // 暴击事件配置
    public static final ForgeConfigSpec.DoubleValue CRITICAL_HIT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CRITICAL_DOUBLE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CRITICAL_TRIPLE_CHANCE;
    
    static {
        // Each push is closed by a pop before the next one opens, so keys get one-level paths such
        // as meteor_protection.protectionRadius; a missing pop would nest the following sections
        // inside this one.
        BUILDER.push("meteor_protection");
        
        PROTECTION_RADIUS = BUILDER
                .comment("保护装置范围 (默认32格)")
                .defineInRange("protectionRadius", 32, 16, 64);
        
        // Counted in minutes: the default 10080 is 7 × 24 × 60, the lower bound 60 is one hour and
        // the upper bound 43200 is 30 days.
        FUEL_DURATION = BUILDER
                .comment("每个下界之星提供的燃料时间 (单位:分钟, 默认10080分钟=7天)")
                .defineInRange("fuelDuration", 10080, 60, 43200);
        
        PROTECT_CHESTS = BUILDER
                .comment("是否保护容器内容物")
                .define("protectChestContents", true);
        
        BUILDER.pop();
        
        // 暴击事件配置
        BUILDER.push("critical_hit_event");
        
        CRITICAL_HIT_CHANCE = BUILDER
                .comment("暴击事件触发概率 (默认0.3)")
                .defineInRange("criticalHitChance", 0.3, 0.0, 1.0);
        
        // This share and the triple share below are separate keys, each checked only against
        // 0.0..1.0; their defaults 0.7 and 0.3 add up to 1.0.
        CRITICAL_DOUBLE_CHANCE = BUILDER
                .comment("双倍暴击在暴击中的比例 (默认0.7)")
                .defineInRange("criticalDoubleChance", 0.7, 0.0, 1.0);
        
        CRITICAL_TRIPLE_CHANCE = BUILDER
                .comment("三倍暴击在暴击中的比例 (默认0.3)")
                .defineInRange("criticalTripleChance", 0.3, 0.0, 1.0);
        
        BUILDER.pop();
        
        // 事件配置
        BUILDER.push("new_events");
        
        COBWEB_METEOR_CHANCE = BUILDER
                .comment("蜘蛛网陨石事件触发概率")
                .defineInRange("cobwebMeteorChance", 0.25, 0.0, 1.0);
        
        ZOMBIE_ENHANCE_CHANCE = BUILDER
                .comment("僵尸强化事件触发概率")
                .defineInRange("zombieEnhanceChance", 0.3, 0.0, 1.0);
        
        ARROW_NEGATIVE_EFFECT_CHANCE = BUILDER
                .comment("骷髅/僵尸箭矢附带负面效果的概率")
                .defineInRange("arrowNegativeEffectChance", 0.4, 0.0, 1.0);
        
        // Though declared among the arrow fields, this key and those after it up to the next pop
        // are defined while new_events is open, so they sit under that section, e.g.
        // new_events.maxArrowsPerShot.
        SKELETON_RAPID_FIRE_CHANCE = BUILDER
                .comment("骷髅连续射击的概率")
                .defineInRange("skeletonRapidFireChance", 0.4, 0.0, 1.0);
        
        MAX_ARROWS_PER_SHOT = BUILDER
                .comment("每次连续射击最多生成的箭矢数量")
                .defineInRange("maxArrowsPerShot", 12, 3, 15);
        
        // Measured in game ticks, so at 20 ticks per second the range 1..3 means 50 to 150
        // milliseconds between arrows.
        ARROW_SPAWN_DELAY = BUILDER
                .comment("箭矢生成之间的最小延迟（刻）")
                .defineInRange("arrowSpawnDelay", 1, 1, 3);
        
        SKELETON_UPGRADE_CHANCE = BUILDER
                .comment("骷髅射出药水箭的概率 (默认0.3)")
                .defineInRange("skeletonUpgradeChance", 0.3, 0.0, 1.0);
        
        CREEPER_SURVIVE_CHANCE = BUILDER
                .comment("苦力怕爆炸后存活的概率 (默认0.4)")
                .defineInRange("creeperSurviveChance", 0.4, 0.0, 1.0);
        
        CREEPER_DOUBLE_EXPLODE_CHANCE = BUILDER
                .comment("普通苦力怕触发两次爆炸的概率")
                .defineInRange("creeperDoubleExplodeChance", 0.4, 0.0, 1.0);
        
        // A multiplier rather than a chance, hence the range 1.0..100.0 instead of the 0.0..1.0
        // used by the options around it.
        CREEPER_CHARGED_MULTIPLIER = BUILDER
                .comment("闪电苦力怕爆炸威力倍率")
                .defineInRange("creeperChargedMultiplier", 60.0, 1.0, 100.0);
        
        ARROW_ARMOR_IGNORE_CHANCE = BUILDER
                .comment("骷髅/僵尸发射无视护甲箭的概率")
                .defineInRange("arrowArmorIgnoreChance", 0.25, 0.0, 1.0);
        
        ARROW_SPEED_BOOST = BUILDER
                .comment("骷髅/僵尸射箭速度提升倍率")
                .defineInRange("arrowSpeedBoost", 2.25, 1.0, 5.0);
        
        BUILDER.pop();
        
        // 苦力怕配置
        BUILDER.push("creeper_settings");
        
        // The only option in creeper_settings; the other creeper options are defined under
        // new_events.
        CREEPER_CHARGED_CHANCE = BUILDER
                .comment("普通苦力怕生成时变为闪电苦力怕的概率")
                .defineInRange("creeperChargedChance", 0.2, 0.0, 1.0);
        
        BUILDER.pop();
        
        // 性能配置
        BUILDER.push("explosion_settings");
        
        MAX_EXPLOSION_POWER = BUILDER
                .comment("最大爆炸威力（防止过大爆炸导致卡顿）")
                .defineInRange("maxExplosionPower", 30, 1, 100);
        
        MAX_EXPLOSION_PARTICLES = BUILDER
                .comment("最大爆炸粒子数量")
                .defineInRange("maxExplosionParticles", 20, 1, 100);
        
        // In ticks: the upper bound 100 is 5 seconds at 20 ticks per second, and 0 is allowed.
        EXPLOSION_COOLDOWN = BUILDER
                .comment("爆炸冷却时间（刻）")
                .defineInRange("explosionCooldown", 5, 0, 100);
        
        BUILDER.pop();
        
        // Built only after the last pop, so every section is closed and every option defined above
        // is part of the spec.
        SPEC = BUILDER.build();
    }
}
