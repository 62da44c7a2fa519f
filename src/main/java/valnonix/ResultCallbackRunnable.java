package valnonix;

class ResultCallbackRunnable implements Runnable {
    final ResourceUpdateTask owner;
    final String message;
    final int resultCode;

    ResultCallbackRunnable(ResourceUpdateTask owner, String message, int resultCode) {
        this.owner = owner;
        this.message = message;
        this.resultCode = resultCode;
    }

    public void run() {
        if (owner.callback != null) {
            if (message != null)
            {
                owner.callback.onProcessing(owner.combineResult(resultCode, message));
            }
            else
            {
                owner.callback.onFinished(owner.combineResult(resultCode, message));
            }
        }
    }
}
