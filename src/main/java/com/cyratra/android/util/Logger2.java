/*
 * Static logging front end: each method writes to logcat only when its level is at or above the
 * threshold from setLogLevel, which starts at Log.ERROR, and forwards the message to the optional
 * LogConnector whatever the level.
 */
package com.cyratra.android.util;

import android.util.Log;

import com.cyratra.android.LogConnector;

public class Logger2 { 

    private static int logLevel = Log.ERROR; 
    private static LogConnector connector = null; 

    public static void setLogLevel(int pLogLevel) { 
        logLevel = pLogLevel; 
    } 

    public static void setConnector(LogConnector pConnector) { 
        connector = pConnector; 
    }  

    public static void error(String pTag, String pMessage) { 
        // Android levels rise from VERBOSE to ERROR, so after setLogLevel(Log.INFO) info, warn and
        // error reach logcat while debug and verbose do not.
        if (logLevel <= Log.ERROR) { 
            Log.e(pTag, pMessage); 
        } 
        // The connector gets the message without its tag and without any level filtering.
        if (connector != null) { 
            connector.log(pMessage); 
        } 
    } 

    public static void warn(String pTag, String pMessage) { 
        if (logLevel <= Log.WARN) { 
            Log.w(pTag, pMessage); 
        } 
        if (connector != null) { 
            connector.log(pMessage); 
        } 
    } 

    public static void info(String pTag, String pMessage) { 
        if (logLevel <= Log.INFO) { 
            Log.i(pTag, pMessage); 
        } 
        if (connector != null) { 
            connector.log(pMessage); 
        } 
    } 

    public static void debug(String pTag, String pMessage) { 
        if (logLevel <= Log.DEBUG) { 
            Log.d(pTag, pMessage); 
        } 
        if (connector != null) { 
            connector.log(pMessage); 
        } 
    } 

    public static void verbose(String pTag, String pMessage) { 
        if (logLevel <= Log.VERBOSE) { 
            Log.v(pTag, pMessage); 
        } 
        if (connector != null) { 
            connector.log(pMessage); 
        } 
    } 

}
