/*
 * Stand-in for ErrorMessage of the maker's shared core library (com.gd.core), which no registry
 * serves. Only the members this project calls: a message key and the arguments for its text.
 */
package com.gd.core;

public class ErrorMessage {
    private final String key;
    private final String[] args;

    private ErrorMessage(String key, String... args) {
        this.key = key;
        this.args = args;
    }

    public static ErrorMessage error(String key) {
        return new ErrorMessage(key);
    }

    public static ErrorMessage error(String key, String... args) {
        return new ErrorMessage(key, args);
    }

    public String getKey() {
        return key;
    }

    public String[] getArgs() {
        return args;
    }
}
