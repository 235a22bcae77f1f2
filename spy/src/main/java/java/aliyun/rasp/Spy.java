package java.aliyun.rasp;

/**
 * The agent's foothold on the bootstrap class path. The launcher asks it whether RASP already runs in this
 * JVM before it starts again.
 */
public class Spy {

    /**
     * Nothing in this code base marks the spy as initialized yet, so the launcher always goes ahead.
     */
    private static volatile boolean initialized;

    /**
     * A volatile read, so a value set by another thread is seen here.
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
