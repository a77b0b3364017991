// Stands in for the host: a mod's config file, which the host loads and reloads when it is edited.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type {
        COMMON
    }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private final IEventBus modBus;
    private Path file;
    private String lastContent;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName, IEventBus modBus) {
        this.spec = spec;
        this.fileName = fileName;
        this.modBus = modBus;
    }

    public String getFileName() {
        return fileName;
    }

    /** Host side: reads configDir/fileName (written with its defaults when missing), corrects it, posts Loading. */
    public void load(Path configDir) {
        file = configDir.resolve(fileName);
        read();
        modBus.post(new ModConfigEvent.Loading(this));
    }

    /** Host side, every server tick: reads the file again and posts Reloading when it was edited. */
    public void reloadIfChanged() {
        if (file != null && !content().equals(lastContent)) {
            read();
            modBus.post(new ModConfigEvent.Reloading(this));
        }
    }

    private String content() {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void read() {
        CommentedConfig config = CommentedConfig.inMemory();
        lastContent = content();
        TomlFormat.instance().createParser().parse(lastContent, config, ParsingMode.REPLACE);
        if (spec.correctAndLoad(config)) {
            lastContent = TomlFormat.instance().createWriter().writeToString(config);
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, lastContent);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
