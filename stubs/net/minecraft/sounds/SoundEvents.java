// Stands in for the host: the sounds that the mod names.
package net.minecraft.sounds;

import java.util.List;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final List<Holder<SoundEvent>> f_215702_ = List.of( // GOAT_HORN_SOUND_VARIANTS
            holder("goat_horn.0"), holder("goat_horn.1"), holder("goat_horn.2"), holder("goat_horn.3"));
    public static final Holder<SoundEvent> f_12210_ = holder("note_block.bell");
    public static final SoundEvent f_11736_ = new SoundEvent("beacon.activate");
    public static final SoundEvent f_11996_ = new SoundEvent("gravel.place");
    public static final SoundEvent f_12313_ = new SoundEvent("player.attack.crit");
    public static final SoundEvent f_12599_ = new SoundEvent("zombie.break_wooden_door");

    /**
     * These holders just return the sound and belong to no registry, unlike the game's registered
     * sound holders.
     */
    private static Holder<SoundEvent> holder(String name) {
        SoundEvent sound = new SoundEvent(name);
        return () -> sound;
    }
}
