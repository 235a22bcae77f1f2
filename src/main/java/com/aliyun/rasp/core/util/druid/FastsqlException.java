/*
 * Unchecked exception for the SQL utilities in this package, offering the four usual
 * RuntimeException constructor forms so callers need not declare it.
 */
package com.aliyun.rasp.core.util.druid;

public class FastsqlException extends RuntimeException {

    private static final long serialVersionUID    = 1L;

    public FastsqlException() {

    }

    public FastsqlException(String message, Throwable cause) {
        super(message, cause);
    }

    public FastsqlException(String message){
        super(message);
    }

    public FastsqlException(Throwable cause){
        super(cause);
    }
}
