// Stands in for the host: the data run's start (loads the mod, posts GatherDataEvent, runs the providers).
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    /** args[0] is the output folder (default "src/generated/resources"); server and client data are both generated. */
    public static void main(String[] args) {
        Path output = Path.of(args.length > 0 ? args[0] : "src/generated/resources").toAbsolutePath();
        ModLoader.load(Dist.CLIENT, Path.of("run").toAbsolutePath());
        DataGenerator generator = new DataGenerator(new PackOutput(output));
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, true, true));
        generator.run();
        System.out.println("Data written to " + output);
    }
}
