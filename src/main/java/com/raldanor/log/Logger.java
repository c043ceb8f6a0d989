/*
 * Static logging facade: init decides, from a Context and two flags, whether messages go to Logcat
 * and to a Log.txt in a dated folder on external storage. It then creates the instance that
 * getLogger and every i, v, d, e and w method require, and those throw IllegalArgumentException
 * until it exists. Each level method prefixes the message with the caller's thread and file:line,
 * found by walking the stack, sends it to Logcat under one tag and appends a timestamped line to
 * the file. writeWebConsoleLog and getLogStr work on the same file without the instance check.
 */
package com.raldanor.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger
{
    private static String TAG = "PUDDING_Logger";
    private static String ROOT = "";
    private static String FILE_NAME = "";
    /**
     * Assigned only when file writing is enabled in init, yet writeWebConsoleLog and getLogStr use
     * it without checking IS_SDCARD_WRITE.
     */
    private static String logFile = "";
    private static boolean IS_SDCARD_WRITE = false;
    private static boolean IS_LOGCAT_WRITE = false;

    /**
     * True only for MEDIA_MOUNTED, so storage mounted read-only counts as not writable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    
    /**
     * Each init call replaces this and rewrites the static settings above.
     */
    private static Logger instance;
    public static Logger init( Context context, boolean isSDCardWrite, boolean isLogcatWrite )
    {
        if( context == null ){
            throw new IllegalArgumentException("Context can't be null!!!");
        }
        
        // The date is taken once here, so every message goes to the folder of the day init ran,
        // even after midnight.
        SimpleDateFormat dDateFormat= new SimpleDateFormat("yyyy-MM-dd");
        String dateLog = dDateFormat.format( new Date() );

        IS_LOGCAT_WRITE = isLogcatWrite;

        boolean isExternalStorageLegacy = false;
        // Legacy mode can only be queried on Android Q and later; any exception leaves it false,
        // which selects the app-specific folder on those versions.
        try {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                isExternalStorageLegacy = Environment.isExternalStorageLegacy();
            }
        } catch( Exception e ) {

        }

        // Shared external storage is used below Q or in legacy mode: file writing then also needs
        // mounted storage, and the path gains a package-name folder, giving
        // LOG_FOLDER_PATH/<package>/<date>/Log.txt.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isExternalStorageLegacy ) {
            IS_SDCARD_WRITE = isExternalStorageWritable() && isSDCardWrite;
            FILE_NAME = Constants.LOG_FOLDER_PATH + File.separator + context.getPackageName()
                    + File.separator + dateLog + File.separator + "Log.txt";
        } else {
            // Otherwise the app-specific folder is used; the path has no package folder and
            // writability is not checked.
            IS_SDCARD_WRITE = isSDCardWrite;
            FILE_NAME = Constants.LOG_FOLDER_PATH + File.separator
                    + dateLog + File.separator + "Log.txt";
        }

        if( IS_SDCARD_WRITE ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isExternalStorageLegacy) {
                ROOT = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator;
                logFile = ROOT + File.separator + FILE_NAME;
            } else {
                ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
                logFile = ROOT + File.separator + FILE_NAME;
			}
		}
		
        instance = new Logger();
        return instance;
    }
    
    private Logger(){}
    
    /**
     * Throws IllegalArgumentException until init has run; the i, v, d, e and w methods make the
     * same check.
     */
    public static Logger getLogger(){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        return instance;
    }
    
    public static void i( String msg ) {
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.info(msg);
    }
    
    /**
     * Exception overloads log e.toString(), or the text null for a null exception, without the
     * stack trace; only e(Exception) writes frames.
     */
    public static void i( Exception e ) {
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.info( e != null ? e.toString() : "null" );
    }
    
    public static void v( String msg ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.verbose(msg);
    }
    
    public static void v( Exception e ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.verbose( e != null ? e.toString() : "null" );
    }
    
    public static void d( String msg ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.debug(msg);
    }
    
    public static void d( Exception e ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.debug( e != null ? e.toString() : "null" );
    }
    
    public static void e( String msg ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.error(msg);
    }
    
    public static void e( Exception e ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        // Routes to error(Exception), which also writes one line per stack frame.
        instance.error(e);
    }
    
    public static void w( String msg ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.warn(msg);
    }
    
    public static void w( Exception e ){
        if (instance == null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.warn( e != null ? e.toString() : "null" );
    }
    
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if ( sts == null ) {
            return null;
        }

        for ( StackTraceElement st : sts) {
            if ( st.isNativeMethod() ) {
                continue;
            }

            if ( st.getClassName().equals(Thread.class.getName()) ) {
                continue;
            }

            if ( st.getClassName().equals( this.getClass().getName() ) ) {
                continue;
            }

            return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId()
                    + "): " + st.getFileName() + ":" + st.getLineNumber() + "]";
        }

        // Null when every frame is skipped; createMessage then uses the message alone.
        return null;
    }
    
    private String createMessage( String msg ) {
        String functionName = getFunctionName();
        String message = (functionName == null) ? msg
                : (functionName + " - " + msg);

        return message;
    }

    private void info( String msg ) {
        String message = createMessage( msg );
        // With a location prefix the message is never empty, so Logcat is skipped only when no
        // frame was found and msg is empty or null.
        if( IS_LOGCAT_WRITE && !TextUtils.isEmpty( message ) ){
            Log.i( TAG, message );
        }

        if( IS_SDCARD_WRITE ) {
            instance.writeLog( message );
        }
    }
    
    private void verbose( String msg ) {
        String message = createMessage( msg );
        if( IS_LOGCAT_WRITE && !TextUtils.isEmpty( message ) ){
            Log.v( TAG, message );
        }

        if( IS_SDCARD_WRITE ) {
            instance.writeLog( message );
        }
    }
    
    private void debug( String msg ) {
        String message = createMessage( msg );
        if( IS_LOGCAT_WRITE && !TextUtils.isEmpty( message ) ){
            Log.d( TAG, message );
        }

        if( IS_SDCARD_WRITE ) {
            // Unlike the other levels, the file line holds the raw msg without the caller prefix;
            // Logcat still gets the prefixed one.
            instance.writeLog( msg );
        }
    }
    
    private void error( String msg ) {
        String message = createMessage( msg );
        if( IS_LOGCAT_WRITE && !TextUtils.isEmpty( message ) ){
            Log.e( TAG, message );
        }

        if( IS_SDCARD_WRITE ) {
            instance.writeLog( message );
        }
    }

    /**
     * Builds a multi-line report: a header of location, " - " and the exception, then one [
     * File.java:line ] line per non-null frame, each ended by CRLF.
     */
    private void error( Exception e ) {
        StringBuffer sb = new StringBuffer();

        String name = getFunctionName();

        StackTraceElement[] sts = e.getStackTrace();

        if ( name != null ) {
            sb.append( name + " - " + e + "\r\n" );
        } else {
            sb.append( e + "\r\n" );
        }

        if ( sts != null && sts.length > 0 ) {
            for ( StackTraceElement st : sts) {
                if ( st != null ) {
                    sb.append( "[ " + st.getFileName() + ":" + st.getLineNumber() + " ]\r\n" );
                }
            }
        }

        // The report goes to Logcat at info level, not error level.
        if( IS_LOGCAT_WRITE && !TextUtils.isEmpty( sb.toString() ) ) {
            Log.i( TAG, sb.toString() );
        }

        if( IS_SDCARD_WRITE ) {
            instance.writeLog(sb.toString());
        }
    }
    
    private void warn( String msg ) {
        String message = createMessage( msg );

        if( IS_LOGCAT_WRITE && !TextUtils.isEmpty( message ) ){
            Log.w( TAG, message );
        }

        if( IS_SDCARD_WRITE ) {
            instance.writeLog( message );
        }
    }

    /**
     * Empties the log by deleting and recreating the file; the delete result is ignored and an
     * IOException is only printed.
     */
    private static void resetLogFile(){
        File file = new File( logFile );
        file.delete();
        try {
            file.createNewFile();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Appends timestamp, four spaces, content and a newline, opening and closing the stream on
     * each call; missing folders and the file are created first, and an IOException is printed,
     * not thrown.
     */
    private void writeLog( String content ){
        try{
            File file = new File( logFile );
            // hh is the 12-hour field and the pattern has no AM/PM marker, so 13:05:09 is written
            // as 01:05:09.
            SimpleDateFormat sDateFormat= new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String date = sDateFormat.format( new Date() );
            String s = date + "    " + content + "\n";
            if ( !file.exists() ) {
                File dir = new File( file.getParent() );
                dir.mkdirs();
                file.createNewFile();
            }

            FileOutputStream outStream = new FileOutputStream( file, true );
            // getBytes uses the default charset, which on Android is UTF-8, matching the reader in
            // getLogStr.
            outStream.write( s.getBytes() );
            outStream.close();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Appends content as-is, with no timestamp or caller prefix; unlike writeLog it creates no
     * missing folders, so createNewFile then throws an IOException that is only printed.
     */
    public static void writeWebConsoleLog( String content ){
        try{
            File file = new File( logFile );
            if( !file.exists() ) {
                file.createNewFile();
            }
            FileWriter write = new FileWriter(file,true);
            write.write( content + "\n" );
            write.flush();
            write.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Reads the whole log and then clears the file, also when reading fails
    public static String getLogStr() {
        File file = new File( logFile );
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            // A missing file throws FileNotFoundException here; it is swallowed, br stays null,
            // the NullPointerException from closing it is caught below, and an empty string is
            // returned.
            br = new BufferedReader( new InputStreamReader( new FileInputStream( file ) , "utf-8") );
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine drops line endings, so the CRLF lines from error(Exception) come back
                // ending in a plain newline, the last line included.
                text.append( line ).append( '\n' );
            }
        } catch (IOException e) {
        } finally {
            try {
                br.close();
            } catch (Exception e1) {
            }
            // Runs after every attempt, so the text returned is removed from the file.
            resetLogFile();
        }
        return text.toString();
    }
}
