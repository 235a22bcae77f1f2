/*
 * Runs two commands inside one served request whose "cmd" parameter is "cat /etc/passwd". It
 * checks that the command matching the parameter is blocked by the command-from-request rule,
 * while a constant echo command passes and returns its output.
 */
package com.example.host;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HostExampleTest {

    @Test
    public void commandFromTheRequestIsBlockedAndConstantCommandPasses() throws Throwable {
        final HostExample example = new HostExample();
        example.load();
        final List<String> outcomes = new ArrayList<String>();
        example.serve(Collections.singletonMap("cmd", new String[]{"cat /etc/passwd"}), () -> {
            outcomes.add(example.exec("cat", "/etc/passwd"));
            outcomes.add(example.exec("echo", "rasp"));
            return null;
        });
        example.unload();
        assertEquals(Arrays.asList("blocked: rule name: command-from-request", "passed, returned rasp"), outcomes);
    }
}
