/* Stand-in for the Hyphenate chat SDK (com.hyphenate.exceptions.HyphenateException): thrown by the group calls. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
