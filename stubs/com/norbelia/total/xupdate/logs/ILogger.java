// Stand-in for XUpdate (app update library, not served; the app imports it under com.norbelia.total.xupdate):
// where the library's log lines go.
package com.norbelia.total.xupdate.logs;

public interface ILogger {
    void log(int priority, String tag, String message, Throwable t);
}
