/*
 * Sends an app-info command to EnglishScreenService over its binder and waits for the answer on a
 * registered callback. The service's binder is wrapped in a bare Binder whose onTransact forwards
 * every call, so the client reaches the service only through Parcels. Once the latch opens, the
 * answer must equal the command text. The app name from the command's data must also be readable
 * from ScreenSyncManager's linker data and from ScreenAPI.
 */
package quaveren.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import linker.ResultCallback;
import linker.ScreenLinkerService;

/** A command through EnglishScreenService's binder reaches ScreenSyncManager and its result comes back. */
@RunWith(RobolectricTestRunner.class)
public class LinkerRoundTripTest {

    @Test
    public void appInfoCommandThroughTheBinderIsStoredAndAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // WorkManager.initialize throws IllegalStateException when WorkManager is already set
            // up in the process, so a repeated call is ignored.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitializedByAnEarlierTest) {
        }
        final IBinder local = Robolectric.buildService(EnglishScreenService.class).create().get().onBind(new Intent());
        // as another process sees it: only transactions, no local interface
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        ScreenLinkerService service = ScreenLinkerService.ScreenLinkerServiceStub.asInterface(remote);

        // One-element arrays and the latch carry the callback's values out, since the anonymous
        // class can only capture final locals and may run on another thread.
        final String[] answer = new String[1];
        final boolean[] complete = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        service.registerCallback(new ResultCallback.ScreenSyncCallbackStub() {
            @Override
            public void onReceiveResult(boolean ok, String data) {
                complete[0] = ok;
                answer[0] = data;
                done.countDown();
            }
        });
        String command = new JSONObject().put(ScreenSyncManager.COMMAND, ScreenSyncManager.COMMAND_APPINFO)
                .put(ScreenSyncManager.COMMAND_DATA, "{\"appName\":\"Host\"}").toString();
        service.sendCommand(command);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(complete[0]);
        assertEquals(command, answer[0]);
        assertEquals("Host", ScreenSyncManager.getInstance(app).getLinkerData().getString("appName"));
        final JSONObject[] viaApi = new JSONObject[1];
        // viaApi is read right after this call, so the check needs the callback to run before
        // doGetAppInfoByLinker returns; otherwise viaApi[0] is still null and the next line throws
        // NullPointerException.
        ScreenAPI.getInstance(app).doGetAppInfoByLinker((ok, data) -> viaApi[0] = data);
        assertEquals("Host", viaApi[0].getString("appName"));
    }
}
