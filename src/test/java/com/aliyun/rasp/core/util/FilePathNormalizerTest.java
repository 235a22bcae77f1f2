package com.aliyun.rasp.core.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FilePathNormalizerTest {

    @Test
    public void collapsesDotSegmentsToAbsolutePath() {
        assertEquals("/etc/passwd", FilePathNormalizer.normalize("/var/www//html/../../../etc/./passwd"));
        assertEquals("/etc/passwd", FilePathNormalizer.normalize(new File("/../../etc/passwd")));
    }

    @Test
    public void resolvesRelativePathFromWorkingDirectory() {
        String cwd = new File(System.getProperty("user.dir")).getParent();
        assertEquals(cwd + "/x", FilePathNormalizer.normalize("../x"));
    }
}
