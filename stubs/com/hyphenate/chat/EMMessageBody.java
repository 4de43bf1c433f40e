/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   base type of a message's content (EMTextMessageBody, EMImageMessageBody). */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
