// Stand-in for Minecraft's BuiltInRegistries, holding the vanilla ids that the mod's defaults, its editor and the stand-in game use.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        // No minecraft:air item is registered here, though the game has one.
        Registry.register(BLOCK, Identifier.parse("minecraft:air"), new Block(true, false));
        for (String name : List.of("stone", "dirt", "coal_ore", "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore",
                "gold_ore", "deepslate_gold_ore", "diamond_ore", "deepslate_diamond_ore")) {
            Identifier id = Identifier.parse("minecraft:" + name);
            Block block = Registry.register(BLOCK, id, new Block(false, !name.equals("dirt")));
            Registry.register(ITEM, id, new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        }
        Identifier pickaxe = Identifier.parse("minecraft:iron_pickaxe");
        Registry.register(ITEM, pickaxe, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, pickaxe)).stacksTo(1)));
        // Only these ids exist here, so any other vanilla block, item or entity type is unknown.
        for (String name : List.of("player", "item", "zombie", "husk", "skeleton", "creeper", "spider", "enderman", "witch",
                "blaze", "wither_skeleton", "slime"))
            Registry.register(ENTITY_TYPE, Identifier.parse("minecraft:" + name), new EntityType<>());
    }

    public static EntityType<?> entityType(String name) { return ENTITY_TYPE.getValue(Identifier.parse("minecraft:" + name)); }
}
