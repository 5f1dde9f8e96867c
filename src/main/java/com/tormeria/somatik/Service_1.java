/*
 * Defines a Binder IPC contract with one call, getName, in the usual AIDL shape. A service
 * subclasses Stub and implements getName. Clients pass the IBinder they receive to
 * Stub.asInterface, which returns the Stub itself when caller and service share a process, or a
 * Proxy otherwise. The Proxy writes the DESCRIPTOR token into a Parcel and transacts
 * TRANSACTION_getName. Stub.onTransact checks that token, runs getName, then writes a no-exception
 * marker followed by the string, which the Proxy reads back in the same order.
 */
package com.tormeria.somatik;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Service_1 extends android.os.IInterface {

    public static abstract class Stub extends Binder implements Service_1 {
        /**
         * Interface token shared by both sides; onTransact rejects a getName call whose token does
         * not match, and INTERFACE_TRANSACTION answers with it.
         */
        private static final String DESCRIPTOR = "com.tormeria.somatik.Service_1";

        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static Service_1 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object registered by attachInterface only within the
            // same process, so local callers skip Parcel marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof Service_1) {
                return (Service_1) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements Service_1 {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public String getName() throws RemoteException;
}
