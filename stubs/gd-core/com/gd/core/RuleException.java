/*
 * Stand-in for RuleException of the maker's shared core library (com.gd.core), which no registry
 * serves: an unchecked failure of a business rule, carrying the ErrorMessage that names it.
 */
package com.gd.core;

public class RuleException extends RuntimeException {
    private final ErrorMessage errorMessage;

    public RuleException(ErrorMessage errorMessage) {
        super(errorMessage.getKey());
        this.errorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
