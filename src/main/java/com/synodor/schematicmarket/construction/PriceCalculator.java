/*
 * Prices a collection of counted entries against a fixed per-block price table and returns a
 * whole-number total. The static initializer fills BLOCK_PRICES once when the class loads, and
 * both public methods only read it afterwards. calculatePrice turns each class_2680 key into a
 * class_2248 with method_26204, looks up its price (0.10 when it is not listed), multiplies by
 * count and by a fixed base factor of 5, sums everything, applies the caller's multiplier and
 * rounds up to at least 1. getBlockPrice exposes the same lookup and default without any
 * multipliers, so its value is the table price rather than a per-unit charge.
 */
package com.synodor.schematicmarket.construction;

import com.synodor.schematicmarket.SchematicMarket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

/**
 * Holds only static state and static methods, so callers use it without creating an instance, and
 * every caller sees the same shared price table.
 */
public class PriceCalculator {

    // Fiyat listesi
    private static final Map<class_2248, Double> BLOCK_PRICES = new HashMap<>();

    static {
        // Table prices are per single unit before calculatePrice multiplies them by
        // BASE_MULTIPLIER, so an entry of 0.01 adds 0.05 per unit before the caller's multiplier.
        // Keys use whatever equality class_2248 defines, and HashMap.put replaces an existing
        // value, so if the same key is put twice, the later line decides the price.
        BLOCK_PRICES.put(class_2246.field_10566, 0.01);
        BLOCK_PRICES.put(class_2246.field_10219, 0.01);
        BLOCK_PRICES.put(class_2246.field_10445, 0.02);
        BLOCK_PRICES.put(class_2246.field_10340, 0.02);
        BLOCK_PRICES.put(class_2246.field_10255, 0.01);
        BLOCK_PRICES.put(class_2246.field_10102, 0.02);
        BLOCK_PRICES.put(class_2246.field_9979, 0.03);
        BLOCK_PRICES.put(class_2246.field_10515, 0.02);
        BLOCK_PRICES.put(class_2246.field_10431, 0.05);
        BLOCK_PRICES.put(class_2246.field_10037, 0.05);
        BLOCK_PRICES.put(class_2246.field_10511, 0.05);
        BLOCK_PRICES.put(class_2246.field_10306, 0.05);
        BLOCK_PRICES.put(class_2246.field_10533, 0.05);
        BLOCK_PRICES.put(class_2246.field_10010, 0.05);
        BLOCK_PRICES.put(class_2246.field_10161, 0.03);
        BLOCK_PRICES.put(class_2246.field_9975, 0.03);
        BLOCK_PRICES.put(class_2246.field_10148, 0.03);
        BLOCK_PRICES.put(class_2246.field_10334, 0.03);
        BLOCK_PRICES.put(class_2246.field_10218, 0.03);
        BLOCK_PRICES.put(class_2246.field_10075, 0.03);
        BLOCK_PRICES.put(class_2246.field_10563, 0.05);
        BLOCK_PRICES.put(class_2246.field_10569, 0.05);
        BLOCK_PRICES.put(class_2246.field_10408, 0.05);
        BLOCK_PRICES.put(class_2246.field_10122, 0.05);
        BLOCK_PRICES.put(class_2246.field_10256, 0.05);
        BLOCK_PRICES.put(class_2246.field_10616, 0.05);
        BLOCK_PRICES.put(class_2246.field_10119, 0.02);
        BLOCK_PRICES.put(class_2246.field_10071, 0.02);
        BLOCK_PRICES.put(class_2246.field_10257, 0.02);
        BLOCK_PRICES.put(class_2246.field_10617, 0.02);
        BLOCK_PRICES.put(class_2246.field_10031, 0.02);
        BLOCK_PRICES.put(class_2246.field_10500, 0.02);
        BLOCK_PRICES.put(class_2246.field_10620, 0.04);
        BLOCK_PRICES.put(class_2246.field_10020, 0.04);
        BLOCK_PRICES.put(class_2246.field_10299, 0.04);
        BLOCK_PRICES.put(class_2246.field_10319, 0.04);
        BLOCK_PRICES.put(class_2246.field_10144, 0.04);
        BLOCK_PRICES.put(class_2246.field_10132, 0.04);
        BLOCK_PRICES.put(class_2246.field_10188, 0.06);
        BLOCK_PRICES.put(class_2246.field_10291, 0.06);
        BLOCK_PRICES.put(class_2246.field_10513, 0.06);
        BLOCK_PRICES.put(class_2246.field_10041, 0.06);
        BLOCK_PRICES.put(class_2246.field_10457, 0.06);
        BLOCK_PRICES.put(class_2246.field_10196, 0.06);
        BLOCK_PRICES.put(class_2246.field_10149, 0.06);
        BLOCK_PRICES.put(class_2246.field_10521, 0.06);
        BLOCK_PRICES.put(class_2246.field_10352, 0.06);
        BLOCK_PRICES.put(class_2246.field_10627, 0.06);
        BLOCK_PRICES.put(class_2246.field_10232, 0.06);
        BLOCK_PRICES.put(class_2246.field_10403, 0.06);
        BLOCK_PRICES.put(class_2246.field_10137, 0.05);
        BLOCK_PRICES.put(class_2246.field_10056, 0.04);
        BLOCK_PRICES.put(class_2246.field_10065, 0.05);
        BLOCK_PRICES.put(class_2246.field_10416, 0.04);
        BLOCK_PRICES.put(class_2246.field_10552, 0.05);
        BLOCK_PRICES.put(class_2246.field_10596, 0.04);
        BLOCK_PRICES.put(class_2246.field_10392, 0.05);
        BLOCK_PRICES.put(class_2246.field_10440, 0.04);
        BLOCK_PRICES.put(class_2246.field_10454, 0.02);
        BLOCK_PRICES.put(class_2246.field_10351, 0.02);
        BLOCK_PRICES.put(class_2246.field_10131, 0.02);
        BLOCK_PRICES.put(class_2246.field_10625, 0.03);
        BLOCK_PRICES.put(class_2246.field_9990, 0.04);
        BLOCK_PRICES.put(class_2246.field_10104, 0.08);
        BLOCK_PRICES.put(class_2246.field_10089, 0.1);
        BLOCK_PRICES.put(class_2246.field_10191, 0.04);
        BLOCK_PRICES.put(class_2246.field_10269, 0.06);
        BLOCK_PRICES.put(class_2246.field_10266, 0.06);
        BLOCK_PRICES.put(class_2246.field_9986, 0.07);
        BLOCK_PRICES.put(class_2246.field_10159, 0.08);
        BLOCK_PRICES.put(class_2246.field_10364, 0.06);
        BLOCK_PRICES.put(class_2246.field_10033, 0.05);
        BLOCK_PRICES.put(class_2246.field_10285, 0.03);

        // The locals set a group's shared price in one place, so changing this value reprices all
        // sixteen entries below it. The locals exist only inside this initializer and are not
        // visible to the methods.
        double stainedGlassPrice = 0.08;
        BLOCK_PRICES.put(class_2246.field_10087, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10227, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10574, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10271, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10049, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10157, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10317, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10555, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_9996, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10248, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10399, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10060, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10073, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10357, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_10272, stainedGlassPrice);
        BLOCK_PRICES.put(class_2246.field_9997, stainedGlassPrice);

        // Sixteen entries below share this price, the same 0.05 used by carpetPrice further down.
        double stainedPanePrice = 0.05;
        BLOCK_PRICES.put(class_2246.field_9991, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10496, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10469, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10193, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10578, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10305, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10565, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10077, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10129, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10355, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10152, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_9982, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10163, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10419, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10118, stainedPanePrice);
        BLOCK_PRICES.put(class_2246.field_10070, stainedPanePrice);

        // Sixteen entries share 0.1, which is the same value calculatePrice uses for keys missing
        // from the table. Listed and unlisted keys therefore cost the same here, but only unlisted
        // ones are counted and logged as unpriced.
        double woolPrice = 0.1;
        BLOCK_PRICES.put(class_2246.field_10446, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10095, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10215, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10294, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10490, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10028, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10459, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10423, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10222, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10619, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10259, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10514, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10113, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10170, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10314, woolPrice);
        BLOCK_PRICES.put(class_2246.field_10146, woolPrice);

        double carpetPrice = 0.05;
        BLOCK_PRICES.put(class_2246.field_10466, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_9977, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10482, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10290, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10512, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10040, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10393, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10591, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10209, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10433, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10510, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10043, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10473, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10338, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10536, carpetPrice);
        BLOCK_PRICES.put(class_2246.field_10106, carpetPrice);
        // This entry sits after the carpetPrice group but takes its own literal 0.06, so changing
        // carpetPrice does not affect it.
        BLOCK_PRICES.put(class_2246.field_10415, 0.06);

        // Sixteen entries share 0.08, the same value as stainedGlassPrice, but the two groups are
        // set independently.
        double terracottaPrice = 0.08;
        BLOCK_PRICES.put(class_2246.field_10611, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10184, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10015, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10325, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10143, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10014, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10444, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10349, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10590, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10235, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10570, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10409, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10123, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10526, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10328, terracottaPrice);
        BLOCK_PRICES.put(class_2246.field_10626, terracottaPrice);

        BLOCK_PRICES.put(class_2246.field_10336, 0.02);
        BLOCK_PRICES.put(class_2246.field_10099, 0.02);
        BLOCK_PRICES.put(class_2246.field_16541, 0.2);
        BLOCK_PRICES.put(class_2246.field_10171, 0.3);
        BLOCK_PRICES.put(class_2246.field_10174, 0.4);
        BLOCK_PRICES.put(class_2246.field_10524, 0.25);
        BLOCK_PRICES.put(class_2246.field_10504, 0.3);
        BLOCK_PRICES.put(class_2246.field_9983, 0.05);
        BLOCK_PRICES.put(class_2246.field_10597, 0.02);
        BLOCK_PRICES.put(class_2246.field_10588, 0.03);
        BLOCK_PRICES.put(class_2246.field_10576, 0.4);
        BLOCK_PRICES.put(class_2246.field_23985, 0.3);
        BLOCK_PRICES.put(class_2246.field_9980, 0.1);
        BLOCK_PRICES.put(class_2246.field_10181, 0.25);
        BLOCK_PRICES.put(class_2246.field_10034, 0.25);
        BLOCK_PRICES.put(class_2246.field_16328, 0.25);
        BLOCK_PRICES.put(class_2246.field_16334, 0.3);
        BLOCK_PRICES.put(class_2246.field_16333, 0.4);
        // From here on, prices range up to 1000.0. After the base factor, a single unit of the
        // last entry adds 5000 to the total before the caller's multiplier, so a few high-priced
        // entries can outweigh thousands of cheap ones.
        BLOCK_PRICES.put(class_2246.field_10485, 2.5);
        BLOCK_PRICES.put(class_2246.field_10535, 1.5);
        BLOCK_PRICES.put(class_2246.field_10333, 1.0);
        BLOCK_PRICES.put(class_2246.field_10593, 0.8);
        BLOCK_PRICES.put(class_2246.field_10085, 9.0);
        BLOCK_PRICES.put(class_2246.field_10205, 20.0);
        BLOCK_PRICES.put(class_2246.field_10201, 64.0);
        BLOCK_PRICES.put(class_2246.field_10234, 64.0);
        BLOCK_PRICES.put(class_2246.field_22108, 256.0);
        BLOCK_PRICES.put(class_2246.field_10381, 2.0);
        BLOCK_PRICES.put(class_2246.field_10441, 5.0);
        BLOCK_PRICES.put(class_2246.field_10002, 4.0);
        BLOCK_PRICES.put(class_2246.field_9973, 0.8);
        BLOCK_PRICES.put(class_2246.field_10453, 0.6);
        BLOCK_PRICES.put(class_2246.field_10153, 0.15);
        BLOCK_PRICES.put(class_2246.field_10451, 0.2);
        BLOCK_PRICES.put(class_2246.field_10237, 0.08);
        BLOCK_PRICES.put(class_2246.field_10044, 0.18);
        BLOCK_PRICES.put(class_2246.field_10437, 0.18);
        BLOCK_PRICES.put(class_2246.field_9978, 0.16);
        BLOCK_PRICES.put(class_2246.field_10479, 0.01);
        BLOCK_PRICES.put(class_2246.field_10214, 0.01);
        BLOCK_PRICES.put(class_2246.field_10112, 0.01);
        BLOCK_PRICES.put(class_2246.field_10428, 0.01);
        BLOCK_PRICES.put(class_2246.field_10182, 0.02);
        BLOCK_PRICES.put(class_2246.field_10449, 0.02);
        BLOCK_PRICES.put(class_2246.field_10583, 0.03);
        BLOCK_PRICES.put(class_2246.field_10503, 0.01);
        BLOCK_PRICES.put(class_2246.field_9988, 0.01);
        BLOCK_PRICES.put(class_2246.field_10539, 0.01);
        BLOCK_PRICES.put(class_2246.field_10335, 0.01);
        BLOCK_PRICES.put(class_2246.field_10098, 0.01);
        BLOCK_PRICES.put(class_2246.field_10035, 0.01);
        BLOCK_PRICES.put(class_2246.field_10258, 5.0);
        BLOCK_PRICES.put(class_2246.field_10375, 2.0);
        BLOCK_PRICES.put(class_2246.field_10540, 1.0);
        BLOCK_PRICES.put(class_2246.field_10260, 50.0);
        BLOCK_PRICES.put(class_2246.field_10327, 100.0);
        BLOCK_PRICES.put(class_2246.field_10081, 1000.0);
    }

    /**
     * Worked example with multiplier 1.0: four units keyed to field_10524 give 0.25 × 5 × 4 = 5.0,
     * and three units of an unlisted key give about 0.10 × 5 × 3 = 1.5. The sum is about 6.5,
     * which rounds up to 7. An empty map leaves the total at 0.0, which returns 1. A multiplier of
     * zero or below also makes the raw result 0 or negative, so the method again returns 1. A null
     * map or a null count value throws when it is iterated or unboxed.
     */
    public static long calculatePrice(Map<class_2680, Integer> blockCounts, double multiplier) {
        // This factor applies inside the loop to every entry, listed or not, before the caller's
        // multiplier. Changing it scales every result but is not visible through getBlockPrice.
        double BASE_MULTIPLIER = 5.0;

        double totalPrice = 0.0;
        int totalBlocks = 0;
        int unpricedBlocks = 0;

        // Each call writes several lines at info level, so frequent pricing produces a matching
        // amount of log output.
        SchematicMarket.LOGGER.info("=== PRICE CALCULATION DEBUG ===");

        // Blok fiyatlarını hesapla
        Map<Double, Integer> priceGroups = new HashMap<>(); // Fiyat grubuna göre blok sayısı

        // Keys are class_2680 values, but prices depend only on the class_2248 each key returns
        // through method_26204. Two different keys that map to the same class_2248 are therefore
        // priced separately at the same rate, and their counts add up.
        for (Map.Entry<class_2680, Integer> entry : blockCounts.entrySet()) {
            class_2248 block = entry.getKey().method_26204();
            int count = entry.getValue();
            // totalBlocks counts every unit, priced or not, and is used only for the unpriced
            // percentage in the log.
            totalBlocks += count;

            // The default here must stay equal to the one in getBlockPrice, or the displayed price
            // and the charged price would differ for unlisted keys.
            double blockPrice = BLOCK_PRICES.getOrDefault(block, 0.10);

            // containsKey, not the looked-up value, decides whether a key counts as unpriced, so a
            // listed entry whose price happens to be 0.10 is not reported.
            if (!BLOCK_PRICES.containsKey(block)) {
                unpricedBlocks += count;
                // Logged at debug level with the name method_9539 returns, once per map entry
                // rather than once per unit, so a key with count 64 produces one line.
                SchematicMarket.LOGGER.debug("Unpriced block: {} x{} (using default 0.10)",
                        block.method_9539(), count);
            }

            // Fiyat gruplarına göre say
            priceGroups.put(blockPrice, priceGroups.getOrDefault(blockPrice, 0) + count);

            // Example: 64 units at 0.02 add 0.02 × 5 × 64 = 6.4 to the running total. The sum
            // stays a double until the final rounding, so fractions from cheap entries accumulate
            // rather than being rounded per entry.
            double blockTotalPrice = blockPrice * BASE_MULTIPLIER * count;
            totalPrice += blockTotalPrice;
        }

        SchematicMarket.LOGGER.info("Total blocks: {}", totalBlocks);
        // The percentage uses integer arithmetic and truncates, so 3 unpriced out of 7 logs 300 /
        // 7 = 42. The ternary avoids dividing by zero when the map is empty.
        SchematicMarket.LOGGER.info("Unpriced blocks: {} ({}%)", unpricedBlocks,
                totalBlocks > 0 ? (unpricedBlocks * 100 / totalBlocks) : 0);

        SchematicMarket.LOGGER.info("Base multiplier: {}", BASE_MULTIPLIER);
        SchematicMarket.LOGGER.info("Price before user multiplier: {}", totalPrice);
        // The caller's multiplier is logged before it is applied, so these three lines show the
        // inputs and the intermediate total that together produce the final figure.
        SchematicMarket.LOGGER.info("User multiplier: {}", multiplier);

        // Kullanıcının çarpanını uygula
        totalPrice *= multiplier;

        // Math.ceil rounds any fraction up, so 6.01 becomes 7, and a tiny floating-point excess
        // above a whole number also adds one. The logged value comes before the Math.max clamp
        // below, so an empty map logs 0 while the method returns 1.
        SchematicMarket.LOGGER.info("Final price: {}", (long) Math.ceil(totalPrice));
        SchematicMarket.LOGGER.info("================================");

        // En az fiyat 1
        return Math.max(1, (long) Math.ceil(totalPrice));
    }

    /**
     * Unlisted blocks report 0.10 here, the same default that calculatePrice charges them.
     */
    public static double getBlockPrice(class_2248 block) {
        // Returns the raw table price without BASE_MULTIPLIER or any caller multiplier, so the
        // amount calculatePrice charges per unit is five times this value, before the caller's
        // multiplier.
        return BLOCK_PRICES.getOrDefault(block, 0.10);
    }
}
