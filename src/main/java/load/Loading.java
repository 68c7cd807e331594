/*
 * Base class for background tasks that show a progress dialog before running and pass their result
 * to doTaskWithResult on the UI thread. Subclasses implement doInBackground and report a failure
 * by publishing an AppError. This marks the task as failed and cancels it, so the result is never
 * delivered.
 */
package load;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public abstract class Loading<Params, Result> extends AsyncTask<Params, AppError, Result> {

    protected Context context;
    private String loadString;

    public Loading() {
    }

    public Loading(Context context) {
        this.context = context;
    }

    public Loading(Context context, String string) {
        this.loadString = string;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A null loadString shows the dialog with its default text. Otherwise the given text is
        // shown. Both cancel listeners do nothing.
        if(loadString == null) {
            SimpleProgressDialog.show(context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } else {
            SimpleProgressDialog.show(context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, loadString);
        }
    }

    @Override
    public abstract Result doInBackground(Params... params);

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Suppresses delivery once any AppError has been published.
        if (!hasError) {
            doTaskWithResult(result);
        }
    }

    private boolean hasError = false;

    @Override
    protected void onProgressUpdate(AppError... values) {
        // Reached when doInBackground calls publishProgress. cancel(true) also interrupts the
        // background thread.
        hasError = true;
        cancel(true);
        super.onProgressUpdate(values);
    }

    public abstract void doTaskWithResult(Result result);

    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
