/*
 * Runnable that ResourceUpdateTask.notifyResult posts to the UI thread. A non-null progress calls
 * onProcessing and a null one calls onFinished, each with the JSON from combineResult. Nothing
 * happens if the owner has no callback.
 */
package valnonix;

class ResultCallbackRunnable implements Runnable {
    final ResourceUpdateTask owner;
    final String progress;
    final int resultCode;

    ResultCallbackRunnable(ResourceUpdateTask owner, String progress, int resultCode) {
        this.owner = owner;
        this.progress = progress;
        this.resultCode = resultCode;
    }

    public void run() {
        if (owner.callback != null) {
            if (progress != null)
            {
                owner.callback.onProcessing(owner.combineResult(resultCode, progress));
            }
            else
            {
                owner.callback.onFinished(owner.combineResult(resultCode, progress));
            }
        }
    }
}
