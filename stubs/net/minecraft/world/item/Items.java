// Stands in for the host: the vanilla items that the mod names.
package net.minecraft.world.item;

public class Items {
    // the four protector fuels
    public static final Item f_42686_ = item(); // NETHER_STAR
    public static final Item f_42200_ = item(); // COAL_BLOCK
    public static final Item f_42413_ = item(); // COAL
    public static final Item f_42414_ = item(); // CHARCOAL
    // swords: wooden, stone, golden, iron, diamond, netherite
    public static final Item f_42420_ = item();
    public static final Item f_42425_ = item();
    public static final Item f_42430_ = item();
    public static final Item f_42383_ = item();
    public static final Item f_42388_ = item();
    public static final Item f_42393_ = item();
    // armour, each as helmet, chestplate, leggings, boots: leather, chainmail, iron, diamond, golden, netherite
    public static final Item f_42407_ = item();
    public static final Item f_42408_ = item();
    public static final Item f_42462_ = item();
    public static final Item f_42463_ = item();
    public static final Item f_42464_ = item();
    public static final Item f_42465_ = item();
    public static final Item f_42466_ = item();
    public static final Item f_42467_ = item();
    public static final Item f_42468_ = item();
    public static final Item f_42469_ = item();
    public static final Item f_42470_ = item();
    public static final Item f_42471_ = item();
    public static final Item f_42472_ = item();
    public static final Item f_42473_ = item();
    public static final Item f_42474_ = item();
    public static final Item f_42475_ = item();
    public static final Item f_42476_ = item();
    public static final Item f_42477_ = item();
    public static final Item f_42478_ = item();
    public static final Item f_42479_ = item();
    public static final Item f_42480_ = item();
    public static final Item f_42481_ = item();
    public static final Item f_42482_ = item();
    public static final Item f_42483_ = item();

    private static Item item() {
        return new Item(new Item.Properties());
    }
}
