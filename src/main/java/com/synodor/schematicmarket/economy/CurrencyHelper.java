/*
 * Resolves the configured currency item, moves it into and out of an inventory, and converts
 * between item counts and balance units. Each method resolves the item again through
 * getCurrencyItem, which reads EconomyConfig's instance and falls back to a fixed default item.
 * Removal checks the total before touching any stack, and adding tops up existing stacks before it
 * fills empty slots.
 */
package com.synodor.schematicmarket.economy;

import com.synodor.schematicmarket.SchematicMarket;
import com.synodor.schematicmarket.economy.config.EconomyConfig;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Helper class for currency-related operations
 * Supports any Minecraft item as currency
 */
public class CurrencyHelper {

    /**
     * Get the configured currency item
     */
    public static class_1792 getCurrencyItem() {
        // A null config returns the default without a warning, but a malformed or unregistered id
        // logs a warning on every call, and most methods here call this.
        EconomyConfig config = EconomyConfig.getInstance();
        if (config == null) {
            return class_1802.field_8687; // Fallback
        }

        class_2960 itemId = class_2960.method_12829(config.currencyItem);
        if (itemId != null && class_7923.field_41178.method_10250(itemId)) {
            return class_7923.field_41178.method_10223(itemId);
        }

        SchematicMarket.LOGGER.warn("Invalid currency item '{}', using emerald", config.currencyItem);
        return class_1802.field_8687;
    }

    /**
     * Get the currency name (singular)
     */
    public static String getCurrencyName() {
        class_1792 item = getCurrencyItem();
        return item.method_7848().getString();
    }

    /**
     * Get the currency name (plural)
     */
    public static String getCurrencyNamePlural() {
        String name = getCurrencyName();
        // A plain suffix rule: "Box" becomes "Boxes" and any other ending just gets "s". The test
        // is case-sensitive, so a name ending in an upper-case "S" gets only "s".
        if (name.endsWith("s") || name.endsWith("x") || name.endsWith("z")) {
            return name + "es";
        }
        return name + "s";
    }

    /**
     * Count how many currency items are in a player's inventory
     */
    public static int countCurrencyInInventory(class_1661 inventory) {
        class_1792 currencyItem = getCurrencyItem();
        int total = 0;

        // Items are compared by identity only, so every stack of the currency item counts,
        // whatever else the stack carries.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7909() == currencyItem) {
                total += stack.method_7947();
            }
        }

        return total;
    }

    /**
     * Remove currency items from player's inventory
     */
    public static boolean removeCurrencyFromInventory(class_1661 inventory, int amount) {
        class_1792 currencyItem = getCurrencyItem();
        // Because the total is checked first, an inventory that falls short is left unchanged and
        // the method returns false.
        int remaining = amount;

        // Check if player has enough
        if (countCurrencyInInventory(inventory) < amount) {
            return false;
        }

        // Remove items
        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7909() == currencyItem) {
                // Shrinks stacks in slot order. For example, removing 70 from stacks of 64 and 10
                // takes all 64 from the first and 6 from the second.
                int toRemove = Math.min(remaining, stack.method_7947());
                stack.method_7934(toRemove);
                remaining -= toRemove;
            }
        }

        return remaining == 0;
    }

    /**
     * Add currency items to player's inventory
     */
    public static boolean addCurrencyToInventory(class_1661 inventory, int amount) {
        class_1792 currencyItem = getCurrencyItem();
        int remaining = amount;

        // First, fill existing stacks
        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7909() == currencyItem) {
                // With a stack of 60, a maximum of 64 and 10 to add, 4 go into this stack and 6
                // are carried on to new stacks.
                int maxStack = stack.method_7914();
                int currentCount = stack.method_7947();
                int canAdd = maxStack - currentCount;

                if (canAdd > 0) {
                    int toAdd = Math.min(remaining, canAdd);
                    stack.method_7933(toAdd);
                    remaining -= toAdd;
                }
            }
        }

        // Then, create new stacks in empty slots
        while (remaining > 0) {
            // When no empty slot is left, the method returns false but keeps the items it has
            // already placed, so a false result can still mean some currency was added.
            int emptySlot = inventory.method_7376();
            if (emptySlot == -1) {
                // No space
                return false;
            }

            // New stacks are capped at the item's maximum stack size, so adding 150 with a maximum
            // of 64 fills three slots with 64, 64 and 22.
            int stackSize = Math.min(remaining, currencyItem.method_7882());
            class_1799 newStack = new class_1799(currencyItem, stackSize);
            inventory.method_5447(emptySlot, newStack);
            remaining -= stackSize;
        }

        return true;
    }

    /**
     * Convert internal balance units to actual items
     */
    public static int unitsToItems(long units) {
        EconomyConfig config = EconomyConfig.getInstance();
        if (config == null) {
            return (int) units;
        }
        // With itemsPerUnit 2, 5 units give 10 items. The product is a long narrowed to int, so a
        // very large result wraps around.
        return (int) (units * config.itemsPerUnit);
    }

    /**
     * Convert actual items to internal balance units
     */
    public static long itemsToUnits(int items) {
        EconomyConfig config = EconomyConfig.getInstance();
        if (config == null) {
            return items;
        }
        // Integer division rounds down, so with itemsPerUnit 3, 10 items give 3 units and the
        // leftover item is dropped. An itemsPerUnit of 0 throws ArithmeticException.
        return items / config.itemsPerUnit;
    }
}
