package app.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with two string calls, sent under the system telephony descriptor.
 */
public interface ITelephony extends IInterface {
    String callRemote(String str) throws RemoteException;

    String callRemoteWithArgs(String str, String str2, int i) throws RemoteException;

    public static abstract class Stub extends Binder implements ITelephony {
        public static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";
        public static final int TRANSACTION_callRemote = 1;
        public static final int TRANSACTION_callRemoteWithArgs = 2;

        /**
         * Once a fallback is set, any later call throws. A null argument is refused and returns
         * false.
         */
        public static boolean setDefaultImpl2(ITelephony iTelephony) {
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
            attachInterface(this, "com.android.internal.telephony.ITelephony");
        }

        /**
         * Returns the local object when the binder is in this process, and a Proxy otherwise.
         */
        public static ITelephony asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.android.internal.telephony.ITelephony");
            if (queryLocalInterface != null && (queryLocalInterface instanceof ITelephony)) {
                return (ITelephony) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 and 2 read their arguments in the order the Proxy writes them. enforceInterface
         * rejects a parcel that carries a different token.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i == 2) {
                    parcel.enforceInterface("com.android.internal.telephony.ITelephony");
                    String callRemoteWithArgs = callRemoteWithArgs(parcel.readString(), parcel.readString(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeString(callRemoteWithArgs);
                    return true;
                } else if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel2.writeString("com.android.internal.telephony.ITelephony");
                    return true;
                }
            } else {
                parcel.enforceInterface("com.android.internal.telephony.ITelephony");
                String callRemote = callRemote(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeString(callRemote);
                return true;
            }
        }

        public static class Proxy implements ITelephony {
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
                return "com.android.internal.telephony.ITelephony";
            }

            @Override
            public String callRemote(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.android.internal.telephony.ITelephony");
                    obtain.writeString(str);
                    // A false return means the code was not handled. Only then, and only when a
                    // fallback is set, does the call go to that fallback.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().callRemote(str);
                    }
                    // Rethrows any exception the remote side wrote, before the result is read.
                    obtain2.readException();
                    String readString = obtain2.readString();
                    return readString;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String callRemoteWithArgs(String str, String str2, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.android.internal.telephony.ITelephony");
                    // The order must match the Stub: two strings, then the int.
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeInt(i);
                    if (!this.mRemote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().callRemoteWithArgs(str, str2, i);
                    }
                    obtain2.readException();
                    String readString = obtain2.readString();
                    return readString;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static ITelephony getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Placeholder that returns null for every call, including asBinder.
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
