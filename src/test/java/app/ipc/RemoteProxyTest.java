/*
 * Checks RemoteProxy against a local Binder: the transaction code, flags and payload that reach
 * the remote side for a two-way and a one-way call, and that an exception written into the reply
 * is thrown again on the calling side.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {
    private static final String DESC = "app.ipc.Remote";

    /** Reads the token and an int, and answers with the exception it is set to send. */
    private static class RemoteSide extends Binder {
        int code;
        int flags;
        int value;
        RuntimeException toSend;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            this.code = code;
            this.flags = flags;
            // enforceInterface throws unless the request carries the DESC token, so each call also
            // checks that obtainRequestParcel writes it.
            data.enforceInterface(DESC);
            value = data.readInt();
            // A one-way call may arrive without a reply parcel.
            if (reply != null) {
                if (toSend == null) reply.writeNoException(); else reply.writeException(toSend);
            }
            return true;
        }
    }

    private static class Proxy extends RemoteProxy {
        Proxy(IBinder remote) {
            super(remote, DESC);
        }

        void call(int code, int value) throws RemoteException {
            Parcel data = obtainRequestParcel();
            data.writeInt(value);
            transactAndCheck(code, data);
        }

        void send(int code, int value) {
            Parcel data = obtainRequestParcel();
            data.writeInt(value);
            transactOneway(code, data);
        }
    }

    @Test
    public void sendsCodeTokenAndDataAndRethrowsTheRemoteException() throws RemoteException {
        RemoteSide remote = new RemoteSide();
        Proxy proxy = new Proxy(remote);
        assertEquals(remote, proxy.asBinder());

        proxy.call(5, 42);
        assertEquals(5, remote.code);
        // A two-way call arrives with flags 0.
        assertEquals(0, remote.flags);
        assertEquals(42, remote.value);

        proxy.send(6, 43);
        assertEquals(6, remote.code);
        assertEquals(IBinder.FLAG_ONEWAY, remote.flags);
        assertEquals(43, remote.value);

        // writeException stores this IllegalStateException in the reply, and transactAndCheck
        // rethrows it with its message on the calling side.
        remote.toSend = new IllegalStateException("busy");
        try {
            proxy.call(7, 0);
            throw new AssertionError("no exception");
        } catch (IllegalStateException e) {
            assertEquals("busy", e.getMessage());
        }
    }
}
