/* Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMOptions): the chat options object; the app only holds it. */
package com.hyphenate.chat;

public class EMOptions {
}
