// Stands in for the host: what a block's drops are computed from.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> parameters = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            parameters.put(param, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_287261_(LootContextParam<T> param) { // getOptionalParameter
            return (T) parameters.get(param);
        }

        public ServerLevel m_287258_() { // getLevel
            return level;
        }
    }
}
