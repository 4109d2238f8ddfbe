// Stand-in for the Hyphenate chat SDK: init options (the app sets none).
package com.hyphenate.chat;

public class EMOptions {
}
