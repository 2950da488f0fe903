/*
 * Checks that MainThreadHandler.createHandler returns a handler bound to the looper it is given,
 * and that its boolean argument decides whether messages sent through the handler are marked
 * asynchronous.
 */
package app.mainthread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadHandlerTest {

    @Test
    public void asyncHandlerRunsOnTheGivenLooperAndMarksItsMessagesAsync() {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        Handler async = MainThreadHandler.createHandler(thread.getLooper(), true);
        Handler plain = MainThreadHandler.createHandler(thread.getLooper(), false);

        Message asyncMessage = Message.obtain(async, () -> { });
        Message plainMessage = Message.obtain(plain, () -> { });
        // The one-minute delay keeps both messages queued and unrun while their flags are read;
        // the async mark is applied when the message is enqueued through an async handler.
        async.sendMessageDelayed(asyncMessage, 60_000);
        plain.sendMessageDelayed(plainMessage, 60_000);

        assertSame(thread.getLooper(), async.getLooper());
        assertTrue(asyncMessage.isAsynchronous());
        assertFalse(plainMessage.isAsynchronous());
        // Quitting the looper discards the pending messages and lets the worker thread end.
        thread.quit();
    }
}
