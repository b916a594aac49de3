/*
 * Turns the calling class_3222's virtual balance back into currency items. executeWithdraw
 * converts the requested item count to units, checks that the balance covers them, then tries to
 * place the items. The balance is debited only after placement succeeds. If placement fails, any
 * currency that appeared in the inventory during the attempt is taken back out and the balance is
 * left untouched.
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
 * Withdraw Command: /withdraw <amount>
 * 
 * Converts virtual balance into physical items giving them to the player.
 * 
 * SYNTAX: /withdraw <amount>
 */
public class WithdrawCommand {
    
    /**
     * Only the amount node has an executes, and integer(1) keeps amounts below 1 from parsing.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
            class_2170.method_9247("withdraw")
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                    .executes(WithdrawCommand::executeWithdraw)
                )
        );
    }
    
    private static int executeWithdraw(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.balance.player_only")));
            return 0;
        }
        
        int amount = IntegerArgumentType.getInteger(context, "amount");
        
        if (amount <= 0) {
            player.method_7353(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.withdraw.invalid_amount")), false);
            return 0;
        }
        
        // Check if player has sufficient balance
        long unitsToWithdraw = CurrencyHelper.itemsToUnits(amount);
        EconomyManager economy = EconomyManager.getInstance();
        // The check compares units, not items: itemsToUnits(amount) must not exceed the stored
        // balance, and withdrawing exactly the whole balance is allowed.
        long currentBalance = economy.getBalance(player.method_5667());
        
        if (currentBalance < unitsToWithdraw) {
            player.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.withdraw.insufficient_balance" , currentBalance)),
                false
            );
            return 0;
        }
        
        // This count, taken before adding, is the baseline that a partial add is measured against
        // if placement fails.
        int itemsBefore = CurrencyHelper.countCurrencyInInventory(player.method_31548());
        
        // Try to add items to inventory
        if (!CurrencyHelper.addCurrencyToInventory(player.method_31548(), amount)) {
            player.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.withdraw.inventory_full")),
                false
            );
            // Remove any partial additions to maintain consistency
            int partiallyAdded = CurrencyHelper.countCurrencyInInventory(player.method_31548()) - itemsBefore;
            // For example, 10 currency items before and 40 after a failed add gives partiallyAdded
            // = 30, and those 30 are removed. A difference of zero or less removes nothing.
            if (partiallyAdded > 0) {
                CurrencyHelper.removeCurrencyFromInventory(player.method_31548(), partiallyAdded);
            }
            // The balance has not been changed on this path, so returning here needs no refund.
            return 0;
        }
        
        // Remove from balance
        economy.removeBalance(player.method_5667(), unitsToWithdraw);
        
        // Sync balance to client after withdrawal
        SyncBalanceS2CPacket.send(player, economy.getBalance(player.method_5667()));
        
        // The balance is read after removeBalance, so the message shows the stored result rather
        // than currentBalance minus units.
        long newBalance = economy.getBalance(player.method_5667());
        String currencyName = CurrencyHelper.getCurrencyNamePlural();
        
        // The text reports unitsToWithdraw, the converted value, rather than the item count that
        // was typed.
        player.method_7353(
            class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.withdraw.success",
                unitsToWithdraw, currencyName, newBalance)),
            false
        );
        
        return 1;
    }
}
