/*
 * Sets up the mod: static DeferredRegisters declare the meteor entity, two blocks, one block
 * entity type and three items, and the constructor attaches them and the event handlers to the mod
 * and Forge buses. At server start, the handler copies any stored custom shower interval from the
 * world data into MeteorEventHandler's static delays. It also seeds a first countdown and switches
 * on the shower event. The meteorinterval command either writes a new interval to both the world
 * data and those static fields, or reports the current one. Right-clicking a protector block with
 * one of four items adds fuel to its block entity, and crafting the protector tries to grant an
 * advancement.
 */
package com.example.meteormod;

import com.example.meteormod.block.MeteorOreBlock;
import com.example.meteormod.block.MeteorProtectorBlock;
import com.example.meteormod.block.MeteorProtectorBlockEntity;
import com.example.meteormod.config.Config;
import com.example.meteormod.entity.MeteorEntity;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * FML builds one instance of this class when it loads the mod whose id is MODID, and the
 * constructor below is where all registration is wired.
 */
@Mod(MeteorMod.MODID)
public class MeteorMod {
    /**
     * Also the namespace of every DeferredRegister entry, and it matches the namespace written
     * literally in PROTECTOR_CRAFTED_ADVANCEMENT.
     */
    public static final String MODID = "meteormod";
    /**
     * Assigned only in onServerStarting and returned by getServer; it is null until the first
     * server starts, and onServerStopping does not clear it.
     */
    private static MinecraftServer server;

    /**
     * Each DeferredRegister only collects suppliers here; entries are created after the
     * constructor attaches the register to the mod bus, so RegistryObject.get() must not be called
     * before registration has run.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    // 进度标识符
    public static final net.minecraft.resources.ResourceLocation PROTECTOR_CRAFTED_ADVANCEMENT =
            net.minecraft.resources.ResourceLocation.parse("meteormod:recipes/protector_crafted");

    @SubscribeEvent
    public void onCommonSetup(final FMLCommonSetupEvent event) {
    }

    // 实体注册
    public static final RegistryObject<EntityType<MeteorEntity>> METEOR = ENTITY_TYPES.register("meteor",
            () -> EntityType.Builder.<MeteorEntity>m_20704_(MeteorEntity::new, MobCategory.MISC)
                    .m_20699_(0.98f, 0.98f)
                    .m_20702_(10)
                    .m_20717_(20)
                    .m_20712_("meteor"));

    // 方块注册
    public static final RegistryObject<Block> METEOR_PROTECTOR = BLOCKS.register("meteor_protector",
            () -> new MeteorProtectorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283743_)
                    .m_60913_(4.0F, 1200.0F)
                    .m_60953_(state -> 7)
                    .m_60999_()
                    .m_60971_((state, world, pos) -> true)
                    .m_60924_((state, world, pos) -> true)
                    .m_60955_()));

    /**
     * Its supplier runs at registration time; METEOR_ORE_ITEM's supplier calls METEOR_ORE.get()
     * and therefore needs this block to exist first.
     */
    public static final RegistryObject<Block> METEOR_ORE = BLOCKS.register("meteor_ore",
            () -> new MeteorOreBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(3.0F, 3.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56742_)));

    // 物品注册
    public static final RegistryObject<Item> METEOR_ORE_ITEM = ITEMS.register("meteor_ore",
            () -> new BlockItem(METEOR_ORE.get(), new Item.Properties()));

    /**
     * Plain item with default properties; it is the output of both cooking recipes in
     * MeteorRecipeProvider and goes into its own creative tab.
     */
    public static final RegistryObject<Item> METEOR_INGOT = ITEMS.register("meteor_ingot",
            () -> new Item(new Item.Properties()));

    // 方块实体注册
    public static final RegistryObject<BlockEntityType<MeteorProtectorBlockEntity>> METEOR_PROTECTOR_ENTITY =
            BLOCK_ENTITIES.register("meteor_protector_entity",
                    () -> BlockEntityType.Builder.m_155273_(MeteorProtectorBlockEntity::new,
                            METEOR_PROTECTOR.get()).m_58966_(null));

    // 方块物品注册
    public static final RegistryObject<Item> METEOR_PROTECTOR_ITEM = ITEMS.register("meteor_protector",
            () -> new BlockItem(METEOR_PROTECTOR.get(), new Item.Properties()));

    /**
     * The config and the four registers are attached to the mod bus here, before any registry
     * event fires; registering on the Forge bus makes this instance's annotated methods receive
     * server, interaction and crafting events.
     */
    public MeteorMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册配置文件
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "meteormod-common.toml");
        // Registering the class object subscribes only its static @SubscribeEvent methods, which
        // here are the two config event handlers.
        modEventBus.register(MeteorMod.class);

        // Once attached, each register creates its entries during the registry events; the item
        // and block-entity suppliers call get() on block entries, so they rely on the blocks being
        // registered before them.
        ENTITY_TYPES.register(modEventBus);
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ITEMS.register(modEventBus);

        modEventBus.addListener(this::addToCreativeTab);
        modEventBus.addListener(this::registerEntityAttributes);
        modEventBus.addListener(GlobalEventHandlers::onEntityAttributes);

        // Subscribes this instance's non-static @SubscribeEvent methods to game events;
        // onRegisterCommands has no annotation, which is why it is added separately below.
        MinecraftForge.EVENT_BUS.register(this);

        // 注册命令事件
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);

        // 注册数据生成事件
        modEventBus.addListener(this::onGatherData);
    }

    /**
     * Registers two literals with the same name, and Brigadier merges them into one node:
     * "meteorinterval" alone reports the interval, and "meteorinterval <minTime> <maxTime>" sets
     * it, both behind the same requires predicate.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        // meteorinterval 命令 - 设置陨石雨间隔时间
        event.getDispatcher().register(Commands.m_82127_("meteorinterval")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("minTime", IntegerArgumentType.integer())
                        .then(Commands.m_82129_("maxTime", IntegerArgumentType.integer())
                                .executes(context -> {
                                    // The integer arguments have no bounds, so any int reaches the
                                    // checks below; the values are ticks.
                                    int minTime = IntegerArgumentType.getInteger(context, "minTime");
                                    int maxTime = IntegerArgumentType.getInteger(context, "maxTime");

                                    // 验证时间范围（1分钟到40分钟）
                                    if (minTime < 1200 || maxTime > 48000) {
                                        // Sends an error to the source and returns 0, the
                                        // command's failure result; nothing is stored.
                                        context.getSource().m_81352_(Component.m_237113_("\u00a7c\u65f6\u95f4\u8303\u56f4\u5fc5\u987b\u57281-40\u5206\u949f\u4e4b\u95f4\uff01"));
                                        return 0;
                                    }

                                    // Rejecting equal values keeps maxTime − minTime at least 1,
                                    // and that difference is what onServerStarting passes to the
                                    // level's random source when it seeds a countdown.
                                    if (minTime >= maxTime) {
                                        context.getSource().m_81352_(Component.m_237113_("\u00a7c\u6700\u5c0f\u65f6\u95f4\u5fc5\u987b\u5c0f\u4e8e\u6700\u5927\u65f6\u95f4\uff01"));
                                        return 0;
                                    }

                                    // The interval is saved in the world data of the ServerLevel
                                    // taken from the command source.
                                    ServerLevel serverLevel = context.getSource().m_81372_();
                                    MeteorWorldData worldData = MeteorWorldData.get(serverLevel);

                                    // If no world data is returned the interval is not persisted,
                                    // but the static fields below are still set, so it applies to
                                    // the running game anyway.
                                    if (worldData != null) {
                                        // 设置自定义间隔时间
                                        worldData.setCustomShowerDelay(minTime, maxTime);
                                    }

                                    // 立即更新静态变量（用于MeteorEventHandler）
                                    MeteorEventHandler.minShowerDelay = minTime;
                                    MeteorEventHandler.maxShowerDelay = maxTime;

                                    // 计算分钟显示
                                    int minMinutes = minTime / 1200;
                                    int maxMinutes = maxTime / 1200;

                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "\u00a7a\u9668\u77f3\u96e8\u95f4\u9694\u65f6\u95f4\u5df2\u8bbe\u7f6e\u4e3a: \u00a7e" + minMinutes + "\u5206\u949f \u00a77\u81f3 \u00a7e" + maxMinutes + "\u5206\u949f \u00a77(\u968f\u673a)"
                                    ), true);

                                    // 重置计时器以立即应用新设置
                                    MeteorEventHandler.resetMeteorShowerTimer();

                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "\u00a7a\u9668\u77f3\u96e8\u8ba1\u65f6\u5668\u5df2\u91cd\u7f6e\uff0c\u65b0\u8bbe\u7f6e\u5c06\u7acb\u5373\u751f\u6548\uff01"
                                    ), true);

                                    // Returning 1 reports success; both rejected paths return 0.
                                    return 1;
                                })))
        );

        // meteorinterval 无参数命令 - 查看当前间隔时间
        event.getDispatcher().register(Commands.m_82127_("meteorinterval")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // 计算分钟显示
                    int minMinutes = MeteorEventHandler.minShowerDelay / 1200;
                    // Uses the same truncating conversion as the setter, so a range of 2000 to
                    // 3000 ticks shows as 1 to 2 minutes.
                    int maxMinutes = MeteorEventHandler.maxShowerDelay / 1200;

                    context.getSource().m_288197_(() -> Component.m_237113_(
                            "\u00a7e\u5f53\u524d\u9668\u77f3\u96e8\u95f4\u9694\u65f6\u95f4: \u00a7a" + minMinutes + "\u5206\u949f \u00a77\u81f3 \u00a7a" + maxMinutes + "\u5206\u949f \u00a77(\u968f\u673a)"
                    ), true);

                    // 显示当前状态
                    if (MeteorEventHandler.isMeteorShowerActive()) {
                        int timeLeft = MeteorEventHandler.getMeteorShowerTimer();
                        // Ticks are divided by 20 and truncated, so 650 remaining ticks show as 32
                        // seconds.
                        int secondsLeft = timeLeft / 20;
                        context.getSource().m_288197_(() -> Component.m_237113_(
                                "\u00a7c\u5f53\u524d\u9668\u77f3\u96e8\u6b63\u5728\u8fdb\u884c\u4e2d\uff0c\u5269\u4f59\u65f6\u95f4: \u00a7e" + secondsLeft + "\u79d2"
                        ), true);
                    } else {
                        // Also in ticks, so a delay of 36000 is reported as 1800 seconds.
                        int nextShower = MeteorEventHandler.getNextShowerDelay();
                        int secondsNext = nextShower / 20;
                        context.getSource().m_288197_(() -> Component.m_237113_(
                                "\u00a7a\u4e0b\u4e00\u6b21\u9668\u77f3\u96e8\u5c06\u5728: \u00a7e" + secondsNext + "\u79d2 \u00a7a\u540e\u5f00\u59cb"
                        ), true);
                    }

                    return 1;
                })
        );
    }

    /**
     * Used only for data generation: recipes are added when the event includes server data and
     * block states when it includes client data, both writing through the generator's pack output.
     */
    private void onGatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();

        // 配方生成
        generator.addProvider(event.includeServer(), new MeteorRecipeProvider(packOutput));

        // 方块状态生成
        generator.addProvider(event.includeClient(), new MeteorBlockStateProvider(packOutput, event.getExistingFileHelper()));
    }

    /**
     * The event fires once for each creative tab being built, and the three independent checks add
     * each item only when its matching tab key comes through.
     */
    private void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(METEOR_PROTECTOR_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256776_) {
            event.m_246326_(METEOR_ORE_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(METEOR_INGOT.get());
        }
    }

    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        // 这里可以注册生物的属性，如果需要的话
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Kept for getServer(); this is the only place the static field is assigned.
        server = event.getServer();

        // Load persistent data
        ServerLevel serverLevel = server.m_129783_();
        // World data is saved with the world, so the interval and countdown survive restarts; a
        // null result skips every step below and leaves MeteorEventHandler's current delays in
        // place.
        MeteorWorldData worldData = MeteorWorldData.get(serverLevel);
        if (worldData != null) {
            // Load meteor shower interval (if custom settings exist, use them)
            if (worldData.getCustomMinShowerDelay() > 0 && worldData.getCustomMaxShowerDelay() > 0) {
                // A stored value of zero or less on either side means there is no custom interval,
                // so both must be positive for the pair to be copied.
                MeteorEventHandler.minShowerDelay = worldData.getCustomMinShowerDelay();
                MeteorEventHandler.maxShowerDelay = worldData.getCustomMaxShowerDelay();
            }

            // 如果倒计时为零且陨石雨未在进行，则设置初始倒计时
            if (worldData.getNextShowerCountdown() == 0 && !worldData.isMeteorShowerActive()) {
                RandomSource random = serverLevel.m_213780_();
                // Seeds the first countdown as minShowerDelay plus a random amount drawn with the
                // span maxShowerDelay − minShowerDelay; with 24000 and 36000 that span is 12000. A
                // saved non-zero countdown, or an active shower, is left alone, so a restart
                // resumes the old schedule.
                int initialDelay = MeteorEventHandler.minShowerDelay +
                        random.m_188503_(MeteorEventHandler.maxShowerDelay - MeteorEventHandler.minShowerDelay);
                worldData.setNextShowerCountdown(initialDelay);
            }

            // Activate global meteor shower event
            if (!worldData.isEventActive(MeteorWorldData.METEOR_SHOWER_EVENT)) {
                // The flag is stored in world data, so later starts find it set and skip this
                // block; m_77762_() is called only on this path.
                worldData.activateEvent(MeteorWorldData.METEOR_SHOWER_EVENT);
                worldData.m_77762_();
            }
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // The protector maps are static and outlive a server, so they are emptied here; otherwise
        // positions from one world would still count when another world is loaded in the same
        // process.
        MeteorProtectionManager.clearAll();
    }

    @SubscribeEvent
    public void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;

        BlockState state = event.getLevel().m_8055_(event.getPos());
        // Only protector blocks whose block entity is a MeteorProtectorBlockEntity are handled;
        // any other block is left to normal interaction.
        if (state.m_60734_() instanceof MeteorProtectorBlock) {
            ItemStack stack = event.getItemStack();
            BlockEntity blockEntity = event.getLevel().m_7702_(event.getPos());

            if (blockEntity instanceof MeteorProtectorBlockEntity protector) {
                // A fuelAmount of 0 means the held item is not fuel, so nothing happens and the
                // event is not canceled.
                int fuelAmount = 0;
                String itemName = "";

                // 检查物品类型并确定燃料值（tick）
                if (stack.m_41720_() == Items.f_42686_) {
                    // Amounts are in ticks: 7 * 24000 = 168000, seven 24000-tick game days.
                    fuelAmount = 7 * 24000;
                    itemName = "7\u5929";
                } else if (stack.m_41720_() == Items.f_42200_) {
                    // 3600 * 2 = 7200 ticks, which is 360 seconds at 20 ticks per second.
                    fuelAmount = 3600 * 2;
                    itemName = "1\u5c0f\u65f6";
                } else if (stack.m_41720_() == Items.f_42413_) {
                    // 40 * 20 = 800 ticks, or 40 seconds at 20 ticks per second.
                    fuelAmount = 40 * 20;
                    itemName = "10\u5206\u949f";
                } else if (stack.m_41720_() == Items.f_42414_) {
                    // 30 * 20 = 600 ticks, or 30 seconds.
                    fuelAmount = 30 * 20;
                    itemName = "5\u5206\u949f";
                }

                if (fuelAmount > 0) {
                    // addFuel reports whether the fuel was taken; the item is used up only on
                    // true, and on false the stack stays untouched.
                    if (protector.addFuel(fuelAmount)) {
                        // 消耗物品
                        stack.m_41774_(1);

                        // 发送反馈消息（动作栏）
                        Player player = event.getEntity();
                        player.m_5661_(
                                Component.m_237113_("\u00a7a\u4fdd\u62a4\u88c5\u7f6e\u5df2\u6fc0\u6d3b\uff01\u00a77(\u71c3\u6599+" + itemName + ")"),
                                true
                        );

                        // 播放音效
                        event.getLevel().m_5594_(null, event.getPos(),
                                SoundEvents.f_11736_,
                                SoundSource.BLOCKS, 1.0F, 1.2F);

                        // 阻止事件
                        event.setCanceled(true);
                        // Canceling with a SUCCESS result means neither the block's nor the item's
                        // own right-click handling runs after the fuel is added.
                        event.setCancellationResult(InteractionResult.SUCCESS);
                    } else {
                        // 燃料已满提示
                        Player player = event.getEntity();
                        // This branch does not cancel, so the click then goes on to the block's
                        // normal handling.
                        player.m_5661_(
                                Component.m_237113_("\u00a7c\u4fdd\u62a4\u88c5\u7f6e\u71c3\u6599\u5df2\u6ee1\uff01"),
                                true
                        );
                    }
                }
            }
        }
    }

    // 进度触发事件：当玩家合成了陨石保护装置时发放进度
    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // 检查是否合成了陨石保护装置物品
        if (event.getCrafting().m_41720_() == MeteorMod.METEOR_PROTECTOR_ITEM.get()) {
            // The advancement is granted only to a ServerPlayer, so any other player type is
            // skipped.
            if (event.getEntity() instanceof ServerPlayer player) {
                grantProtectorAdvancement(player);
            }
        }
    }

    // 配置加载事件处理
    @SubscribeEvent
    public static void onConfigLoading(ModConfigEvent.Loading event) {
        // Reached through the static registration on the mod bus; it only logs the file name.
        System.out.println("MeteorMod config loading: " + event.getConfig().getFileName());
    }

    @SubscribeEvent
    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        System.out.println("MeteorMod config reloaded: " + event.getConfig().getFileName());
    }

    // 辅助方法：为玩家发放进度
    public static void grantProtectorAdvancement(ServerPlayer player) {
        // 获取 Minecraft 服务器实例
        MinecraftServer server = player.m_20194_();
        // grantProtectorAdvancement takes the server from the player, and without one it logs and
        // returns, granting nothing.
        if (server == null) {
            System.out.println("MeteorMod: Server is null, cannot grant advancement");
            return;
        }

        // 获取进度
        Advancement advancement = server.m_129889_().m_136041_(PROTECTOR_CRAFTED_ADVANCEMENT);
        // A null lookup means no advancement with the id PROTECTOR_CRAFTED_ADVANCEMENT is loaded,
        // so it is logged and nothing is granted.
        if (advancement == null) {
            System.out.println("MeteorMod: Advancement not found: " + PROTECTOR_CRAFTED_ADVANCEMENT);
            return;
        }

        System.out.println("MeteorMod: Granting advancement to " + player.m_7755_().getString());
        player.m_8960_().m_135988_(advancement, "has_protector");
    }

    public static MinecraftServer getServer() {
        return server;
    }
}
