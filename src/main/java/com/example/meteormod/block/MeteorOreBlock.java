/*
 * Gives the meteor ore block its drop rule: METEOR_ORE items when the breaking tool passes
 * m_41735_ for this state, and nothing otherwise, including when no tool is given.
 */
package com.example.meteormod.block;

import com.example.meteormod.MeteorMod;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class MeteorOreBlock extends Block {

    public MeteorOreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        ItemStack tool = builder.m_287261_(LootContextParams.f_81463_); // 获取使用的工具

        // 检查工具是否有效且可挖掘该方块
        if (tool != null && tool.m_41735_(state)) {
            // 应用时运附魔效果
            int fortuneLevel = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
            // The count is 1 plus m_188503_ called with bound 1 + fortuneLevel. No fortune gives
            // bound 1, and fortune 3 gives bound 4.
            int count = 1 + builder.m_287258_().m_213780_().m_188503_(1 + fortuneLevel);
            return Collections.singletonList(new ItemStack(MeteorMod.METEOR_ORE.get(), count));
        }
        return Collections.emptyList(); // 无效工具不掉落
    }
}
