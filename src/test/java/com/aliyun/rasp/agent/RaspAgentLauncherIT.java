/*
 * Runs this class's own main in a child JVM, with the agent file named by the rasp.agent system
 * property as its -javaagent. It does this once from the packaged home and once from a copy of
 * that home inside a directory whose name holds a space. Each run must exit with 0 and log the
 * bootstrap's message that no implementations were found. Its output must also end with the line
 * main prints, so the agent has run before the program and let it finish.
 */
package com.aliyun.rasp.agent;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts a program in a child JVM with the packaged launcher of target/rasp-home, or of a copy of it, as its -javaagent.
 */
public class RaspAgentLauncherIT {

    /**
     * Entry point of the child JVM; its line must be the last output.
     */
    public static void main(String[] args) {
        System.out.println("application main ran");
    }

    @Test
    public void launcherReachesTheBootstrapAndTheProgramRuns() throws Exception {
        assertLauncherReachesTheBootstrap(System.getProperty("rasp.agent"));
    }

    @Test
    public void launcherRunsFromAHomeWhosePathHasASpace() throws Exception {
        Path agent = Paths.get(System.getProperty("rasp.agent"));
        // The home is two directory levels above the agent file.
        Path home = agent.getParent().getParent();
        // Created beside the home with a prefix containing a space, so every path in the copy has
        // one.
        Path copy = Files.createTempDirectory(home.getParent(), "rasp home");
        // Files.walk visits a directory before its entries, so each directory exists in the copy
        // before files are copied into it.
        try (Stream<Path> files = Files.walk(home)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(home.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The agent path inside the copy is rebuilt from its path relative to the original home.
        assertLauncherReachesTheBootstrap(copy.resolve(home.relativize(agent)).toString());
    }

    private static void assertLauncherReachesTheBootstrap(String agent) throws Exception {
        File out = File.createTempFile("rasp-launcher", ".log");
        out.deleteOnExit();
        // The child uses the same java binary as this test and this class's code source as its
        // classpath, so it can start RaspAgentLauncherIT as its main class.
        Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + agent,
                "-cp", new File(RaspAgentLauncherIT.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                RaspAgentLauncherIT.class.getName())
                .redirectErrorStream(true).redirectOutput(out).start();
        assertEquals(0, java.waitFor());
        String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("RaspBootstrap - No implementations for RuntimeApplicationSelfProtection."));
        // endsWith fails if anything is printed after main's line.
        assertTrue(log, log.endsWith("application main ran" + System.lineSeparator()));
    }
}
