/*
 * Shared text keys as static fields; none is final, so assignments change them everywhere.
 */
package com.lanrinex.makunatlib;

public abstract class BroadcastKeys {

    public static String refreshKey = "REFRESH";
    public static String jsonKey = "JSON";
    public static String senderKey = "SENDER";
    public static String receiverKey = "RECEIVER";


}
