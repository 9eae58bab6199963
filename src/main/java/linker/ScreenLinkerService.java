/*
 * Hand-written Binder interface with three calls: registering and unregistering a ResultCallback
 * and sending a command string. ScreenLinkerServiceStub dispatches incoming transactions to the
 * implementation, and its Proxy packs each call through one helper, call, which writes either the
 * string or the callback's binder after the interface token. The transaction codes and parcel
 * contents must match between the two sides.
 */
package linker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The linker service interface (AIDL shape). EnglishScreenService serves it through
 * ScreenLinkerServiceStub; ScreenSyncManager reaches a bound service through asInterface.
 */
public interface ScreenLinkerService extends IInterface {
    String DESCRIPTOR = "linker.ScreenLinkerService";
    /**
     * Codes run on from FIRST_CALL_TRANSACTION, one per method; the stub's switch and the Proxy
     * rely on these same values.
     */
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

    void registerCallback(ResultCallback callback) throws RemoteException;

    void sendCommand(String command) throws RemoteException;

    void unRegisterCallback(ResultCallback callback) throws RemoteException;

    abstract class ScreenLinkerServiceStub extends Binder implements ScreenLinkerService {
        public ScreenLinkerServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScreenLinkerService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder is used directly; any other is wrapped in a Proxy that
            // marshals each call.
            if (local instanceof ScreenLinkerService) return (ScreenLinkerService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder is turned back into a ResultCallback; a null binder
                    // stays null.
                    registerCallback(ResultCallback.ScreenSyncCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_sendCommand:
                    data.enforceInterface(DESCRIPTOR);
                    sendCommand(data.readString());
                    break;
                case TRANSACTION_unRegisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterCallback(ResultCallback.ScreenSyncCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    // Unknown codes go to Binder's default handling and skip the reply below.
                    return super.onTransact(code, data, reply, flags);
            }
            // Each handled call writes an exception-free reply for the Proxy's readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ScreenLinkerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(ResultCallback callback) throws RemoteException {
                // A null callback is sent as a null binder.
                call(TRANSACTION_registerCallback, callback != null ? callback.asBinder() : null, null);
            }

            @Override
            public void sendCommand(String command) throws RemoteException {
                call(TRANSACTION_sendCommand, null, command);
            }

            @Override
            public void unRegisterCallback(ResultCallback callback) throws RemoteException {
                call(TRANSACTION_unRegisterCallback, callback != null ? callback.asBinder() : null, null);
            }

            private void call(int code, IBinder binder, String text) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    // sendCommand carries only the string; the two callback calls carry only the
                    // binder, matching what onTransact reads for each code.
                    if (code == TRANSACTION_sendCommand) in.writeString(text);
                    else in.writeStrongBinder(binder);
                    // Flag 0 waits for the reply; readException rethrows an exception reported by
                    // the service.
                    remote.transact(code, in, out, 0);
                    out.readException();
                } finally {
                    // The parcels are recycled even when the call throws.
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
