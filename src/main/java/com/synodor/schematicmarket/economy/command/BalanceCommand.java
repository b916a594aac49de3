/*
 * Registers the /balance command tree and answers it by reading balances from the EconomyManager
 * singleton. The bare literal runs executeBalance for the calling class_3222. The "player"
 * argument branch, gated by method_9259(2), runs executeBalanceOther for a chosen target. Both
 * paths read the raw long balance and the plural currency name from CurrencyHelper and format them
 * through TranslationManager, and neither path changes any state.
 */
package com.synodor.schematicmarket.economy.command;

import com.synodor.schematicmarket.economy.CurrencyHelper;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.util.TranslationManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Balance Command: /balance
 * 
 * SUBCOMMANDS:
 * - /balance - View your own balance
 * - /balance <player> - View another player's balance (Admin only)
 */
public class BalanceCommand {
    
    /**
     * The registryAccess and environment parameters are not read here. Because requires sits on
     * the argument node rather than the literal, callers below level 2 can still run the bare
     * /balance, but the <player> branch is closed to them.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // /balance command
        dispatcher.register(
            class_2170.method_9247("balance")
                .executes(BalanceCommand::executeBalance)
                
                // /balance <player> - Admin command
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .requires(source -> source.method_9259(2)) // Requires permission level 2 (admin)
                    .executes(BalanceCommand::executeBalanceOther)
                )
        );
    }
    
    /**
     * Executes /balance - View own balance
     */
    private static int executeBalance(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // Only a class_3222 source has a balance to look up here. Any other source gets the
        // player_only key and a result of 0 instead of 1.
        if (source.method_9228() instanceof class_3222 player) {
            long balance = EconomyManager.getInstance().getBalance(player.method_5667());
            String currencyName = CurrencyHelper.getCurrencyNamePlural();
            
            player.method_7353(class_2561.method_43470(
                TranslationManager.translate("commands.schematicmarket.balance.success", balance, currencyName)), false);
            return 1;
        } else {
            source.method_9213(class_2561.method_43471("commands.schematicmarket.balance.player_only"));
            return 0;
        }
    }
    
    /**
     * Executes /balance <player> - View another player's balance (Admin only)
     */
    private static int executeBalanceOther(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        // A CommandSyntaxException from resolving the argument is declared rather than caught, so
        // it goes to the dispatcher and no message below is built in that case.
        class_3222 target = class_2186.method_9315(context, "player");
        
        long balance = EconomyManager.getInstance().getBalance(target.method_5667());
        String currencyName = CurrencyHelper.getCurrencyNamePlural();
        
        // The message is handed over as a supplier, so the text is only built when method_9226
        // invokes it. The target is named through method_5477.
        source.method_9226(
            () -> class_2561.method_43470(
                TranslationManager.translate("commands.schematicmarket.admin.balance.other", 
                    target.method_5477().getString(), balance, currencyName)
            ),
            false
        );
        
        return 1;
    }
}
