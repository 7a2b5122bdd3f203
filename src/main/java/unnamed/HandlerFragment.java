package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

/**
 * Fragment whose worker results come through a DeferredHandler built in onCreate and delivered
 * only while the fragment is resumed.
 */
public abstract class HandlerFragment extends Fragment {
    private DeferredHandler handler;

    public abstract DeferredHandler createHandler();

    public final Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = createHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.resume();
    }

    @Override
    public void onPause() {
        handler.pause();
        super.onPause();
    }
}
