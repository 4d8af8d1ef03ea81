package com.dralatra.mobbles;

import android.util.Log;

import com.dralatra.mobbles.util.LogDatabase;

/** Callback that writes a crash log to the log database. */
final class CrashReportCallback implements com.c.a.p {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ CrashReportCallback(final MActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void a(final Exception e) {
        // The whole trace, causes included, becomes one string so it is stored as a single log
        // entry.
        final String stackTrace = Log.getStackTraceString(e);
        // The marker line and blank lines set this entry apart from the rest of the log.
        LogDatabase.addLog(activity,
                           "\nLAST BREATH CRASH = "+
                           stackTrace+
                           "\n\n");
        return;
    }
}
