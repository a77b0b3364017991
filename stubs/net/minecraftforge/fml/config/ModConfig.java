// Stands in for the host: Forge's mod config file, which the host loads and watches for edits.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    /** Coarsest common file-time granularity: an edit this soon after a read may keep the same time. */
    private static final long RACY_MILLIS = 2000;

    public enum Type { COMMON, CLIENT, SERVER }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private final IEventBus modBus;
    private Path file;
    private FileTime lastTime;
    private long lastSize;
    private byte[] lastContent;
    private boolean racy;

    /** The type is accepted as the host's is; this stand-in loads every type the same way. */
    public ModConfig(Type type, ForgeConfigSpec spec, String fileName, IEventBus modBus) {
        this.spec = spec;
        this.fileName = fileName;
        this.modBus = modBus;
    }

    public String getFileName() {
        return fileName;
    }

    /** Host side: reads configDir/fileName (written with defaults when missing), corrects it, posts Loading. */
    public synchronized void load(Path configDir) {
        file = configDir.resolve(fileName);
        try {
            read();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load config file " + file, e);
        } catch (ParsingException e) {
            throw new IllegalStateException("Cannot parse config file " + file, e);
        }
        modBus.post(new ModConfigEvent.Loading(this));
    }

    /** Host side, every server tick: reads the file again and posts Reloading when it was edited. */
    public synchronized void reloadIfChanged() {
        if (file == null) {
            return;
        }
        try {
            if (!changedOnDisk()) {
                return;
            }
            read();
        } catch (IOException | ParsingException e) {
            System.err.println("Cannot reload config file " + file + ", keeping the previous values: " + e);
            return;
        }
        modBus.post(new ModConfigEvent.Reloading(this));
    }

    private void read() throws IOException {
        CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        try {
            BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
            byte[] content = Files.readAllBytes(file);
            remember(attributes, content);
            TomlFormat.instance().createParser()
                    .parse(new String(content, StandardCharsets.UTF_8), config, ParsingMode.REPLACE);
        } catch (NoSuchFileException e) {
            // Written below, every value being missing.
        }
        if (spec.correctAndLoad(config)) {
            byte[] content = TomlFormat.instance().createWriter().writeToString(config).getBytes(StandardCharsets.UTF_8);
            Files.createDirectories(file.getParent());
            Files.write(file, content);
            remember(null, content); // the next check compares the content once and takes the file's time
        }
    }

    private boolean changedOnDisk() throws IOException {
        BasicFileAttributes attributes;
        try {
            attributes = Files.readAttributes(file, BasicFileAttributes.class);
        } catch (NoSuchFileException e) {
            return true; // deleted: written again with defaults
        }
        if (!racy && attributes.lastModifiedTime().equals(lastTime) && attributes.size() == lastSize) {
            return false;
        }
        byte[] content = Files.readAllBytes(file);
        if (!Arrays.equals(content, lastContent)) {
            return true;
        }
        remember(attributes, content);
        return false;
    }

    /** attributes are read before content, so an edit in between shows up as a new time on the next check. */
    private void remember(BasicFileAttributes attributes, byte[] content) {
        lastTime = attributes == null ? null : attributes.lastModifiedTime();
        lastSize = attributes == null ? -1 : attributes.size();
        lastContent = content;
        racy = lastTime == null || System.currentTimeMillis() < lastTime.toMillis() + RACY_MILLIS;
    }
}
