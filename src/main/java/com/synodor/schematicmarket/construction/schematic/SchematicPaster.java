/*
 * Pastes a schematic stored in an NBT compound into a server world at a start position, turned by
 * a count of quarter turns. paste chooses a reader by which key the compound holds. The
 * Sponge-style reader decodes a string palette and a varint BlockData array. The MCEdit-style
 * reader maps numeric legacy ids and a Data byte array through legacyIdToBlockState and its apply*
 * helpers. Both readers walk cells in y, z, x order, rotate each kept cell's position and state,
 * sort the results into two position-keyed maps by needsSupport, and write the solid map before
 * the attachable one. All state lives inside a single call; the class has no fields.
 */
package com.synodor.schematicmarket.construction.schematic;

import com.synodor.schematicmarket.SchematicMarket;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2312;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2350;
import net.minecraft.class_2354;
import net.minecraft.class_2389;
import net.minecraft.class_2401;
import net.minecraft.class_2423;
import net.minecraft.class_2457;
import net.minecraft.class_2465;
import net.minecraft.class_2470;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2508;
import net.minecraft.class_2510;
import net.minecraft.class_2527;
import net.minecraft.class_2533;
import net.minecraft.class_2544;
import net.minecraft.class_2546;
import net.minecraft.class_2551;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_2738;
import net.minecraft.class_2741;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2760;
import net.minecraft.class_2769;
import net.minecraft.class_2771;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class SchematicPaster {

    /**
     * A compound holding Palette takes the Sponge path even if it also holds Blocks, and one with
     * neither is only logged. rotation counts quarter turns. Any value other than 1, 2 or 3 leaves
     * cell positions as they are and rotates states with field_11467. Every exception from either
     * reader is caught and logged here, so callers never see it, and blocks written before the
     * failure stay in the world.
     */
    public static void paste(class_3218 world, class_2338 startPos, class_2487 schematicNbt, int rotation) {
        try {
            if (schematicNbt.method_10545("Palette")) {
                pasteSpongeSchematic(world, startPos, schematicNbt, rotation);
            } else if (schematicNbt.method_10545("Blocks")) {
                pasteMCEditSchematic(world, startPos, schematicNbt, rotation);
            } else {
                SchematicMarket.LOGGER.error("Unknown schematic format");
            }
        } catch (Exception e) {
            SchematicMarket.LOGGER.error("Failed to paste schematic", e);
        }
    }

    /**
     * Palette maps blockstate strings to ids, and BlockData holds one varint per cell. Every cell is
     * scanned before anything is written, so an exception thrown during the scan leaves the world
     * untouched.
     */
    private static void pasteSpongeSchematic(class_3218 world, class_2338 startPos, class_2487 nbt, int rotation) {
        // The dimensions size the loops below, so a zero or negative value in any of them makes
        // that loop run no times and nothing is placed.
        int width = nbt.method_10568("Width");
        int height = nbt.method_10568("Height");
        int length = nbt.method_10568("Length");

        SchematicMarket.LOGGER.info("Pasting schematic: {}x{}x{} with rotation {}", 
            width, height, length, rotation * 90);

        // The palette maps blockstate strings to ids, and the loop turns it around so ids read
        // from BlockData can be looked up. Keys that fail to parse map to field_10124's default
        // state. If two keys share an id, whichever key the loop visits last wins.
        class_2487 palette = nbt.method_10562("Palette");
        Map<Integer, class_2680> paletteMap = new HashMap<>();
        
        for (String key : palette.method_10541()) {
            int id = palette.method_10550(key);
            class_2680 state = parseBlockState(key);
            paletteMap.put(id, state);
        }

        byte[] blockData = nbt.method_10547("BlockData");

        // Both maps are keyed by world position, so HashMap order decides placement within a
        // group. Only the order of the two groups is fixed.
        Map<class_2338, class_2680> solidBlocks = new HashMap<>();
        Map<class_2338, class_2680> attachableBlocks = new HashMap<>();

        // index walks the byte array in y, then z, then x order, so a cell is the ((y * length +
        // z) * width + x)th varint. With width 4 and length 3, the cell x=1, z=2, y=1 is the 21st.
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < width; x++) {
                    // Running out of bytes ends only the current x row. Each later row then breaks
                    // at once, because index no longer moves.
                    if (index >= blockData.length) {
                        break;
                    }

                    // A set high bit means the id goes on in the next byte, seven bits a byte; index
                    // ends on the id's last byte.
                    int paletteId = blockData[index] & 0x7F;
                    // For the bytes 0x85 0x02, the first byte gives 5 and has its high bit set.
                    // The next byte adds 2 << 7 = 256, giving id 261, and index stops on 0x02.
                    for (int shift = 7; (blockData[index] & 0x80) != 0; shift += 7) {
                        paletteId |= (blockData[++index] & 0x7F) << shift;
                    }
                    // Ids the palette does not list fall back to field_10124's default state, the
                    // same state that parse failures produce.
                    class_2680 state = paletteMap.getOrDefault(paletteId, class_2246.field_10124.method_9564());

                    // Cells whose state passes method_26215 take no map slot and are never
                    // written, so whatever the world already holds there is left in place.
                    if (!state.method_26215()) {
                        // The local coordinate is rotated before startPos is added, so the turned
                        // structure stays within its own footprint measured from startPos.
                        class_2338 rotatedPos = rotatePosition(x, y, z, width, height, length, rotation);
                        class_2338 worldPos = startPos.method_10081(rotatedPos);

                        class_2680 rotatedState = rotateBlockState(state, rotation);
                        
                        // The group is chosen from the block of the unrotated state.
                        if (needsSupport(state.method_26204())) {
                            attachableBlocks.put(worldPos, rotatedState);
                        } else {
                            solidBlocks.put(worldPos, rotatedState);
                        }
                    }

                    // index moves once per cell after any continuation bytes, including cells
                    // skipped above. This keeps every later varint lined up with its x, y, z.
                    index++;
                }
            }
        }

        // Solid blocks go first so attachable blocks have something to attach to
        for (Map.Entry<class_2338, class_2680> entry : solidBlocks.entrySet()) {
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }

        for (Map.Entry<class_2338, class_2680> entry : attachableBlocks.entrySet()) {
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }

        // The counts are distinct world positions per map, so skipped cells are not included.
        SchematicMarket.LOGGER.info("Successfully pasted schematic ({} solid, {} attachable)", 
            solidBlocks.size(), attachableBlocks.size());
    }

    /**
     * Blocks holds one legacy id byte per cell, and Data holds one byte per cell in the same y, z,
     * x order. After the usual two-group placement, this reader also runs a pass that refreshes
     * connecting blocks.
     */
    private static void pasteMCEditSchematic(class_3218 world, class_2338 startPos, class_2487 nbt, int rotation) {
        int width = nbt.method_10568("Width");
        int height = nbt.method_10568("Height");
        int length = nbt.method_10568("Length");

        SchematicMarket.LOGGER.info("Pasting MCEdit schematic: {}x{}x{} with rotation {}", 
            width, height, length, rotation * 90);

        byte[] blocks = nbt.method_10547("Blocks");
        byte[] blockData = nbt.method_10547("Data");

        Map<class_2338, class_2680> solidBlocks = new HashMap<>();
        Map<class_2338, class_2680> attachableBlocks = new HashMap<>();

        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < width; x++) {
                    // As in the Sponge reader, this break ends only the current row.
                    if (index >= blocks.length) {
                        break;
                    }

                    // & 0xFF turns the signed byte into 0..255, so ids above 127 reach their own
                    // cases instead of going negative.
                    int blockId = blocks[index] & 0xFF;
                    // A Data array shorter than Blocks is accepted: cells past its end read data
                    // 0.
                    int data = index < blockData.length ? (blockData[index] & 0xFF) : 0;

                    class_2680 state = legacyIdToBlockState(blockId, data);

                    if (!state.method_26215()) {
                        class_2338 rotatedPos = rotatePosition(x, y, z, width, height, length, rotation);
                        class_2338 worldPos = startPos.method_10081(rotatedPos);

                        class_2680 rotatedState = rotateBlockState(state, rotation);

                        // A legacy door keeps its facing and open bit in the lower half and its
                        // hinge in the upper one, placed after it; both halves take all three.
                        if (state.method_26204() instanceof class_2323 && (data & 8) != 0) {
                            // y is the outer loop, so the cell below was scanned one layer
                            // earlier. Doors are among the needsSupport classes, so the lower half
                            // is looked up in attachableBlocks.
                            class_2338 lowerPos = worldPos.method_10093(class_2350.field_11033);
                            class_2680 lower = attachableBlocks.get(lowerPos);
                            // The lower half is used only if the cell below holds the same door
                            // block. Otherwise, for example for an upper half at y = 0, the upper
                            // half keeps what applyDoorProperties gave it, with facing field_11043
                            // before rotation.
                            if (lower != null && lower.method_26204() == state.method_26204()) {
                                // The hinge is taken from the rotated upper state and written into
                                // the lower half. The lower half's facing and open bit stay as
                                // they were.
                                lower = lower.method_11657(class_2323.field_10941, rotatedState.method_11654(class_2323.field_10941));
                                attachableBlocks.put(lowerPos, lower);
                                // For upper data 9, bit 1 has given hinge field_12586. That hinge
                                // now sits in the lower state, and the upper half becomes that
                                // state with only field_10946 switched to field_12609.
                                rotatedState = lower.method_11657(class_2323.field_10946, class_2756.field_12609);
                            }
                        }

                        if (needsSupport(state.method_26204())) {
                            attachableBlocks.put(worldPos, rotatedState);
                        } else {
                            solidBlocks.put(worldPos, rotatedState);
                        }
                    }

                    // Advances once per cell, skipped or not, so Blocks and Data stay indexed by
                    // the same x, y, z.
                    index++;
                }
            }
        }

        // Solid blocks go first so attachable blocks have something to attach to
        for (Map.Entry<class_2338, class_2680> entry : solidBlocks.entrySet()) {
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }

        for (Map.Entry<class_2338, class_2680> entry : attachableBlocks.entrySet()) {
            world.method_8652(entry.getKey(), entry.getValue(), 3);
        }

        // Refresh connecting blocks (stairs, fences, panes, walls) against their neighbours
        for (Map.Entry<class_2338, class_2680> entry : solidBlocks.entrySet()) {
            // The state is read back from the world, so connections its neighbours gave it during
            // placement are kept.
            class_2680 state = world.method_8320(entry.getKey());
            // None of these five classes is tested in needsSupport, so every such block sits in
            // solidBlocks and this loop reaches all of them.
            if (state.method_26204() instanceof class_2510 || 
                state.method_26204() instanceof class_2354 ||
                state.method_26204() instanceof class_2349 ||
                state.method_26204() instanceof class_2544 ||
                state.method_26204() instanceof class_2389) {
                
                class_2338 pos = entry.getKey();
                // method_26191 is offered only the field_11043 direction and the state at
                // pos.method_10095(). The other sides keep what they got during placement.
                class_2680 newState = state.method_26191(class_2350.field_11043, world.method_8320(pos.method_10095()), world, pos, pos.method_10095());
                // This is a reference comparison: the write and its neighbour updates happen only
                // when method_26191 returns a different state object.
                if (newState != state) {
                    world.method_8652(pos, newState, 3);
                }
            }
        }

        SchematicMarket.LOGGER.info("Successfully pasted schematic ({} solid, {} attachable)", 
            solidBlocks.size(), attachableBlocks.size());
    }

    /**
     * height is unused because y never changes. With width 4, length 3 and cell x=1, z=2, rotation
     * 1 gives (0, y, 1), rotation 2 gives (2, y, 0) and rotation 3 gives (2, y, 2). Rotations 1
     * and 3 swap the footprint to length by width. Each case is one-to-one over the footprint, so
     * no two cells share an offset.
     */
    private static class_2338 rotatePosition(int x, int y, int z, int width, int height, int length, int rotation) {
        return switch (rotation) {
            case 1 -> new class_2338(length - z - 1, y, x);
            case 2 -> new class_2338(width - x - 1, y, length - z - 1);
            case 3 -> new class_2338(z, y, width - x - 1);
            default -> new class_2338(x, y, z);
        };
    }

    /**
     * The case numbers match rotatePosition's, so a state is rotated by the same count of quarter
     * turns as its position. Values outside 1..3 use field_11467 in both methods.
     */
    private static class_2680 rotateBlockState(class_2680 state, int rotation) {
        class_2470 blockRotation = switch (rotation) {
            case 1 -> class_2470.field_11463;
            case 2 -> class_2470.field_11464;
            case 3 -> class_2470.field_11465;
            default -> class_2470.field_11467;
        };
        return state.method_26186(blockRotation);
    }

    /**
     * Reads strings shaped as id[key=value,...]. For "a:b[k=v,m=n]", splitting on '[' gives "a:b"
     * and "k=v,m=n]", the ']' is removed, and each comma part is split on '='. An id that
     * method_12829 returns as null, one absent from class_7923.field_41175, or any exception
     * yields field_10124's default state, logged at debug only for exceptions.
     */
    private static class_2680 parseBlockState(String blockStateString) {
        try {
            String[] parts = blockStateString.split("\\[");
            String blockId = parts[0];

            class_2960 id = class_2960.method_12829(blockId);
            if (id == null || !class_7923.field_41175.method_10250(id)) {
                return class_2246.field_10124.method_9564();
            }

            class_2248 block = class_7923.field_41175.method_10223(id);
            class_2680 state = block.method_9564();

            // Without a '[' there is one part, and the block's default state is returned
            // unchanged.
            if (parts.length > 1) {
                String propertiesStr = parts[1].replace("]", "");
                String[] properties = propertiesStr.split(",");

                for (String property : properties) {
                    String[] keyValue = property.split("=");
                    // A pair without '=' or with more than one '=' is skipped silently. Pairs are
                    // applied in order, so a later duplicate key overrides an earlier one when
                    // both parse.
                    if (keyValue.length == 2) {
                        String key = keyValue[0];
                        String value = keyValue[1];
                        state = applyProperty(state, key, value);
                    }
                }
            }

            return state;
        } catch (Exception e) {
            SchematicMarket.LOGGER.debug("Failed to parse blockstate: {}", blockStateString, e);
            return class_2246.field_10124.method_9564();
        }
    }

    /**
     * Finds the state's property whose name matches, parses the text with that property's own
     * method_11900, and returns the state with that value set. The raw casts are needed because
     * the value type is known only as a wildcard. The value came from the same property's parser,
     * so the pair fits. An unknown name or unparsable text leaves the state unchanged, and so does
     * an exception, which is logged at debug.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2680 applyProperty(class_2680 state, String propertyName, String value) {
        try {
            for (class_2769<?> property : state.method_28501()) {
                if (property.method_11899().equals(propertyName)) {
                    Optional<? extends Comparable<?>> optionalValue = property.method_11900(value);
                    if (optionalValue.isPresent()) {
                        return state.method_11657((class_2769) property, (Comparable) optionalValue.get());
                    }
                }
            }
        } catch (Exception e) {
            SchematicMarket.LOGGER.debug("Failed to apply property {}={}", propertyName, value, e);
        }
        return state;
    }

    // Blocks that must be placed after the blocks they attach to
    private static boolean needsSupport(class_2248 block) {
        // These eleven classes, and any subclass through instanceof, go to attachableBlocks and
        // are placed in the second round.
        return block instanceof class_2323 || 
               block instanceof class_2527 || 
               block instanceof class_2555 || 
               block instanceof class_2269 ||
               block instanceof class_2401 ||
               block instanceof class_2508 ||
               block instanceof class_2551 ||
               block instanceof class_2215 ||
               block instanceof class_2546 ||
               block instanceof class_2312 ||
               block instanceof class_2457;
    }

    /**
     * Maps a legacy id and its data byte to a state. Most ids ignore data and return a default
     * state. Ids 5, 35, 95, 159, 160 and 171 pick a block by the exact data value, and any value
     * outside their listed cases falls back to the block for 0. The remaining data-aware ids use
     * bit tests or an apply* helper. Ids with no case, such as 34, 36, 178, 208 and 221 through
     * 254, reach the default branch.
     */
    private static class_2680 legacyIdToBlockState(int blockId, int data) {
        return switch (blockId) {
            case 0 -> class_2246.field_10124.method_9564();
            case 1 -> class_2246.field_10340.method_9564();
            case 2 -> class_2246.field_10219.method_9564();
            case 3 -> class_2246.field_10566.method_9564();
            case 4 -> class_2246.field_10445.method_9564();
            case 5 -> switch (data) {
                case 0 -> class_2246.field_10161.method_9564();
                case 1 -> class_2246.field_9975.method_9564();
                case 2 -> class_2246.field_10148.method_9564();
                case 3 -> class_2246.field_10334.method_9564();
                case 4 -> class_2246.field_10218.method_9564();
                case 5 -> class_2246.field_10075.method_9564();
                default -> class_2246.field_10161.method_9564();
            };
            case 6 -> class_2246.field_10394.method_9564();
            case 7 -> class_2246.field_9987.method_9564();
            case 8, 9 -> class_2246.field_10382.method_9564();
            case 10, 11 -> class_2246.field_10164.method_9564();
            case 12 -> class_2246.field_10102.method_9564();
            case 13 -> class_2246.field_10255.method_9564();
            case 14 -> class_2246.field_10571.method_9564();
            case 15 -> class_2246.field_10212.method_9564();
            case 16 -> class_2246.field_10418.method_9564();
            case 17 -> {
                // data % 4 picks the block, and the higher bits pick the field_11459 axis. Data
                // 0..3 keeps the default, 4..7 sets field_11048, and 8 and above sets field_11051.
                // Data 6 gives 6 % 4 = 2, so field_10511, and 6 >= 4 sets field_11048.
                class_2248 logType = switch (data % 4) {
                    case 1 -> class_2246.field_10037;
                    case 2 -> class_2246.field_10511;
                    case 3 -> class_2246.field_10306;
                    default -> class_2246.field_10431;
                };
                class_2680 state = logType.method_9564();
                if (data >= 4 && data < 8) {
                    state = state.method_11657(class_2465.field_11459, class_2350.class_2351.field_11048);
                } else if (data >= 8) {
                    state = state.method_11657(class_2465.field_11459, class_2350.class_2351.field_11051);
                }
                yield state;
            }
            case 18 -> class_2246.field_10503.method_9564();
            case 19 -> class_2246.field_10258.method_9564();
            case 20 -> class_2246.field_10033.method_9564();
            case 21 -> class_2246.field_10090.method_9564();
            case 22 -> class_2246.field_10441.method_9564();
            case 23 -> class_2246.field_10200.method_9564();
            case 24 -> class_2246.field_9979.method_9564();
            case 25 -> class_2246.field_10179.method_9564();
            case 26 -> class_2246.field_10069.method_9564();
            case 27 -> class_2246.field_10425.method_9564();
            case 28 -> class_2246.field_10025.method_9564();
            case 29 -> class_2246.field_10615.method_9564();
            case 30 -> class_2246.field_10343.method_9564();
            case 31 -> class_2246.field_10479.method_9564();
            case 32 -> class_2246.field_10428.method_9564();
            case 33 -> class_2246.field_10560.method_9564();
            case 35 -> switch (data) {
                case 0 -> class_2246.field_10446.method_9564();
                case 1 -> class_2246.field_10095.method_9564();
                case 2 -> class_2246.field_10215.method_9564();
                case 3 -> class_2246.field_10294.method_9564();
                case 4 -> class_2246.field_10490.method_9564();
                case 5 -> class_2246.field_10028.method_9564();
                case 6 -> class_2246.field_10459.method_9564();
                case 7 -> class_2246.field_10423.method_9564();
                case 8 -> class_2246.field_10222.method_9564();
                case 9 -> class_2246.field_10619.method_9564();
                case 10 -> class_2246.field_10259.method_9564();
                case 11 -> class_2246.field_10514.method_9564();
                case 12 -> class_2246.field_10113.method_9564();
                case 13 -> class_2246.field_10170.method_9564();
                case 14 -> class_2246.field_10314.method_9564();
                case 15 -> class_2246.field_10146.method_9564();
                default -> class_2246.field_10446.method_9564();
            };
            case 37 -> class_2246.field_10182.method_9564();
            case 38 -> class_2246.field_10449.method_9564();
            case 39 -> class_2246.field_10251.method_9564();
            case 40 -> class_2246.field_10559.method_9564();
            case 41 -> class_2246.field_10205.method_9564();
            case 42 -> class_2246.field_10085.method_9564();
            case 43 -> {
                // The low three bits pick one of eight blocks. Ids 43 and 44 share this table.
                class_2248 slab = switch (data & 7) {
                    case 0 -> class_2246.field_10454;
                    case 1 -> class_2246.field_10007;
                    case 2 -> class_2246.field_10119;
                    case 3 -> class_2246.field_10351;
                    case 4 -> class_2246.field_10191;
                    case 5 -> class_2246.field_10131;
                    case 6 -> class_2246.field_10390;
                    case 7 -> class_2246.field_10237;
                    default -> class_2246.field_10454;
                };
                // Id 43 sets field_11501 to field_12682 whatever bit 8 holds.
                yield slab.method_9564().method_11657(class_2482.field_11501, class_2771.field_12682);
            }
            case 44 -> {
                class_2248 slab = switch (data & 7) {
                    case 0 -> class_2246.field_10454;
                    case 1 -> class_2246.field_10007;
                    case 2 -> class_2246.field_10119;
                    case 3 -> class_2246.field_10351;
                    case 4 -> class_2246.field_10191;
                    case 5 -> class_2246.field_10131;
                    case 6 -> class_2246.field_10390;
                    case 7 -> class_2246.field_10237;
                    default -> class_2246.field_10454;
                };
                // Id 44 leaves bit 8 to applySlabProperties.
                yield applySlabProperties(slab.method_9564(), data);
            }
            case 45 -> class_2246.field_10104.method_9564();
            case 46 -> class_2246.field_10375.method_9564();
            case 47 -> class_2246.field_10504.method_9564();
            case 48 -> class_2246.field_9989.method_9564();
            case 49 -> class_2246.field_10540.method_9564();
            case 50 -> {
                // Data 0, or any value whose low three bits are 5, gives the standing block, and
                // everything else gets the wall form. Data 13 (13 & 7 = 5) is standing. Data 8 has
                // low bits 0 but is not 0, so it takes the wall form and applyWallTorchProperties
                // gives it field_11043.
                if ((data & 7) == 5 || data == 0) {
                    yield class_2246.field_10336.method_9564();
                } else {
                    yield applyWallTorchProperties(class_2246.field_10099.method_9564(), data);
                }
            }
            case 51 -> class_2246.field_10036.method_9564();
            case 52 -> class_2246.field_10260.method_9564();
            case 53 -> applyStairProperties(class_2246.field_10563.method_9564(), data);
            case 54 -> applyBasicFacing(class_2246.field_10034.method_9564(), data);
            case 55 -> class_2246.field_10091.method_9564();
            case 56 -> class_2246.field_10442.method_9564();
            case 57 -> class_2246.field_10201.method_9564();
            case 58 -> class_2246.field_9980.method_9564();
            case 59 -> class_2246.field_10293.method_9564();
            case 60 -> class_2246.field_10362.method_9564();
            case 61, 62 -> applyBasicFacing(class_2246.field_10181.method_9564(), data);
            case 63 -> class_2246.field_10121.method_9564();
            case 64 -> applyDoorProperties(class_2246.field_10149.method_9564(), data);
            case 65 -> class_2246.field_9983.method_9564();
            case 66 -> class_2246.field_10167.method_9564();
            case 67 -> applyStairProperties(class_2246.field_10596.method_9564(), data);
            case 68 -> class_2246.field_10187.method_9564();
            case 69 -> class_2246.field_10363.method_9564();
            case 70 -> class_2246.field_10158.method_9564();
            case 71 -> class_2246.field_9973.method_9564();
            case 72 -> class_2246.field_10484.method_9564();
            case 73, 74 -> class_2246.field_10080.method_9564();
            case 75, 76 -> {
                // Ids 75 and 76 follow the same rule as id 50, with their own pair of blocks.
                if ((data & 7) == 5 || data == 0) {
                    yield class_2246.field_10523.method_9564();
                } else {
                    yield applyWallTorchProperties(class_2246.field_10301.method_9564(), data);
                }
            }
            case 77 -> applyButtonProperties(class_2246.field_10494.method_9564(), data);
            case 78 -> class_2246.field_10477.method_9564();
            case 79 -> class_2246.field_10295.method_9564();
            case 80 -> class_2246.field_10491.method_9564();
            case 81 -> class_2246.field_10029.method_9564();
            case 82 -> class_2246.field_10460.method_9564();
            case 83 -> class_2246.field_10424.method_9564();
            case 84 -> class_2246.field_10223.method_9564();
            case 85 -> class_2246.field_10620.method_9564();
            case 86 -> class_2246.field_10261.method_9564();
            case 87 -> class_2246.field_10515.method_9564();
            case 88 -> class_2246.field_10114.method_9564();
            case 89 -> class_2246.field_10171.method_9564();
            case 90 -> applyNetherPortalProperties(class_2246.field_10316.method_9564(), data);
            case 91 -> class_2246.field_10009.method_9564();
            case 92 -> class_2246.field_10183.method_9564();
            case 93, 94 -> class_2246.field_10450.method_9564();
            case 95 -> switch (data) {
                case 0 -> class_2246.field_10087.method_9564();
                case 1 -> class_2246.field_10227.method_9564();
                case 2 -> class_2246.field_10574.method_9564();
                case 3 -> class_2246.field_10271.method_9564();
                case 4 -> class_2246.field_10049.method_9564();
                case 5 -> class_2246.field_10157.method_9564();
                case 6 -> class_2246.field_10317.method_9564();
                case 7 -> class_2246.field_10555.method_9564();
                case 8 -> class_2246.field_9996.method_9564();
                case 9 -> class_2246.field_10248.method_9564();
                case 10 -> class_2246.field_10399.method_9564();
                case 11 -> class_2246.field_10060.method_9564();
                case 12 -> class_2246.field_10073.method_9564();
                case 13 -> class_2246.field_10357.method_9564();
                case 14 -> class_2246.field_10272.method_9564();
                case 15 -> class_2246.field_9997.method_9564();
                default -> class_2246.field_10087.method_9564();
            };
            case 96 -> applyTrapdoorProperties(class_2246.field_10137.method_9564(), data);
            case 97 -> class_2246.field_10277.method_9564();
            case 98 -> class_2246.field_10056.method_9564();
            case 99 -> class_2246.field_10580.method_9564();
            case 100 -> class_2246.field_10240.method_9564();
            case 101 -> class_2246.field_10576.method_9564();
            case 102 -> class_2246.field_10285.method_9564();
            case 103 -> class_2246.field_10545.method_9564();
            case 104 -> class_2246.field_9984.method_9564();
            case 105 -> class_2246.field_10168.method_9564();
            case 106 -> class_2246.field_10597.method_9564();
            case 107 -> class_2246.field_10188.method_9564();
            case 108 -> applyStairProperties(class_2246.field_10089.method_9564(), data);
            case 109 -> applyStairProperties(class_2246.field_10392.method_9564(), data);
            case 110 -> class_2246.field_10402.method_9564();
            case 111 -> class_2246.field_10588.method_9564();
            case 112 -> class_2246.field_10266.method_9564();
            case 113 -> class_2246.field_10364.method_9564();
            case 114 -> class_2246.field_10159.method_9564();
            case 115 -> class_2246.field_9974.method_9564();
            case 116 -> class_2246.field_10485.method_9564();
            case 117 -> class_2246.field_10333.method_9564();
            case 118 -> class_2246.field_10593.method_9564();
            case 119 -> class_2246.field_10027.method_9564();
            case 120 -> class_2246.field_10398.method_9564();
            case 121 -> class_2246.field_10471.method_9564();
            case 122 -> class_2246.field_10081.method_9564();
            case 123, 124 -> class_2246.field_10524.method_9564();
            case 125 -> {
                // Ids 125 and 126 list six blocks. Low bits 6 and 7 fall back to the block for 0,
                // and id 125, like 43, always gets field_12682.
                class_2248 slab = switch (data & 7) {
                    case 0 -> class_2246.field_10119;
                    case 1 -> class_2246.field_10071;
                    case 2 -> class_2246.field_10257;
                    case 3 -> class_2246.field_10617;
                    case 4 -> class_2246.field_10031;
                    case 5 -> class_2246.field_10500;
                    default -> class_2246.field_10119;
                };
                yield slab.method_9564().method_11657(class_2482.field_11501, class_2771.field_12682);
            }
            case 126 -> {
                class_2248 slab = switch (data & 7) {
                    case 0 -> class_2246.field_10119;
                    case 1 -> class_2246.field_10071;
                    case 2 -> class_2246.field_10257;
                    case 3 -> class_2246.field_10617;
                    case 4 -> class_2246.field_10031;
                    case 5 -> class_2246.field_10500;
                    default -> class_2246.field_10119;
                };
                yield applySlabProperties(slab.method_9564(), data);
            }
            case 127 -> class_2246.field_10302.method_9564();
            case 128 -> applyStairProperties(class_2246.field_10142.method_9564(), data);
            case 129 -> class_2246.field_10013.method_9564();
            case 130 -> class_2246.field_10443.method_9564();
            case 131 -> class_2246.field_10348.method_9564();
            case 132 -> class_2246.field_10589.method_9564();
            case 133 -> class_2246.field_10234.method_9564();
            case 134 -> applyStairProperties(class_2246.field_10569.method_9564(), data);
            case 135 -> applyStairProperties(class_2246.field_10408.method_9564(), data);
            case 136 -> applyStairProperties(class_2246.field_10122.method_9564(), data);
            case 137 -> class_2246.field_10525.method_9564();
            case 138 -> class_2246.field_10327.method_9564();
            case 139 -> class_2246.field_10625.method_9564();
            case 140 -> class_2246.field_10495.method_9564();
            case 141 -> class_2246.field_10609.method_9564();
            case 142 -> class_2246.field_10247.method_9564();
            case 143 -> applyButtonProperties(class_2246.field_10057.method_9564(), data);
            case 144 -> class_2246.field_10481.method_9564();
            case 145 -> class_2246.field_10535.method_9564();
            case 146 -> class_2246.field_10380.method_9564();
            case 147 -> class_2246.field_10224.method_9564();
            case 148 -> class_2246.field_10582.method_9564();
            case 149, 150 -> class_2246.field_10377.method_9564();
            case 151 -> class_2246.field_10429.method_9564();
            case 152 -> class_2246.field_10002.method_9564();
            case 153 -> class_2246.field_10213.method_9564();
            case 154 -> class_2246.field_10312.method_9564();
            case 155 -> class_2246.field_10153.method_9564();
            case 156 -> applyStairProperties(class_2246.field_10451.method_9564(), data);
            case 157 -> class_2246.field_10546.method_9564();
            case 158 -> class_2246.field_10228.method_9564();
            case 159 -> switch (data) {
                case 0 -> class_2246.field_10611.method_9564();
                case 1 -> class_2246.field_10184.method_9564();
                case 2 -> class_2246.field_10015.method_9564();
                case 3 -> class_2246.field_10325.method_9564();
                case 4 -> class_2246.field_10143.method_9564();
                case 5 -> class_2246.field_10014.method_9564();
                case 6 -> class_2246.field_10444.method_9564();
                case 7 -> class_2246.field_10349.method_9564();
                case 8 -> class_2246.field_10590.method_9564();
                case 9 -> class_2246.field_10235.method_9564();
                case 10 -> class_2246.field_10570.method_9564();
                case 11 -> class_2246.field_10409.method_9564();
                case 12 -> class_2246.field_10123.method_9564();
                case 13 -> class_2246.field_10526.method_9564();
                case 14 -> class_2246.field_10328.method_9564();
                case 15 -> class_2246.field_10626.method_9564();
                default -> class_2246.field_10611.method_9564();
            };
            case 160 -> switch (data) {
                case 0 -> class_2246.field_9991.method_9564();
                case 1 -> class_2246.field_10496.method_9564();
                case 2 -> class_2246.field_10469.method_9564();
                case 3 -> class_2246.field_10193.method_9564();
                case 4 -> class_2246.field_10578.method_9564();
                case 5 -> class_2246.field_10305.method_9564();
                case 6 -> class_2246.field_10565.method_9564();
                case 7 -> class_2246.field_10077.method_9564();
                case 8 -> class_2246.field_10129.method_9564();
                case 9 -> class_2246.field_10355.method_9564();
                case 10 -> class_2246.field_10152.method_9564();
                case 11 -> class_2246.field_9982.method_9564();
                case 12 -> class_2246.field_10163.method_9564();
                case 13 -> class_2246.field_10419.method_9564();
                case 14 -> class_2246.field_10118.method_9564();
                case 15 -> class_2246.field_10070.method_9564();
                default -> class_2246.field_9991.method_9564();
            };
            case 161 -> class_2246.field_10098.method_9564();
            case 162 -> class_2246.field_10533.method_9564();
            case 163 -> applyStairProperties(class_2246.field_10256.method_9564(), data);
            case 164 -> applyStairProperties(class_2246.field_10616.method_9564(), data);
            case 165 -> class_2246.field_10030.method_9564();
            case 166 -> class_2246.field_10499.method_9564();
            case 167 -> applyTrapdoorProperties(class_2246.field_10453.method_9564(), data);
            case 168 -> class_2246.field_10135.method_9564();
            case 169 -> class_2246.field_10174.method_9564();
            case 170 -> class_2246.field_10359.method_9564();
            case 171 -> switch (data) {
                case 0 -> class_2246.field_10466.method_9564();
                case 1 -> class_2246.field_9977.method_9564();
                case 2 -> class_2246.field_10482.method_9564();
                case 3 -> class_2246.field_10290.method_9564();
                case 4 -> class_2246.field_10512.method_9564();
                case 5 -> class_2246.field_10040.method_9564();
                case 6 -> class_2246.field_10393.method_9564();
                case 7 -> class_2246.field_10591.method_9564();
                case 8 -> class_2246.field_10209.method_9564();
                case 9 -> class_2246.field_10433.method_9564();
                case 10 -> class_2246.field_10510.method_9564();
                case 11 -> class_2246.field_10043.method_9564();
                case 12 -> class_2246.field_10473.method_9564();
                case 13 -> class_2246.field_10338.method_9564();
                case 14 -> class_2246.field_10536.method_9564();
                case 15 -> class_2246.field_10106.method_9564();
                default -> class_2246.field_10466.method_9564();
            };
            case 172 -> class_2246.field_10415.method_9564();
            case 173 -> class_2246.field_10381.method_9564();
            case 174 -> class_2246.field_10225.method_9564();
            case 175 -> class_2246.field_10583.method_9564();
            case 176 -> applyStandingBannerProperties(class_2246.field_10154.method_9564(), data);
            case 177 -> applyWallBannerProperties(class_2246.field_10202.method_9564(), data);
            case 179 -> class_2246.field_10344.method_9564();
            case 180 -> class_2246.field_10420.method_9564();
            case 181, 182 -> class_2246.field_10624.method_9564();
            case 183 -> class_2246.field_10291.method_9564();
            case 184 -> class_2246.field_10513.method_9564();
            case 185 -> class_2246.field_10041.method_9564();
            case 186 -> class_2246.field_10196.method_9564();
            case 187 -> class_2246.field_10457.method_9564();
            case 188 -> class_2246.field_10020.method_9564();
            case 189 -> class_2246.field_10299.method_9564();
            case 190 -> class_2246.field_10319.method_9564();
            case 191 -> class_2246.field_10132.method_9564();
            case 192 -> class_2246.field_10144.method_9564();
            case 193 -> class_2246.field_10521.method_9564();
            case 194 -> class_2246.field_10352.method_9564();
            case 195 -> class_2246.field_10627.method_9564();
            case 196 -> class_2246.field_10232.method_9564();
            case 197 -> class_2246.field_10403.method_9564();
            case 198 -> class_2246.field_10455.method_9564();
            case 199 -> class_2246.field_10021.method_9564();
            case 200 -> class_2246.field_10528.method_9564();
            case 201 -> class_2246.field_10286.method_9564();
            case 202 -> class_2246.field_10505.method_9564();
            case 203 -> class_2246.field_9992.method_9564();
            case 204, 205 -> class_2246.field_10175.method_9564();
            case 206 -> class_2246.field_10462.method_9564();
            case 207 -> class_2246.field_10341.method_9564();
            case 209 -> class_2246.field_10583.method_9564();
            case 210 -> class_2246.field_10263.method_9564();
            case 211 -> class_2246.field_10395.method_9564();
            case 212 -> class_2246.field_10110.method_9564();
            case 213 -> class_2246.field_10092.method_9564();
            case 214 -> class_2246.field_10541.method_9564();
            case 215 -> class_2246.field_9986.method_9564();
            case 216 -> class_2246.field_10166.method_9564();
            case 217 -> class_2246.field_10369.method_9564();
            case 218 -> class_2246.field_10282.method_9564();
            case 219 -> class_2246.field_10199.method_9564();
            case 220 -> class_2246.field_10407.method_9564();
            case 255 -> class_2246.field_10465.method_9564();
            default -> {
                // Unmatched ids are logged at debug with their data value and become field_10124's
                // default state.
                if (blockId != 0) {
                    SchematicMarket.LOGGER.debug("Unknown legacy block ID: {} (data: {})", blockId, data);
                }
                yield class_2246.field_10124.method_9564();
            }
        };
    }

    /**
     * The low two bits choose the facing: 0 gives field_11034, 1 field_11039, 2 field_11035, 3
     * field_11043. Bit 4 chooses field_12619 over field_12617, and bit 8 is not read. Data 6 gives
     * 6 & 3 = 2, so field_11035, and bit 4 is set, so field_12619.
     */
    private static class_2680 applyStairProperties(class_2680 state, int data) {
        class_2350 facing = switch (data & 3) {
            case 0 -> class_2350.field_11034;
            case 1 -> class_2350.field_11039;
            case 2 -> class_2350.field_11035;
            case 3 -> class_2350.field_11043;
            default -> class_2350.field_11043;
        };
        state = state.method_11657(class_2510.field_11571, facing);
        if ((data & 4) != 0) {
            state = state.method_11657(class_2510.field_11572, class_2760.field_12619);
        } else {
            state = state.method_11657(class_2510.field_11572, class_2760.field_12617);
        }
        return state;
    }

    /**
     * Bit 8 marks an upper half, which takes only its hinge from bit 1. Otherwise the value
     * describes a lower half. Its facing comes from data & 3 in an order unlike the stair helper's
     * (1 gives field_11035, 2 gives field_11039), its half is field_12607, and bit 4 sets
     * field_10945 to true. Data 6 gives a lower half facing field_11039 with field_10945 true.
     */
    private static class_2680 applyDoorProperties(class_2680 state, int data) {
        if ((data & 8) != 0) {
            state = state.method_11657(class_2323.field_10946, class_2756.field_12609);
            if ((data & 1) != 0) {
                state = state.method_11657(class_2323.field_10941, class_2750.field_12586);
            } else {
                state = state.method_11657(class_2323.field_10941, class_2750.field_12588);
            }
            // This facing is a placeholder. pasteMCEditSchematic replaces the whole upper state
            // with the lower half's state whenever it finds a matching lower half.
            return state.method_11657(class_2323.field_10938, class_2350.field_11043);
        }
        class_2350 facing = switch (data & 3) {
            case 0 -> class_2350.field_11034;
            case 1 -> class_2350.field_11035;
            case 2 -> class_2350.field_11039;
            case 3 -> class_2350.field_11043;
            default -> class_2350.field_11043;
        };
        state = state.method_11657(class_2323.field_10938, facing);
        state = state.method_11657(class_2323.field_10946, class_2756.field_12607);
        if ((data & 4) != 0) {
            state = state.method_11657(class_2323.field_10945, true);
        }
        return state;
    }

    /**
     * Only bit 8 is read here, because the caller has already used the low three bits to pick the
     * block. Data 9 picks block 1 with field_12679, and data 1 picks the same block with
     * field_12681.
     */
    private static class_2680 applySlabProperties(class_2680 state, int data) {
        if ((data & 8) != 0) {
            state = state.method_11657(class_2482.field_11501, class_2771.field_12679);
        } else {
            state = state.method_11657(class_2482.field_11501, class_2771.field_12681);
        }
        return state;
    }

    private static class_2680 applyButtonProperties(class_2680 state, int data) {
        // Low bits 0 and 5 set field_12473 and field_12475 respectively, each with field_11043.
        // Values 1..4 set field_12471 with one direction each. Low bits 6 and 7 match no case and
        // return the default state, and bit 8 is never read.
        switch (data & 7) {
            case 0:
                state = state.method_11657(class_2269.field_11007, class_2738.field_12473);
                state = state.method_11657(class_2269.field_11177, class_2350.field_11043);
                break;
            case 1:
                state = state.method_11657(class_2269.field_11007, class_2738.field_12471);
                state = state.method_11657(class_2269.field_11177, class_2350.field_11034);
                break;
            case 2:
                state = state.method_11657(class_2269.field_11007, class_2738.field_12471);
                state = state.method_11657(class_2269.field_11177, class_2350.field_11039);
                break;
            case 3:
                state = state.method_11657(class_2269.field_11007, class_2738.field_12471);
                state = state.method_11657(class_2269.field_11177, class_2350.field_11035);
                break;
            case 4:
                state = state.method_11657(class_2269.field_11007, class_2738.field_12471);
                state = state.method_11657(class_2269.field_11177, class_2350.field_11043);
                break;
            case 5:
                state = state.method_11657(class_2269.field_11007, class_2738.field_12475);
                state = state.method_11657(class_2269.field_11177, class_2350.field_11043);
                break;
        }
        return state;
    }

    private static class_2680 applyWallBannerProperties(class_2680 state, int data) {
        // The switch reads the whole data value, not masked bits, so only exactly 2..5 choose a
        // direction. Data 0, 1, or anything from 6 up gives field_11043.
        class_2350 facing = switch (data) {
            case 2 -> class_2350.field_11043;
            case 3 -> class_2350.field_11035;
            case 4 -> class_2350.field_11039;
            case 5 -> class_2350.field_11034;
            default -> class_2350.field_11043;
        };
        return state.method_11657(class_2546.field_11722, facing);
    }

    private static class_2680 applyStandingBannerProperties(class_2680 state, int data) {
        // Masking keeps the value within 0..15 before it goes into the integer property
        // field_9924. Data 18 becomes 2.
        int rotation = data & 0xF;
        return state.method_11657(class_2215.field_9924, rotation);
    }

    /**
     * Shared by ids 54, 61 and 62. Low three bits 2..5 map to directions, and everything else maps
     * to field_11043. If setting field_12481 throws, the state comes back unchanged.
     */
    private static class_2680 applyBasicFacing(class_2680 state, int data) {
        class_2350 facing = switch (data & 7) {
            case 2 -> class_2350.field_11043;
            case 3 -> class_2350.field_11035;
            case 4 -> class_2350.field_11039;
            case 5 -> class_2350.field_11034;
            default -> class_2350.field_11043;
        };
        try {
            return state.method_11657(class_2741.field_12481, facing);
        } catch (Exception e) {
            return state;
        }
    }

    private static class_2680 applyNetherPortalProperties(class_2680 state, int data) {
        // Only data & 3 equal to 1 gives field_11048. Values 0, 2 and 3 all give field_11051.
        if ((data & 3) == 1) {
            state = state.method_11657(class_2423.field_11310, class_2350.class_2351.field_11048);
        } else {
            state = state.method_11657(class_2423.field_11310, class_2350.class_2351.field_11051);
        }
        return state;
    }

    private static class_2680 applyWallTorchProperties(class_2680 state, int data) {
        // Low bits 1..4 choose a direction, and 0, 5, 6 and 7 fall to field_11043. Callers send
        // data 0 and low bits 5 to the standing block. Values such as 8 still arrive here and take
        // the default.
        class_2350 facing = switch (data & 7) {
            case 1 -> class_2350.field_11034;
            case 2 -> class_2350.field_11039;
            case 3 -> class_2350.field_11035;
            case 4 -> class_2350.field_11043;
            default -> class_2350.field_11043;
        };
        return state.method_11657(class_2555.field_11731, facing);
    }

    private static class_2680 applyTrapdoorProperties(class_2680 state, int data) {
        // Bit 4 means open, bit 8 means top half, and the low two bits give the base facing. Data
        // 13 is open and top, and 13 & 3 = 1 gives field_11043. Because it is open, the stored
        // facing becomes field_11043.method_10153().
        boolean isOpen = (data & 4) != 0;
        boolean isTop = (data & 8) != 0;
        class_2350 baseFacing = switch (data & 3) {
            case 0 -> class_2350.field_11035;
            case 1 -> class_2350.field_11043;
            case 2 -> class_2350.field_11034;
            case 3 -> class_2350.field_11039;
            default -> class_2350.field_11043;
        };
        class_2350 facing = isOpen ? baseFacing.method_10153() : baseFacing;
        state = state.method_11657(class_2533.field_11177, facing);
        state = state.method_11657(class_2533.field_11631, isOpen);
        if (isTop) {
            state = state.method_11657(class_2533.field_11625, class_2760.field_12619);
        } else {
            state = state.method_11657(class_2533.field_11625, class_2760.field_12617);
        }
        return state;
    }
}
