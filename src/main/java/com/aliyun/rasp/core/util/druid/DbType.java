package com.aliyun.rasp.core.util.druid;

/**
 * SQL dialects the lexer knows; the names are the lowercase dialect names.
 */
public enum DbType {
    /**
     * mariadb lexes exactly like mysql; the lexer compares constants, never these names.
     */
    mysql,
    mariadb,
    postgresql,
    sqlserver,
    oracle
}
