// Stands in for the host: an entity with health, attributes, effects and equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /** The type's default, as EntityAttributeModificationEvent left it. */
    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        // An attribute the type lacks is created here, where Minecraft gives null.
        return attributes.computeIfAbsent(attribute,
                key -> new AttributeInstance(EntityAttributeModificationEvent.baseValue(m_6095_(), key)));
    }

    public float m_21223_() { // getHealth
        return health;
    }

    public void m_21153_(float health) { // setHealth
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21233_() { // getMaxHealth
        return (float) m_21051_(Attributes.f_22276_).getValue();
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !dead;
    }

    /** LivingAttackEvent, then LivingHurtEvent (whose amount is taken), then LivingDeathEvent at no health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        // Armour and invulnerability time are not applied here; Minecraft reduces the damage
        // before taking it from health.
        m_21153_(health - hurt.getAmount());
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            dead = true;
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        // Replaces any effect of the same kind and always returns true, where Minecraft may merge
        // the two or refuse the effect.
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public ItemStack m_21205_() { // getMainHandItem
        return equipment.getOrDefault(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        equipment.put(slot, stack);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** False when a solid block lies on the line between the two entities' eyes. */
    public boolean m_142582_(Entity other) { // hasLineOfSight
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        // Samples four points per block of distance with no range limit, where Minecraft casts one
        // ray and gives false beyond 128 blocks.
        int steps = (int) Math.ceil(Math.sqrt(m_20280_(other)) * 4);
        Vec3 step = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_()).m_82546_(from).m_82490_(1.0 / steps);
        for (int i = 1; i < steps; i++) {
            BlockPos pos = BlockPos.m_274561_(from.f_82479_ + step.f_82479_ * i, from.f_82480_ + step.f_82480_ * i, from.f_82481_ + step.f_82481_ * i);
            if (m_9236_().m_8055_(pos).m_60804_(m_9236_(), pos)) {
                return false;
            }
        }
        return true;
    }
}
