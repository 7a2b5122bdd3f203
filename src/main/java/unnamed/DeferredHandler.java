package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that holds back its messages while its screen is paused and hands them to process, in
 * order, once resumed. It starts paused.
 */
public abstract class DeferredHandler extends Handler {
    private final List<Message> pending = new ArrayList<Message>();
    private boolean paused = true;

    public abstract void process(Message message);

    @Override
    public final void handleMessage(Message message) {
        if (paused) {
            // The original is recycled after this call, so a copy is kept.
            pending.add(Message.obtain(message));
        } else {
            process(message);
        }
    }

    public final void resume() {
        paused = false;
        while (!paused && !pending.isEmpty()) {
            Message message = pending.remove(0);
            process(message);
            message.recycle();
        }
    }

    public final void pause() {
        paused = true;
    }
}
