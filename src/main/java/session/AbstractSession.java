package session;

/** Base class of the database sessions (base.BaseSession). */
public abstract class AbstractSession {
}
