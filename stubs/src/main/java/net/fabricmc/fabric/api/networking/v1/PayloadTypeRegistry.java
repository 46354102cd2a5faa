// Stand-in for Fabric API's PayloadTypeRegistry: a payload crosses the connection as the bytes its codec writes.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(), SERVERBOUND = new PayloadTypeRegistry();
    private final Map<Identifier, StreamCodec<RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry clientboundPlay() { return CLIENTBOUND; }
    public static PayloadTypeRegistry serverboundPlay() { return SERVERBOUND; }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        // A second codec for an id replaces the first; Fabric API throws instead.
        codecs.put(type.id(), codec);
    }

    /** Encodes the payload with its codec and decodes it from those bytes, as the other side of the connection would. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T travel(T payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, T>) codecs.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        codec.encode(out, payload);
        return codec.decode(new RegistryFriendlyByteBuf(out.toByteArray()));
    }
}
