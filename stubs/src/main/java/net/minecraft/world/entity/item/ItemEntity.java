// Stand-in for Minecraft's ItemEntity: a dropped stack that a player picks up once its delay has passed.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(BuiltInRegistries.entityType("item"), level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public ItemStack getItem() { return stack; }

    /** One game tick: counts the delay down; true once the stack may be picked up. */
    public boolean tick() { return pickupDelay == 0 || --pickupDelay == 0; }
}
