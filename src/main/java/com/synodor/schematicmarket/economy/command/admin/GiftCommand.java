/*
 * Registers a command, gated by method_9259(2) like the other admin commands, that adds an amount
 * to a player's stored balance. executeGift credits the balance through EconomyManager and then
 * re-reads it to sync the client. Finally it messages both the command source and the recipient.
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
 * Admin command: /gift <player> <amount>
 * Gives currency to a player
 */
public class GiftCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher,
                               class_7157 registryAccess,
                               class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("gift")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(0))
                                        .executes(GiftCommand::executeGift))));
    }

    /**
     * Returns 1 after crediting, or 0 when the amount is rejected. An amount of 0 is accepted and
     * still sends both messages.
     */
    private static int executeGift(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 targetPlayer = class_2186.method_9315(context, "player");
        long amount = LongArgumentType.getLong(context, "amount");

        if (amount < 0) {
            source.method_9213(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.deposit.invalid_amount")));
            return 0;
        }

        EconomyManager economy = EconomyManager.getInstance();
        // Credits through addBalance instead of setBalance, so the existing balance is kept and
        // the amount is added on top.
        economy.addBalance(targetPlayer.method_5667(), amount);

        // Sync balance to client
        long newBalance = economy.getBalance(targetPlayer.method_5667());
        // The value sent comes from a fresh getBalance read, not from old balance plus amount, so
        // the client receives whatever EconomyManager holds after the add.
        SyncBalanceS2CPacket.send(targetPlayer, newBalance);

        String currencyName = CurrencyHelper.getCurrencyNamePlural();

        // The argument order here is amount, currency name, then player name, which differs from
        // balance_set, where the name comes first. The recipient's notice that follows is a fixed
        // English string with § formatting codes, not a translation key.
        source.method_9226(() -> class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.admin.gift.success",
                amount, currencyName, targetPlayer.method_5477().getString())),
                true);

        // Notify the player
        targetPlayer.method_7353(
                class_2561.method_43470("§a✓ You received §f" + amount + "§a " + currencyName + " from an admin"),
                false);

        return 1;
    }
}
