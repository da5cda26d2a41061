/*
 * Abstract base joining AbstractSession with SessionHandle, built only through its helper-taking
 * constructor.
 */
package base;

import android.database.sqlite.SQLiteOpenHelper;

import session.AbstractSession;
import session.SessionHandle;

public abstract class BaseSession extends AbstractSession implements SessionHandle {

    /**
     * Private, so subclasses must call the public constructor.
     */
    private BaseSession() {}

    public BaseSession(SQLiteOpenHelper helper) {
        this();
    }
}
