package com.synodor.schematicmarket;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import standin.HostConsole;

/**
 * Starts the mod through the stand-in console, as the README's start command does, into a given
 * game directory, and returns what typed lines print. One per test class: each class has a JVM of
 * its own.
 */
public final class GameSession {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final HostConsole console = new HostConsole(new PrintStream(bytes, true, StandardCharsets.UTF_8));

    private GameSession() {
    }

    public static GameSession start(Path gameDir) {
        System.setProperty("standin.gameDir", gameDir.toString());
        GameSession session = new GameSession();
        session.console.start();
        return session;
    }

    /**
     * Runs the lines and returns what was printed since the last run.
     */
    public String run(String... lines) {
        for (String line : lines) {
            console.handle(line);
        }
        String out = bytes.toString(StandardCharsets.UTF_8);
        bytes.reset();
        return out;
    }

    /**
     * Each line stands whole in what was printed.
     */
    public static void assertLines(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line + "\n"), line + " in\n" + out);
        }
    }
}
