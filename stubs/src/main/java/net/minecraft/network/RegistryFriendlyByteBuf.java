// Stand-in for Minecraft's RegistryFriendlyByteBuf: the byte arrays that payloads write, length-prefixed as on the wire.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private DataInputStream reading;

    public RegistryFriendlyByteBuf() {}
    public RegistryFriendlyByteBuf(byte[] bytes) { reading = new DataInputStream(new ByteArrayInputStream(bytes)); }

    public void writeByteArray(byte[] bytes) {
        // The length is a four-byte int here, where the game's buffer writes it as a VarInt.
        try (DataOutputStream out = new DataOutputStream(written)) { out.writeInt(bytes.length); out.write(bytes); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public byte[] readByteArray(int max) {
        try {
            int length = reading.readInt();
            if (length > max) throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed " + max);
            return reading.readNBytes(length);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public byte[] toByteArray() { return written.toByteArray(); }
}
