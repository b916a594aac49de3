/*
 * Runs economy commands through one shared game session and checks the printed replies, the
 * server-side balances and the saved economy.json. Because the session is shared, each test reads
 * only the players it joins itself, plus Alice, whose balance only the sync test changes.
 */
package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synodor.schematicmarket.economy.EconomyManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The economy commands as typed into the start command. Alice, the first to join, is the local
 * client's player; each test has players of its own.
 */
class EconomyTest {
    @TempDir
    static Path gameDir;
    static GameSession game;

    @BeforeAll
    static void start() {
        game = GameSession.start(gameDir);
        game.run("join Alice");
    }

    /**
     * Reads the server's balance by the offline UUID worked out from the name, not the client copy
     * that getClientBalance returns.
     */
    private static long balance(String name) {
        return EconomyManager.getInstance().getBalance(class_3222.offlineUuid(name));
    }

    @Test
    void balanceForPlayerConsoleAndAdmin() {
        // Bea gets 7 so there is a balance to look up. Ann asks once without and once with
        // operator rights, and the console asks without a target.
        String out = game.run("join Ann", "join Bea", "/gift Bea 7",
                "as Ann /balance", "/balance", "as Ann /balance Bea", "op Ann", "as Ann /balance Bea");
        assertTrue(out.contains("[Ann] §aYour balance: §f0 Emeralds\n"), out);
        assertTrue(out.contains("[console] error: This command can only be used by a player\n"), out);
        assertTrue(out.contains("[Ann] error: Unknown or incomplete command\n[Ann] §aBea has §f7 Emeralds\n"), out);
    }

    @Test
    void depositTurnsItemsIntoBalance() throws Exception {
        String out = game.run("join Dan", "give Dan emerald 10", "as Dan /deposit 4", "inv Dan");
        assertTrue(out.contains("[Dan] §a✓ Deposited §f4 Emeralds§a. New balance: §f4\n"), out);
        assertTrue(out.contains("[inv Dan] 0 minecraft:emerald x6\n"), out);
        assertEquals(4, balance("Dan"));
        // economy.json already holds the new balance without a stop, so the deposit is saved when
        // it happens.
        assertTrue(Files.readString(gameDir.resolve("schematicmarket/data/economy.json"))
                .contains("\"" + class_3222.offlineUuid("Dan") + "\": 4"));

        // 7 exceeds the 6 emeralds left, 0 is below the argument minimum, and 1 on top of
        // 999999999 passes the maximum. The unchanged 6 shows that none of the three takes an
        // item.
        out = game.run("as Dan /deposit 7", "as Dan /deposit 0", "/balance_set Dan 999999999", "as Dan /deposit 1", "inv Dan");
        assertTrue(out.contains("[Dan] §c✗ You don't have enough Emeralds\n"), out);
        assertTrue(out.contains("[Dan] error: Integer must not be less than 1, found 0\n"), out);
        assertTrue(out.contains("[Dan] §c✗ This deposit would go over the maximum balance of 999999999\n"), out);
        assertTrue(out.contains("[inv Dan] 0 minecraft:emerald x6\n"), out);
    }

    @Test
    void withdrawTurnsBalanceIntoItems() {
        // 5 gifted minus 3 withdrawn leaves 2, which is less than 9.
        String out = game.run("join Wes", "/gift Wes 5", "as Wes /withdraw 3", "as Wes /withdraw 9", "inv Wes");
        assertTrue(out.contains("[Wes] §a✓ Withdrew §f3 Emeralds§a. New balance: §f2\n"), out);
        assertTrue(out.contains("[Wes] §c✗ Insufficient balance. You have §f2\n"), out);
        assertTrue(out.contains("[inv Wes] 0 minecraft:emerald x3\n"), out);
        assertEquals(2, balance("Wes"));
    }

    @Test
    void withdrawIntoAFullInventoryGivesTheItemsBack() {
        // 35 slots of paper and 3 emeralds: one more stack of 64 does not fit.
        String out = game.run("join Fay", "/gift Fay 100", "give Fay paper 2240", "give Fay emerald 3",
                "as Fay /withdraw 70", "inv Fay");
        assertTrue(out.contains("[Fay] §c✗ Your inventory is full\n"), out);
        // Slot 35 still has exactly its 3 emeralds and the balance is still 100, so a withdrawal
        // that does not fit is undone whole.
        assertTrue(out.contains("[inv Fay] 35 minecraft:emerald x3\n"), out);
        assertEquals(100, balance("Fay"));
    }

    @Test
    void payMovesBalanceAndTellsBoth() {
        // Pia has 10 − 4 = 6. Paying herself, paying 7 out of 6 and paying an unknown name all
        // fail, leaving her 6 and Quin's 4.
        String out = game.run("join Pia", "join Quin", "/gift Pia 10", "as Pia /pay Quin 4",
                "as Pia /pay Pia 1", "as Pia /pay Quin 7", "as Pia /pay Nobody 1");
        assertTrue(out.contains("[Pia] §a✓ Sent §f4 Emeralds§a to Quin\n[Quin] §a✓ Received §f4 Emeralds§a from Pia\n"), out);
        assertTrue(out.contains("[Pia] §c✗ You cannot pay yourself\n"), out);
        assertTrue(out.contains("[Pia] §c✗ Insufficient balance. You have §f6\n"), out);
        assertTrue(out.contains("[Pia] error: No player was found\n"), out);
        assertEquals(6, balance("Pia"));
        assertEquals(4, balance("Quin"));
    }

    @Test
    void adminCommandsNeedPermissionAndTellTheTarget() {
        String out = game.run("join Tom", "as Tom /gift Tom 5", "as Tom /take Tom 5", "as Tom /balance_set Tom 5");
        // Split with limit -1 keeps a trailing empty piece, so the number of pieces minus one
        // counts the error lines: three commands, three errors.
        assertEquals(3, out.split("\\[Tom\\] error: Unknown or incomplete command\n", -1).length - 1, out);

        out = game.run("/gift Tom 30", "/take Tom 50", "/balance_set Tom 12");
        assertTrue(out.contains("[console] §aGave §f30 Emeralds§a to Tom\n[Tom] §a✓ You received §f30§a Emeralds from an admin\n"), out);
        assertTrue(out.contains("[console] §aTook §f50 Emeralds§a from Tom\n[Tom] §c✗ An admin removed §f50§c Emeralds from your account\n"), out);
        // The final set fixes the balance at 12, whatever taking 50 from 30 left.
        assertTrue(out.endsWith("[console] §aSet Tom's balance to §f12 Emeralds\n"), out);
        assertEquals(12, balance("Tom"));
    }

    @Test
    void eachChangeSyncsTheBalanceToTheClient() {
        String out = game.run("/gift Alice 25", "join Zed", "/gift Zed 1");
        assertEquals(25, EconomyManager.getClientBalance());
        // Alice's sync reaches the local client directly and is not printed as a recorded packet.
        assertFalse(out.contains("[packet to Alice]"), out);
        // Zed has no client here: his sync packets are only recorded.
        assertTrue(out.contains("[packet to Zed] schematicmarket:sync_balance\n"), out);
        game.run("as Alice /withdraw 5");
        // The withdraw also syncs: 25 − 5 = 20.
        assertEquals(20, EconomyManager.getClientBalance());
    }
}
