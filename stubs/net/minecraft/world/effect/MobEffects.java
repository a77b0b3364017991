// Stands in for the host: the status effects that the mod names.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness"); // SLOWNESS
    public static final MobEffect f_19600_ = new MobEffect("strength"); // STRENGTH
    public static final MobEffect f_19603_ = new MobEffect("jump_boost"); // JUMP_BOOST
    public static final MobEffect f_19604_ = new MobEffect("nausea"); // NAUSEA
    public static final MobEffect f_19605_ = new MobEffect("regeneration"); // REGENERATION
    public static final MobEffect f_19609_ = new MobEffect("invisibility"); // INVISIBILITY
    public static final MobEffect f_19610_ = new MobEffect("blindness"); // BLINDNESS
    public static final MobEffect f_19613_ = new MobEffect("weakness"); // WEAKNESS
    public static final MobEffect f_19614_ = new MobEffect("poison"); // POISON
    public static final MobEffect f_19615_ = new MobEffect("wither"); // WITHER
    public static final MobEffect f_19619_ = new MobEffect("glowing"); // GLOWING
    public static final MobEffect f_19620_ = new MobEffect("levitation"); // LEVITATION
    public static final MobEffect f_19621_ = new MobEffect("luck"); // LUCK
}
