/*
 * Declares three ways to handle a throwable: alone, with a message, or with an error code and a
 * message.
 */
package com.valvalio.uip.common.exception.handler;

public interface ExceptionHandler {
    public void handleException(Throwable cause);
    public void handleException(String message, Throwable cause);
    public void handleException(String errcode, String message, Throwable cause);
}
