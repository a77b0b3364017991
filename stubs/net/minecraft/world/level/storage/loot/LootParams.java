// Stands in for the host: what a block's drops are computed from.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> T m_287261_(LootContextParam<T> param) { // getOptionalParameter
            return null;
        }

        public ServerLevel m_287258_() { // getLevel
            return level;
        }
    }
}
