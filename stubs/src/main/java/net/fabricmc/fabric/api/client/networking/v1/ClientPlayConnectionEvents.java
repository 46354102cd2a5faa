// Stand-in for Fabric API's ClientPlayConnectionEvents (the connection handler is not modelled).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public static final Event<BiConsumer<Object, Minecraft>> DISCONNECT = new Event<>();
}
