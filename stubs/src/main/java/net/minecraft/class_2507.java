// Stand-in for the game's NbtIo (class_2507): gzip-compressed NBT, read by adventure-nbt.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.kyori.adventure.nbt.BinaryTagIO;

public class class_2507 {
    public static class_2487 method_10629(InputStream stream) throws IOException {
        return new class_2487(BinaryTagIO.unlimitedReader().read(stream, BinaryTagIO.Compression.GZIP));
    }

    public static class_2487 method_30613(File file) throws IOException {
        return new class_2487(BinaryTagIO.unlimitedReader().read(file.toPath(), BinaryTagIO.Compression.GZIP));
    }
}
