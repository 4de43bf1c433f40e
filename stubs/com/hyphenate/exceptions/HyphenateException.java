/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   the SDK's checked exception, e.g. thrown when a message attribute is missing. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
