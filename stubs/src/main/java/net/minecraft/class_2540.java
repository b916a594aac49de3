// Stand-in for the game's PacketByteBuf (class_2540): bytes written, then read back in order.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer readable;

    public class_2540 writeInt(int value) {
        written.writeBytes(ByteBuffer.allocate(Integer.BYTES).putInt(value).array());
        return this;
    }

    public class_2540 writeLong(long value) {
        written.writeBytes(ByteBuffer.allocate(Long.BYTES).putLong(value).array());
        return this;
    }

    /**
     * A length-prefixed UTF-8 string.
     */
    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a four-byte int, while the game writes a VarInt.
        writeInt(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public int readInt() {
        return readable().getInt();
    }

    public long readLong() {
        return readable().getLong();
    }

    public String method_19772() {
        byte[] bytes = new byte[readInt()];
        readable().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private ByteBuffer readable() {
        if (readable == null) {
            // Bytes written after the first read are never read, unlike the game's buffer.
            readable = ByteBuffer.wrap(written.toByteArray());
        }
        return readable;
    }
}
