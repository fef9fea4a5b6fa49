package a11.myteam.com.myteam11v1.Utilities;

import android.util.Log;

/**
 * Logs an uncaught exception, then ends the process so the app does not hang after a crash.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ExceptionHandler", "Uncaught exception in " + thread.getName(), throwable);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
