/*
 * Checked exception that carries only a message string.
 */
package com.hzy.library.exception;

/**
 * 业务异常：message 直接展示给用户
 */
public class HzyException extends Exception {

    public HzyException(String message) {
        super(message);
    }
}
