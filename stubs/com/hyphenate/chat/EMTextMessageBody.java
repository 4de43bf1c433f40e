/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   the text of a TXT message. */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
