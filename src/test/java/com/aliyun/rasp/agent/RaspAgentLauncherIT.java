package com.aliyun.rasp.agent;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts a program in a child JVM with the packaged launcher of target/rasp-home as its -javaagent.
 */
public class RaspAgentLauncherIT {

    public static void main(String[] args) {
        System.out.println("application main ran");
    }

    @Test
    public void launcherReachesTheBootstrapAndTheProgramRuns() throws Exception {
        File out = File.createTempFile("rasp-launcher", ".log");
        out.deleteOnExit();
        Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("rasp.agent"),
                "-cp", new File(RaspAgentLauncherIT.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                RaspAgentLauncherIT.class.getName())
                .redirectErrorStream(true).redirectOutput(out).start();
        assertEquals(0, java.waitFor());
        String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("RaspBootstrap - No implementations for RuntimeApplicationSelfProtection."));
        assertTrue(log, log.endsWith("application main ran" + System.lineSeparator()));
    }
}
