/*
 * Registers a command, gated by the source's method_9259(2) check, that overwrites a player's
 * stored balance with a given amount. It then sends that amount to the player's client and reports
 * the change to the command source. register builds the literal, player and amount argument chain,
 * and executeBalanceSet runs only when both arguments are present.
 */
package com.synodor.schematicmarket.economy.command.admin;

import com.synodor.schematicmarket.economy.CurrencyHelper;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.network.SyncBalanceS2CPacket;
import com.synodor.schematicmarket.util.TranslationManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Admin command: /balance_set <player> <amount>
 */
public class BalanceSetCommand {

    /**
     * Called with the server's command dispatcher; the registryAccess and environment parameters
     * are not read here.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                               class_7157 registryAccess,
                               class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("balance_set")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(0))
                                        .executes(BalanceSetCommand::executeBalanceSet))));
    }

    /**
     * Returns 1 on success and 0 when the amount is rejected. A failed player lookup throws
     * CommandSyntaxException, which Brigadier reports to the source before anything is changed.
     */
    private static int executeBalanceSet(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 targetPlayer = class_2186.method_9315(context, "player");
        long amount = LongArgumentType.getLong(context, "amount");

        if (amount < 0) {
            source.method_9213(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.invalid_amount")));
            return 0;
        }

        EconomyManager economy = EconomyManager.getInstance();
        // Replaces the balance outright rather than adding to it, so an amount of 0 empties the
        // account.
        economy.setBalance(targetPlayer.method_5667(), amount);

        // Sync balance to client
        SyncBalanceS2CPacket.send(targetPlayer, amount);

        String currencyName = CurrencyHelper.getCurrencyNamePlural();

        // The player name, amount and plural currency name are passed to the translation key in
        // that order, and the message is built lazily inside the supplier.
        source.method_9226(() -> class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.admin.balance_set.success",
                targetPlayer.method_5477().getString(), amount, currencyName)),
                true);

        return 1;
    }
}
