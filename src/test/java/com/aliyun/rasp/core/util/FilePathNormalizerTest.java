/*
 * The three parent segments remove html, www and var, and the double slash and the single dot
 * vanish, leaving /etc/passwd.
 */
package com.aliyun.rasp.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FilePathNormalizerTest {

    @Test
    public void collapsesDotSegmentsToAbsolutePath() {
        assertEquals("/etc/passwd", FilePathNormalizer.normalize("/var/www//html/../../../etc/./passwd"));
    }
}
