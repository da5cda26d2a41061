package session;

/** What a database session is known by (base.BaseSession). */
public interface SessionHandle {
}
