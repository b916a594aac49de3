/*
 * Moves virtual balance from the calling class_3222 to another player named in the command.
 * executePay rejects non-player sources, self-payment and amounts above the sender's balance. It
 * then hands the move to EconomyManager.transferBalance. Only when that call returns true are both
 * clients sent their new balances through SyncBalanceS2CPacket and both players told of the
 * transfer.
 */
package com.synodor.schematicmarket.economy.command;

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
 * Pay Command: /pay <player> <amount>
 * 
 * Transfers virtual balance to another player.
 * 
 * SYNTAX: /pay <player> <amount>
 */
public class PayCommand {
    
    /**
     * Both arguments are required, since only the amount node has an executes. longArg(1L) makes
     * the parser refuse amounts below 1.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
            class_2170.method_9247("pay")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L))
                        .executes(PayCommand::executePay)
                    )
                )
        );
    }
    
    private static int executePay(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        
        if (!(source.method_9228() instanceof class_3222 sender)) {
            source.method_9213(class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.balance.player_only")));
            return 0;
        }
        
        // Resolving the target can throw CommandSyntaxException, which is declared and left to the
        // dispatcher.
        class_3222 receiver = class_2186.method_9315(context, "player");
        long amount = LongArgumentType.getLong(context, "amount");
        
        // Validate amount
        if (amount <= 0) {
            sender.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.pay.invalid_amount")),
                false
            );
            return 0;
        }
        
        // Check if sender is trying to pay themselves
        if (sender.method_5667().equals(receiver.method_5667())) {
            // Sender and receiver are compared by their method_5667 value, the same key the
            // economy is queried with. This refuses paying yourself before any balance is read.
            sender.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.pay.self_payment")),
                false
            );
            return 0;
        }
        
        EconomyManager economy = EconomyManager.getInstance();
        long senderBalance = economy.getBalance(sender.method_5667());
        
        // Check if sender has sufficient balance
        if (senderBalance < amount) {
            // This pre-check lets the refusal show the sender's current balance. Paying exactly
            // the whole balance passes, since only senderBalance < amount is refused.
            sender.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.pay.insufficient_balance", senderBalance)),
                false
            );
            return 0;
        }
        
        // Transfer balance
        if (economy.transferBalance(sender.method_5667(), receiver.method_5667(), amount)) {
            // Sync balances to clients
            SyncBalanceS2CPacket.send(sender, economy.getBalance(sender.method_5667()));
            // Each side's balance is read back from EconomyManager after the transfer, so each
            // client receives the stored value rather than one computed here.
            SyncBalanceS2CPacket.send(receiver, economy.getBalance(receiver.method_5667()));
            
            // One currency name serves both messages. The sender's text names the receiver, and
            // the receiver's text names the sender, each via method_5477.
            String currencyName = CurrencyHelper.getCurrencyNamePlural();
            
            // Send confirmation to sender
            sender.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.pay.success",
                    amount, currencyName, receiver.method_5477().getString())),
                false
            );
            
            // Send notification to receiver
            receiver.method_7353(
                class_2561.method_43470(TranslationManager.translate("commands.schematicmarket.pay.received",
                    amount, currencyName, sender.method_5477().getString())),
                false
            );
            
            return 1;
        } else {
            // A false result from transferBalance returns 0 with no message to either player and
            // no balance sync.
            return 0;
        }
    }
}
