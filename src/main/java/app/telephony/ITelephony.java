/*
 * Binder interface with two string-returning remote calls, written in the AIDL-generated pattern.
 * Stub is the receiving side: it dispatches incoming transactions by code, checks the interface
 * token, reads the arguments in the order Proxy writes them, and replies with a no-exception
 * marker followed by the string result. Proxy is the calling side: it writes the same fields,
 * sends a synchronous transaction, and falls back to a process-wide default implementation when
 * transact returns false. asInterface returns the local object for a same-process binder and
 * otherwise wraps the binder in a Proxy. DefaultTelephony returns null from every method.
 */
package app.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelephony extends IInterface {
    String callRemote(String str) throws RemoteException;

    String callRemoteWithArgs(String str, String str2, int i) throws RemoteException;

    public static abstract class Stub extends Binder implements ITelephony {
        /**
         * Both sides must use this token: Proxy writes it first and Stub rejects a parcel whose
         * token differs through enforceInterface.
         */
        public static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";
        /**
         * Transaction codes shared by Proxy and Stub; changing one side without the other breaks
         * dispatch.
         */
        public static final int TRANSACTION_callRemote = 1;
        public static final int TRANSACTION_callRemoteWithArgs = 2;

        /**
         * Can be set only once: a second call throws even if its argument is null, while a first
         * call with null returns false and sets nothing.
         */
        public static boolean setDefaultImpl(ITelephony iTelephony) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iTelephony != null) {
                Proxy.sDefaultImpl = iTelephony;
                return true;
            } else {
                return false;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder that holds a local ITelephony is returned directly,
         * so same-process calls skip parceling.
         */
        public static ITelephony asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof ITelephony)) {
                return (ITelephony) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Reads must mirror Proxy's write order (string, string, int for the second call).
            // INTERFACE_TRANSACTION is answered with the descriptor, and unknown codes go to
            // Binder's default handling.
            if (code != TRANSACTION_callRemote) {
                if (code == TRANSACTION_callRemoteWithArgs) {
                    data.enforceInterface(DESCRIPTOR);
                    String callRemoteWithArgs = callRemoteWithArgs(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(callRemoteWithArgs);
                    return true;
                } else if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                String callRemote = callRemote(data.readString());
                reply.writeNoException();
                reply.writeString(callRemote);
                return true;
            }
        }

        public static class Proxy implements ITelephony {
            /**
             * Fallback shared by every Proxy in the process; it is set only through
             * setDefaultImpl.
             */
            public static ITelephony sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public String callRemote(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // A false result means the remote did not handle the code; the default
                    // implementation is used only if one is set, otherwise readException rethrows
                    // any exception the remote side wrote before the string is read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_callRemote, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().callRemote(str);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String callRemoteWithArgs(String str, String str2, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeInt(i);
                    if (!this.mRemote.transact(Stub.TRANSACTION_callRemoteWithArgs, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().callRemoteWithArgs(str, str2, i);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ITelephony getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation whose methods, including asBinder, all return null.
     */
    public static class DefaultTelephony implements ITelephony {

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String callRemote(String str) throws RemoteException {
            return null;
        }

        @Override
        public String callRemoteWithArgs(String str, String str2, int i) throws RemoteException {
            return null;
        }
    }
}
