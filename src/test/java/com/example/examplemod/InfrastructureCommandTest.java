/*
 * Runs the infrastructure command through MinecraftServer.execute with a permission-2 source whose
 * feedback text lands in messages, then checks each command's return value, its messages and the
 * entries RewardScheduler holds. Setup leaves every test with Alice and Bob online and Alice's one
 * diamond every hour as the only reward. Tick tests make entries due at once by setting nextDueMs
 * to 0, then call tick directly.
 */
package com.example.examplemod;

import static com.example.examplemod.RewardScheduler.getAllRewards;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InfrastructureCommandTest {
    private final List<String> messages = new ArrayList<>();
    private MinecraftServer server;

    @BeforeEach
    void startServer() throws Exception {
        server = new MinecraftServer("Alice", "Bob");
        // Rewards are static, so each test starts from Alice's diamond alone.
        run("removeall @a");
        run("give Alice diamond 1 1");
        messages.clear();
    }

    /**
     * Returns the command's own result; syntax errors, including a failed permission check,
     * surface as CommandSyntaxException.
     */
    private int run(String arguments) throws CommandSyntaxException {
        return server.execute(new CommandSourceStack(server, 2, messages::add), "infrastructure " + arguments);
    }

    @Test
    void giveAssignsToEachTarget() throws Exception {
        // Alice's diamond is replaced, not doubled.
        assertEquals(2, run("give @a diamond 2 0.1"));
        assertEquals("\u00a7a[Infrastructure] Assigned 2x minecraft:diamond to 2 players every 0.1 hours!", messages.get(0));
        assertEquals(2, getAllRewards().size());
    }

    @Test
    void listShowsTargetsRewardsOrNone() throws Exception {
        assertEquals(2, run("list @a"));
        assertEquals(List.of("\u00a7a[Infrastructure] Rewards for Alice:", "\u00a77 - 1x minecraft:diamond every 1.0 hours",
            "\u00a7e[Infrastructure] Bob has no rewards."), messages);
    }

    @Test
    void listAllGroupsRewardsUnderEachPlayer() throws Exception {
        run("give Bob emerald 1 1");
        run("give Alice bread 1 1");
        assertEquals(1, run("list"));
        // Bob's header follows both of Alice's rewards.
        assertEquals("\u00a7fBob:", messages.get(6));
    }

    @Test
    void removeTakesTheItemFromTargetsThatHaveIt() throws Exception {
        // Returns 1, not 2: only Alice held a diamond, so Bob is not counted.
        assertEquals(1, run("remove @a diamond"));
        assertEquals(List.of(), getAllRewards());
    }

    @Test
    void removeAllClearsTheTargets() throws Exception {
        assertEquals(1, run("removeall @a"));
        assertEquals(List.of(), getAllRewards());
    }

    @Test
    void pauseAndUnpauseSwitchTheTargetsRewards() throws Exception {
        // Returns 1 because only Alice's entry changes state; Bob has none.
        assertEquals(1, run("pause @a"));
        assertTrue(getAllRewards().get(0).paused);
        assertEquals(1, run("unpause @a"));
        assertFalse(getAllRewards().get(0).paused);
    }

    @Test
    void dueRewardsReachOnlinePlayersUnlessPaused() throws Exception {
        run("give Bob emerald 3 1");
        run("pause Alice");
        getAllRewards().forEach(entry -> entry.nextDueMs = 0);
        // Bob is offline there, so his reward stays due until he is online here.
        new MinecraftServer("Carol").tick();
        // Trace: the first tick pays Bob's due emerald and moves his nextDueMs an hour ahead, so
        // this second tick pays nothing and one stack of 3 remains.
        server.tick();
        server.tick();
        var players = server.getPlayerList().getPlayers();
        // Index 0 is Alice, in the order the server was built; her reward is paused, so nothing
        // arrives.
        assertEquals(List.of(), players.get(0).getInventory().items());
        assertEquals(List.of(3), players.get(1).getInventory().items().stream().map(stack -> stack.getCount()).toList());
    }

    @Test
    void lowPermissionOutOfRangeValuesAndUnknownItemsAreRejected() {
        // Level 1 is below the command's requirement, so no node matches and execution throws.
        assertThrows(CommandSyntaxException.class, () -> server.execute(new CommandSourceStack(server, 1, messages::add), "infrastructure list"));
        // Amount 0 and 720.5 hours fall outside the argument ranges, and stick is not in the stub
        // registry.
        for (String give : List.of("give Bob bread 0 1", "give Bob bread 1 720.5", "give Bob stick 1 1")) {
            assertThrows(CommandSyntaxException.class, () -> run(give));
        }
        // Still only Alice's diamond, so no rejected give left an entry behind.
        assertEquals(1, getAllRewards().size());
    }

    @Test
    void commandsThatMatchNothingReturnZeroWithARedMessage() throws Exception {
        // Each call matches nothing: Alice has no bread, Bob has no rewards to remove or pause,
        // and Alice's diamond is not paused.
        assertEquals(0, run("remove Alice bread") + run("removeall Bob") + run("pause Bob") + run("unpause Alice"));
        assertEquals(4, messages.stream().filter(message -> message.startsWith("\u00a7c")).count());
    }
}
