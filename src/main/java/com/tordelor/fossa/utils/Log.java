/*
 * Static front end to libGDX logging that prefixes each message with the current time. The time
 * comes from a shared SimpleDateFormat built from the pattern held in timeFormatString. d, i and e
 * go to the debug, info and error channels, and their format overloads first expand the message
 * with Utils.format. flog appends the same text to a local log.txt, but only after prepareLogFile
 * has set that file.
 */
package com.tordelor.fossa.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {
    private static String timeFormatString = getDefaultTimeFormat();
    private static FileHandle logFile;
    private static DateFormat dateFormat = new SimpleDateFormat(getDefaultTimeFormat());
    
    public static void d(String msg) {
        // libGDX prints debug messages only when the level set through setLogLevel is
        // Application.LOG_DEBUG.
        Gdx.app.debug("DEBUG", Utils.format("%s: %s", currentTimeString(), msg));
    }
    
    public static void d(String format, Object... vars) {
        // vars is an Object[], so Java passes it on as the whole argument list, not as one
        // argument.
        Gdx.app.debug("DEBUG", Utils.format("%s: %s", currentTimeString(), Utils.format(format, vars)));
    }
    
    public static void i(String msg) {
        Gdx.app.log("INFO", Utils.format("%s: %s", currentTimeString(), msg));
    }
    
    public static void i(String format, Object... vars) {
        Gdx.app.log("INFO", Utils.format("%s: %s", currentTimeString(), Utils.format(format, vars)));
    }
    
    public static void e(String msg) {
        Gdx.app.error("ERROR", Utils.format("%s: %s", currentTimeString(), msg));
    }
    
    public static void e(String format, Object... vars) {
        Gdx.app.error("ERROR", Utils.format("%s: %s", currentTimeString(), Utils.format(format, vars)));
    }
    
    public static boolean prepareLogFile() {
        if(Gdx.app.getType() != Application.ApplicationType.Desktop) return false; //log file is available only on desktop application
        logFile = Gdx.files.local("log.txt");
        if(logFile == null) return false;
        // Writing an empty string without append clears any log left from an earlier run.
        logFile.writeString("", false);
        return true;
    }
    
    public static void flog(String msg) {
        if(logFile != null) logFile.writeString(Utils.format("%s: %s", currentTimeString(), msg), true);
    }
    
    public static void flog(String format, Object... vars) {
        if(logFile != null) logFile.writeString(Utils.format("%s: %s", currentTimeString(), Utils.format(format, vars)), true);
    }
    
    public static void setLogLevel(int logLevel) {
        Gdx.app.setLogLevel(logLevel);
    }
    
    public static String getDefaultTimeFormat() {
        return "HH:mm:ss";
    }
    
    public static String getTimeFormat() {
        return timeFormatString;
    }
    
    public static void setTimeFormat(String timeFormat) {
        timeFormatString = timeFormat;
        // The formatter is rebuilt because currentTimeString reads dateFormat, not the pattern
        // string.
        dateFormat = new SimpleDateFormat(timeFormatString);
    }
    
    private static String currentTimeString() {
        return dateFormat.format(new Date());
    }
}
