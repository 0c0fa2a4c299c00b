package com.baijiahulian.tianxiao.base.util;

/**
 * A small AsyncTask: doInBackground runs on a worker thread (through TXDispatchAsync), and its
 * result is handed to onPostExecute on the main thread.
 */
public abstract class TXAsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    /**
     * Called on the main thread with the result of doInBackground. Does nothing by default.
     */
    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
            private Result mRunResult;

            @Override
            public void runInBackground() {
                mRunResult = doInBackground(params);
            }

            @Override
            public void runInMain() {
                onPostExecute(mRunResult);
            }
        });
    }
}
