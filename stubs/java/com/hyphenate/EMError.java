// Stand-in for the Hyphenate chat SDK: the disconnect reasons the app tells apart.
package com.hyphenate;

public class EMError {
    public static final int USER_REMOVED = 301;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 302;
}
