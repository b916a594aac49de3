/*
 * Registers a command, gated by method_9259(2), that lowers a player's stored balance by an amount
 * without letting it fall below zero. executeTake reads the current balance, computes the floored
 * result and writes it with setBalance. It sends that same value to the client, then messages the
 * source and the player.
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
 * Admin command: /take <player> <amount>
 * Removes currency from a player
 */
public class TakeCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher,
                               class_7157 registryAccess,
                               class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("take")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(0))
                                        .executes(TakeCommand::executeTake))));
    }

    /**
     * Returns 1 after the update, or 0 when the amount is rejected.
     */
    private static int executeTake(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 targetPlayer = class_2186.method_9315(context, "player");
        long amount = LongArgumentType.getLong(context, "amount");

        if (amount < 0) {
            source.method_9213(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.invalid_amount")));
            return 0;
        }

        EconomyManager economy = EconomyManager.getInstance();
        long currentBalance = economy.getBalance(targetPlayer.method_5667());
        // Floors the result at zero. With a balance of 30, an amount of 50 gives 30 - 50 = -20,
        // which becomes 0; an amount of 20 leaves 10.
        long newBalance = Math.max(0, currentBalance - amount);
        // setBalance is used because the floored value is computed here rather than by
        // EconomyManager, and the same newBalance is what gets sent to the client.
        economy.setBalance(targetPlayer.method_5667(), newBalance);

        // Sync balance to client
        SyncBalanceS2CPacket.send(targetPlayer, newBalance);

        String currencyName = CurrencyHelper.getCurrencyNamePlural();

        // Arguments go to the take.success key in the order amount, currency name, player name.
        // The player's own notice after it is a fixed English string with § formatting codes.
        source.method_9226(() -> class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.admin.take.success",
                amount, currencyName, targetPlayer.method_5477().getString())),
                true);

        // Notify the player
        targetPlayer.method_7353(
                class_2561.method_43470("§c✗ An admin removed §f" + amount + "§c " + currencyName + " from your account"),
                false);

        return 1;
    }
}
