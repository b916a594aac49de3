/*
 * Turns currency items held by the calling class_3222 into virtual balance. executeDeposit checks,
 * in order, that the source is a player, that the inventory holds at least the requested item
 * count, and that the converted units fit under EconomyManager's maximum. Only then does it take
 * the items and credit the balance. The new balance is pushed to the client with
 * SyncBalanceS2CPacket and repeated in the success message.
 */
package com.synodor.schematicmarket.economy.command;

import com.synodor.schematicmarket.economy.CurrencyHelper;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.network.SyncBalanceS2CPacket;
import com.synodor.schematicmarket.util.TranslationManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Deposit Command: /deposit <amount>
 * 
 * Converts physical currency items into virtual balance.
 * 
 * SYNTAX: /deposit <amount>
 */
public class DepositCommand {
    
    /**
     * Only the amount node has an executes, so a bare /deposit is incomplete. integer(1) also
     * makes the parser refuse 0 or negative amounts before executeDeposit runs.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
            class_2170.method_9247("deposit")
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                    .executes(DepositCommand::executeDeposit)
                )
        );
    }
    
    private static int executeDeposit(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.balance.player_only")));
            return 0;
        }
        
        int amount = IntegerArgumentType.getInteger(context, "amount");
        
        if (amount <= 0) {
            player.method_7353(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.invalid_amount")), false);
            return 0;
        }
        
        // Check if player has the items
        int itemsInInventory = CurrencyHelper.countCurrencyInInventory(player.method_31548());
        // Rejecting here, before any item is touched, leaves both the inventory and the balance
        // unchanged.
        if (itemsInInventory < amount) {
            String currencyName = CurrencyHelper.getCurrencyNamePlural();
            player.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.no_items", currencyName)),
                false
            );
            return 0;
        }
        
        // Convert items to balance units
        long unitsToDeposit = CurrencyHelper.itemsToUnits(amount);
        
        // The balance stores units, not item counts, so the cap below is compared against
        // unitsToDeposit rather than amount.
        EconomyManager economy = EconomyManager.getInstance();
        long currentBalance = economy.getBalance(player.method_5667());
        long maxBalance = economy.getMaxBalance();
        
        // Check if adding would exceed maximum
        if (currentBalance + unitsToDeposit > maxBalance) {
            // A deposit that would pass the cap is refused whole, not trimmed. For example, with
            // balance 900, cap 1000 and 150 units, 900 + 150 = 1050 > 1000, so nothing is taken.
            player.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.max_reached", maxBalance)),
                false
            );
            return 0;
        }
        
        // Remove items from inventory
        if (!CurrencyHelper.removeCurrencyFromInventory(player.method_31548(), amount)) {
            // This should not happen because we checked above, but just in case
            player.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.no_items", CurrencyHelper.getCurrencyNamePlural())),
                false
            );
            // Items are removed before addBalance runs, so the balance is credited only after
            // removal reports success. If removal fails, the method exits with nothing credited.
            return 0;
        }
        
        // Add to balance
        economy.addBalance(player.method_5667(), unitsToDeposit);
        
        // Sync balance to client after deposit
        SyncBalanceS2CPacket.send(player, economy.getBalance(player.method_5667()));
        
        // The balance is read back after the credit rather than computed as currentBalance plus
        // units, so the message shows what EconomyManager holds.
        long newBalance = economy.getBalance(player.method_5667());
        String currencyName = CurrencyHelper.getCurrencyNamePlural();
        
        // The text reports unitsToDeposit, the converted value, rather than the item count that
        // was typed.
        player.method_7353(
            class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.success",
                unitsToDeposit, currencyName, newBalance)),
            false
        );
        
        return 1;
    }
}
