/*
 * Hand-written Binder interface with a single call, onReceiveResult. ScreenSyncCallbackStub is the
 * receiving side: asInterface gives the local object within one process or a Proxy across
 * processes, and onTransact unpacks the Parcel the Proxy wrote and calls the implementation.
 */
package linker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the linker protocol (AIDL shape): the service that runs a command reports its result
 * here. Both the SDK side (ScreenSyncManager) and the service side (EnglishScreenService) use it.
 */
public interface ResultCallback extends IInterface {
    /**
     * Interface token written by the Proxy and checked by onTransact; both sides must use the same
     * string.
     */
    String DESCRIPTOR = "linker.ResultCallback";
    int TRANSACTION_onReceiveResult = IBinder.FIRST_CALL_TRANSACTION;

    void onReceiveResult(boolean complete, String data) throws RemoteException;

    abstract class ScreenSyncCallbackStub extends Binder implements ResultCallback {
        public ScreenSyncCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned, so calls skip Parcel marshalling.
            if (local instanceof ResultCallback) return (ResultCallback) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onReceiveResult) {
                data.enforceInterface(DESCRIPTOR);
                // Reads in the Proxy's write order: the flag as an int, nonzero meaning true, then
                // the string.
                onReceiveResult(data.readInt() != 0, data.readString());
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceiveResult(boolean complete, String data) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(complete ? 1 : 0);
                    in.writeString(data);
                    // Flag 0 makes the call synchronous; readException rethrows an exception the
                    // remote side wrote to the reply.
                    remote.transact(TRANSACTION_onReceiveResult, in, out, 0);
                    out.readException();
                } finally {
                    // Both parcels return to the pool even when the transaction throws.
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
