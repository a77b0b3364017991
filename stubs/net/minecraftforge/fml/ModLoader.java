// Stands in for the host: the mod loader (finds the mod by META-INF/mods.toml and its classes' annotations).
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private static boolean loaded;

    /** What the class's annotations say: the @Mod id, or a subscriber's mod id, bus and sides. */
    private static class Scan {
        String className;
        String modId;
        String subscriberModId;
        String bus = "FORGE";
        final List<String> sides = new ArrayList<>();
    }

    /**
     * Loads the mod once per JVM: constructs the @Mod class, registers the subscriber classes of
     * this side, fills the registers, loads the configs under gameDir/config and posts the mod
     * bus's setup events.
     */
    public static synchronized void load(Dist dist, Path gameDir) {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            Config toml = new TomlParser().parse(new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8));
            // Only the first entry under mods is read, whereas Forge loads every mod the file
            // lists.
            String modId = toml.<List<Config>>get("mods").get(0).get("modId");
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            List<Scan> scans = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                    scans.add(scan(Files.readAllBytes(file)));
                }
            }
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            for (Scan scan : scans) {
                if (modId.equals(scan.modId)) {
                    Class.forName(scan.className).getDeclaredConstructor().newInstance();
                }
            }
            for (Scan scan : scans) {
                // A subscriber that names no modid keeps the empty string and is skipped here,
                // whereas Forge falls back to the id of the mod whose file holds the class.
                if (modId.equals(scan.subscriberModId) && (scan.sides.isEmpty() || scan.sides.contains(dist.name()))) {
                    (scan.bus.equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(scan.className));
                }
            }
            // RegisterEvent goes out for these four registries only, so entries deferred to
            // MOB_EFFECTS are never created, whereas Forge fires it for every registry.
            modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
            modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            modBus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));
            modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            ModLoadingContext.get().getConfigs().forEach(config -> config.load(gameDir.resolve("config")));
            modBus.post(new EntityAttributeCreationEvent());
            modBus.post(new EntityAttributeModificationEvent());
            // These setup events run one after another on the calling thread, whereas Forge
            // dispatches them in parallel on its mod loading threads.
            modBus.post(new FMLCommonSetupEvent());
            if (dist == Dist.CLIENT) {
                modBus.post(new FMLClientSetupEvent());
            }
            CreativeModeTabs.TABS.keySet().forEach(tab -> modBus.post(new BuildCreativeModeTabContentsEvent(tab)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("The mod could not be loaded", e);
        }
    }

    private static Scan scan(byte[] bytes) {
        Scan scan = new Scan();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                scan.className = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                boolean subscriber = descriptor.equals(SUBSCRIBER);
                if (!subscriber && !descriptor.equals(MOD)) {
                    return null;
                }
                if (subscriber) {
                    scan.subscriberModId = "";
                }
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if (subscriber) {
                            scan.subscriberModId = (String) value;
                        } else {
                            scan.modId = (String) value;
                        }
                    }

                    @Override
                    public void visitEnum(String name, String descriptor, String value) {
                        if ("bus".equals(name)) {
                            scan.bus = value;
                        } else {
                            scan.sides.add(value);
                        }
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return this;
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return scan;
    }
}
