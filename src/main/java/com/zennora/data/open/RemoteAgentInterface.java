/*
 * Binder contract a non-main process uses to send page events to the process that hosts the
 * multiprocess service, and to read that process's current page. `Stub` is the receiving side:
 * `onTransact` unpacks each call by its transaction code and invokes the abstract methods, which
 * `ServiceStub` implements. `Proxy` is the sending side: each method writes the interface token
 * and its arguments into a `Parcel` and makes a blocking `transact`. `asInterface` chooses between
 * the two, so callers use one type whether the binder is local or remote.
 */
package com.zennora.data.open;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程代理接口
 * <p>
 * 多进程模式下，非主进程与主进程通信接口类
 */
public interface RemoteAgentInterface extends IInterface {

    /**
     * `behavior` carries the lifecycle code from the sending process, and `time` the event
     * timestamp.
     */
    abstract public void reportEvent(String event, int behavior, long time)
            throws RemoteException;

    /**
     * Like `reportEvent` with a duration added; `TimedEventCall` passes the page's open time as
     * `time`.
     */
    abstract public void reportEventWithDuration(String event, int behavior, long time, long duration)
            throws RemoteException;

    /**
     * Served by `ServiceStub` from `SdkConfig.currentPage`.
     */
    public abstract String getCurrentPage() throws RemoteException;

    abstract class Stub extends Binder implements RemoteAgentInterface {

        /**
         * Both sides write or check this token; `enforceInterface` rejects a `Parcel` whose token
         * differs, so sender and receiver must use the same string.
         */
        private static final String DESCRIPTOR = "com.zennora.data.open.IRemoteAgentInterface";
        /**
         * Each code selects one method in `onTransact`, and `Proxy` must send the same code for
         * that method; codes have to stay within the
         * `FIRST_CALL_TRANSACTION`..`LAST_CALL_TRANSACTION` range.
         */
        static final int TRANSACTION_reportEvent = 0x1;
        static final int TRANSACTION_reportEventWithDuration = 0x2;
        static final int TRANSACTION_getCurrentPage = 0x3;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zennora.data.open.IRemoteAgentInterface interface, generating
         * a proxy if needed.
         */
        public static RemoteAgentInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the `Stub` itself, attached in the constructor, when the binder lives in
            // this process, so calls skip parceling; a binder from another process yields null and
            // is wrapped in a `Proxy`.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RemoteAgentInterface) {
                return (RemoteAgentInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads its arguments in exactly the order `Proxy` writes them; changing one
            // side without the other misreads the `Parcel`.
            switch (code) {
                // The framework's descriptor query, answered without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_reportEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    long _arg2 = data.readLong();
                    this.reportEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEventWithDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    long _arg2 = data.readLong();
                    long _arg3 = data.readLong();
                    this.reportEventWithDuration(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentPage: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getCurrentPage();
                    reply.writeNoException();
                    // Written after the no-exception marker, matching the order in which `Proxy`
                    // reads it.
                    reply.writeString(result);
                    return true;
                }
            }
            // Unknown codes fall through to `Binder`'s default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy implementation of {@link RemoteAgentInterface}
         */
        static final class Proxy implements RemoteAgentInterface {

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            private IBinder mRemote;

            @Override
            public void reportEvent(String event, int behavior, long time) throws RemoteException {
                // Both parcels come from the pool and go back in the `finally` block, even when
                // `transact` or `readException` throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(event);
                    _data.writeInt(behavior);
                    _data.writeLong(time);
                    // Flags 0 makes the call synchronous: the caller waits until the other side's
                    // `onTransact` returns, and `readException` then rethrows any exception
                    // written there.
                    mRemote.transact(Stub.TRANSACTION_reportEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEventWithDuration(String event, int behavior, long time, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(event);
                    _data.writeInt(behavior);
                    _data.writeLong(time);
                    _data.writeLong(duration);
                    mRemote.transact(Stub.TRANSACTION_reportEventWithDuration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCurrentPage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentPage, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so `asBinder` gives the underlying
                // binder on both sides.
                return mRemote;
            }
        }
    }
}
