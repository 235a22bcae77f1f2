package com.aliyun.rasp.core.exception;

/**
 * RASP检测阻断异常基类
 */
public class RaspSecurityException extends SecurityException {
    /**
     * Constructs a SecurityException with no detail message.
     */
    public RaspSecurityException() {
        super();
    }

    /**
     * Constructs a SecurityException with the specified detail
     * message.
     *
     * @param err the detail message.
     */
    public RaspSecurityException(String err) {
        super(err);
    }

    /**
     * Creates a {@code SecurityException} with the specified
     * detail message and cause.
     *
     * @param message the detail message
     * @param cause the cause
     */
    public RaspSecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a {@code SecurityException} with the specified cause
     * and a detail message of {@code (cause==null ? null : cause.toString())}
     * (which typically contains the class and detail message of {@code cause}).
     * This constructor is useful for security exceptions that are little more
     * than wrappers for other throwables (for example, {@link
     * java.security.PrivilegedActionException}).
     *
     * @param cause the cause (which is saved for later retrieval by the
     * {@link #getCause()} method).  (A <tt>null</tt> value is
     * permitted, and indicates that the cause is nonexistent or
     * unknown.)
     */
    public RaspSecurityException(Throwable cause) {
        super(cause);
    }

}
