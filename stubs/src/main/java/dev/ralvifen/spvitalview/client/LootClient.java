// Stand-in for SP VitalView's pickup log: one entry per item, its count growing with each pickup.
package dev.ralvifen.spvitalview.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class LootClient {
    public static final class Pickup {
        public ItemStack stack;
        public int count;
    }

    public static final List<Pickup> PICKUPS = new ArrayList<>();

    public static void receive(ItemStack stack) {
        for (Pickup pickup : PICKUPS)
            if (pickup.stack.is(stack.getItem())) { pickup.count += stack.getCount(); return; }
        Pickup pickup = new Pickup();
        pickup.stack = stack;
        pickup.count = stack.getCount();
        PICKUPS.add(pickup);
    }
}
