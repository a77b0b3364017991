// Stands in for the host: Forge's config specification (builder, typed values, correction of a loaded file).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private volatile boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Host side (called by ModConfig): sets every missing or mistyped value of config to its default,
     * clamps numbers into their range, restores comments, then takes the values so that get() returns
     * them. Returns whether config was changed, that is, whether its file must be written.
     */
    public boolean correctAndLoad(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            changed |= value.correct(config);
        }
        for (ConfigValue<?> value : values) {
            value.take(config);
        }
        loaded = true;
        return changed;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<List<String>> paths = new HashSet<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            if (section.isEmpty()) {
                throw new IllegalStateException("Attempted to pop more sections than were pushed");
            }
            section.remove(section.size() - 1);
            return this;
        }

        /** Applies to the next define only. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), comment, defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            checkRange(key, defaultValue, min, max);
            return add(new IntValue(path(key), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            checkRange(key, defaultValue, min, max);
            return add(new DoubleValue(path(key), comment, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!section.isEmpty()) {
                throw new IllegalStateException("Section " + String.join(".", section) + " was pushed but never popped");
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            if (!paths.add(path)) {
                throw new IllegalArgumentException("Config key defined twice: " + String.join(".", path));
            }
            return List.copyOf(path);
        }

        private static void checkRange(String key, double defaultValue, double min, double max) {
            if (!(min <= defaultValue && defaultValue <= max)) {
                throw new IllegalArgumentException("Default of " + key + " is outside its range " + min + ".." + max);
            }
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private ForgeConfigSpec spec;
        private volatile T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return value;
        }

        /** Returns raw as a valid value (clamped into the range), or null when raw is missing or of the wrong type. */
        abstract T fix(Object raw);

        boolean correct(CommentedConfig config) {
            boolean changed = false;
            for (int i = 1; i < path.size(); i++) {
                Object parent = config.get(path.subList(0, i));
                if (parent != null && !(parent instanceof Config)) {
                    config.remove(path.subList(0, i));
                    changed = true;
                }
            }
            Object raw = config.get(path);
            T fixed = fix(raw);
            if (fixed == null) {
                fixed = defaultValue;
            }
            if (!fixed.equals(raw)) {
                config.set(path, fixed);
                changed = true;
            }
            if (comment != null && !comment.equals(config.getComment(path))) {
                config.setComment(path, comment);
                changed = true;
            }
            return changed;
        }

        void take(CommentedConfig config) {
            value = config.get(path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer fix(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return null;
            }
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double fix(Object raw) {
            if (!(raw instanceof Number number) || Double.isNaN(number.doubleValue())) {
                return null;
            }
            return Math.max(min, Math.min(max, number.doubleValue()));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        Boolean fix(Object raw) {
            return raw instanceof Boolean bool ? bool : null;
        }
    }
}
