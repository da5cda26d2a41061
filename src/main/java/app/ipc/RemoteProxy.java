/*
 * Wraps an IBinder and its interface descriptor so subclasses can send request parcels to the
 * remote side. A subclass gets a parcel from obtainRequestParcel, writes its arguments, and passes
 * it to one of the two transact methods. Either method recycles the parcel.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for binder proxies that send parcels to a remote interface.
 */
public class RemoteProxy implements IInterface {
    private final IBinder m_remote;
    private final String m_interfaceDesc;

    protected RemoteProxy(IBinder remote, String interfaceDesc) {
        m_remote = remote;
        m_interfaceDesc = interfaceDesc;
    }

    @Override
	public final IBinder asBinder() {
        return m_remote;
    }

    /**
     * Blocks until the remote replies, and readException rethrows any exception the remote wrote.
     * Both parcels are recycled in finally, so callers must not touch data after the call.
     */
    protected final void transactAndCheck(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            m_remote.transact(code, data, reply, 0);
            reply.readException();
        }
        finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends with FLAG_ONEWAY and no reply parcel, so it returns without waiting and gets no remote
     * exception back.
     */
    protected final void transactOneway(int code, Parcel data) {
        try {
            try {
                m_remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
            }
            finally {
                data.recycle();
            }
        }
        catch (RemoteException e) {
            // rethrown unchecked, as this method declares no checked exception
            throw RemoteProxy.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(m_interfaceDesc);
        return data;
    }
}
