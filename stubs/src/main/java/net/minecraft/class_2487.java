// Stand-in for the game's NbtCompound (class_2487), over an adventure-nbt compound; a missing key reads as the game's default.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class class_2487 {
    private CompoundBinaryTag tag;

    public class_2487() {
        this(CompoundBinaryTag.empty());
    }

    public class_2487(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public short method_10568(String key) {
        return tag.getShort(key);
    }

    public int method_10550(String key) {
        return tag.getInt(key);
    }

    public String method_10558(String key) {
        return tag.getString(key);
    }

    public boolean method_10577(String key) {
        return tag.getBoolean(key);
    }

    public byte[] method_10547(String key) {
        return tag.getByteArray(key);
    }

    public class_2487 method_10562(String key) {
        // Writes to the returned compound never reach this one, because each put makes a new
        // immutable tag; the game hands back the stored child, so edits show in the parent.
        return new class_2487(tag.getCompound(key));
    }

    public Set<String> method_10541() {
        return tag.keySet();
    }

    public boolean method_10545(String key) {
        return tag.get(key) != null;
    }

    public void method_10582(String key, String value) {
        tag = tag.putString(key, value);
    }

    public void method_10569(String key, int value) {
        tag = tag.putInt(key, value);
    }

    public void method_10556(String key, boolean value) {
        tag = tag.putBoolean(key, value);
    }

    public class_2487 method_10553() {
        return new class_2487(tag);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && other.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
