/*
 * Keeps the positions of registered protector blocks in static in-memory maps, per dimension, and
 * answers whether a block position is shielded. isProtected first defers to a protector at the
 * position itself. It then checks a short-lived cache of positive answers, and finally scans
 * registered centers within MeteorProtectorBlock.PROTECTION_RADIUS, skipping protectors that
 * report inactive. Adding or removing a protector drops that dimension's cache.
 */
package com.example.meteormod;

import com.example.meteormod.block.MeteorProtectorBlock;
import com.example.meteormod.block.MeteorProtectorBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MeteorProtectionManager {
    private static final Map<ResourceKey<Level>, Set<BlockPos>> protectionCenters = new ConcurrentHashMap<>();
    /**
     * Only positive answers are cached, mapping each queried position to the game time it expires
     * at; a false answer is recomputed on every call.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Long>> protectionCache = new ConcurrentHashMap<>();
    /**
     * 200 ticks, or 10 seconds at 20 ticks per second; a cached answer stays until it expires or
     * updateCache runs, even if the protector meanwhile turns inactive.
     */
    private static final long CACHE_DURATION = 200L;

    /**
     * Checks registration only, not whether the protector's block entity is active.
     */
    public static boolean isProtectorActive(ServerLevel level, BlockPos pos) {
        ResourceKey<Level> dimension = level.m_46472_();
        Set<BlockPos> centers = protectionCenters.get(dimension);
        return centers != null && centers.contains(pos);
    }

    public static void addProtector(ServerLevel level, BlockPos pos) {
        ResourceKey<Level> dimension = level.m_46472_();
        protectionCenters.computeIfAbsent(dimension, k -> new HashSet<>()).add(pos);
        updateCache(level);
    }

    public static void removeProtector(ServerLevel level, BlockPos pos) {
        ResourceKey<Level> dimension = level.m_46472_();
        Set<BlockPos> centers = protectionCenters.get(dimension);
        if (centers != null) {
            centers.remove(pos);
            if (centers.isEmpty()) {
                protectionCenters.remove(dimension);
            }
            updateCache(level);
        }
    }

    public static boolean isProtected(ServerLevel level, BlockPos pos) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // A protector's own position is answered from its own isActive(), never from the cache or
        // from other protectors in range.
        if (blockEntity instanceof MeteorProtectorBlockEntity protector) {
            return protector.isActive();
        }

        ResourceKey<Level> dimension = level.m_46472_();
        Map<BlockPos, Long> cache = protectionCache.get(dimension);
        if (cache != null) {
            Long expiration = cache.get(pos);
            // The comparison is strictly greater, so an entry written at time 1000 expires at
            // 1200: it answers at 1199 and falls through to the scan at 1200.
            if (expiration != null && expiration > level.m_46467_()) {
                return true;
            }
        }

        Set<BlockPos> centers = protectionCenters.get(dimension);
        if (centers == null || centers.isEmpty()) {
            return false;
        }

        double protectionRadius = MeteorProtectorBlock.PROTECTION_RADIUS;
        // Squared so it can be compared with the per-center value without taking a root; a radius
        // of 16 gives 256.
        double protectionRadiusSq = protectionRadius * protectionRadius;

        for (BlockPos center : centers) {
            if (center.m_123331_(pos) <= protectionRadiusSq) {
                BlockEntity entity = level.m_7702_(center);
                // Only a center whose block entity is an inactive protector is skipped; a center
                // with any other block entity, or none, still counts as protecting.
                if (entity instanceof MeteorProtectorBlockEntity prot && !prot.isActive()) {
                    continue;
                }
                protectionCache.computeIfAbsent(dimension, k -> new HashMap<>())
                        .put(pos, level.m_46467_() + CACHE_DURATION);
                return true;
            }
        }
        return false;
    }

    public static void updateCache(ServerLevel level) {
        protectionCache.remove(level.m_46472_());
    }

    public static void clearAll() {
        protectionCenters.clear();
        protectionCache.clear();
    }
}
