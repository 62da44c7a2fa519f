/*
 * Handler that forwards each message it receives to ResourceUpdateTask.handleMessage, on the
 * looper of the thread that created it.
 */
package valnonix;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final ResourceUpdateTask owner;

    UpdateHandler(ResourceUpdateTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMessage(msg);
    }
}
