/*
 * Runs HTTP GET or POST requests on AsyncTasks behind a progress dialog and delivers results
 * through ConnectionReceiverCallback. The activity is its own default receiver, with empty hooks
 * for subclasses to fill. Each connection call shows a dialog, stores it in the shared field, then
 * starts a task. The task calls preCreate, then processResponce off the UI thread, then onError or
 * onResponseProcessed, then onDone; the default onDone dismisses the stored dialog. An optional
 * back button is wired to finish.
 */
package y6b.externaldev.dalecarnegieapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.NameValuePair;

import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class ConnectionActivity extends Activity implements ConnectionReceiverCallback {
    /**
     * Holds only the most recently shown progress dialog, since every show call overwrites it;
     * onDone, finish and onDestroy dismiss this one.
     */
    private ProgressDialog dialog;
    private String dialogTitle, dialogMessage;

    public void showWaitDialog(String dialogTitle, String dialogMessage) {
        dialog = ProgressDialog.show(this, dialogTitle, dialogMessage);
    }

    /**
     * Dismisses whatever the field holds, which may be a dialog shown by a connection call rather
     * than by showWaitDialog.
     */
    public void hideWaitDialog() {
        dialog.dismiss();
    }

    public void doConnection(String url) {
        dialog = ProgressDialog.show(this, dialogTitle, dialogMessage);
        establishConnection(url);
    }

    /**
     * Exceptions thrown while showing the dialog or starting the task are swallowed here; failures
     * of the request itself arrive later through onError.
     */
    public void doPostConnection(String url, String title, String message, List<NameValuePair> pairs) {
        try {
            dialog = ProgressDialog.show(this, title, message);
            establishPostConnection(url, pairs);
        } catch (Exception ex) {
        }

    }

    public void doConnection(String url, String title, String message) {
        try {
            dialog = ProgressDialog.show(this, title, message);
            establishConnection(url);
        } catch (Exception ex) {
        }

    }

    private void establishPostConnection(String url, List<NameValuePair> pairs) {
        establishPostConnection(url, this, null, pairs);
    }

    private void establishConnection(String url) {
        establishConnection(url, this, null);
    }

    /**
     * Another object receives the result while this activity still owns the progress dialog, so
     * that receiver's onDone decides whether the dialog gets dismissed.
     */
    public void doConnection(String url, ConnectionReceiverCallback receiver, Object tag) {
        try {
            dialog = ProgressDialog.show(this, dialogTitle, dialogMessage);
            establishConnection(url, receiver, tag);
        } catch (Exception ex) {
        }

    }

    public void doConnection(String url, String title, String message, ConnectionReceiverCallback receiver, Object tag) {
        dialog = ProgressDialog.show(this, title, message);
        establishConnection(url, receiver, tag);
    }

    /**
     * A new task is built each time because an AsyncTask instance can be executed only once.
     */
    private void establishConnection(String url, ConnectionReceiverCallback receiver, Object tag) {
        RequestTask task = new RequestTask(receiver, tag);
        task.execute(url);
    }

    private void establishPostConnection(String url, ConnectionReceiverCallback receiver, Object tag, List<NameValuePair> pairs) {
        PostRequestTask task = new PostRequestTask(receiver, tag, pairs);
        task.execute(url);
    }

    public void onResponseProcessed(Object response, Object tag) {

    }

    /**
     * Runs on the background thread, so overrides must not touch views; the returned value becomes
     * the response passed to onResponseProcessed.
     */
    public Object processResponce(String receivedData, Object tag) {
        return receivedData;
    }

    public void onError(Exception ex, Object tag) {

    }

    /**
     * Only an UnknownHostException produces a message; runOnUiThread lets this method be called
     * from the background thread as well.
     */
    protected void handleInternetError(Exception ex, Object tag) {
        if (ex instanceof UnknownHostException) {

            final Activity activity = this;
            runOnUiThread(new Runnable() {
                public void run() {

                    showResultDialog(activity, "Error", "Please Check Your Internet Connection !!!.", android.R.drawable.ic_dialog_alert);
                }
            });
        }
    }

    protected static void showResultDialog(Activity activity, String caption, String message,
                                           int nType) {

        // Exceptions thrown while building or showing the alert are logged through Utils rather
        // than propagated.
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);
            builder.setTitle(caption).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.cancel();

                }
            }).setIcon(nType).show();
        } catch (Exception ex) {
            if (activity != null)
                Utils.LogExceptionToServer(activity.getClass().toString(), "Connection:ShowResultDialog", ex);
        }

    }

    public void preCreate(Object tag) {

    }

    public void onDone(Object tag) {
        dialog.dismiss();
    }

    @Override
    protected void onStart() {

        super.onStart();
        ImageView btnBackHome = (ImageView) findViewById(R.id.btnBackHome);
        // The null check lets layouts without a back button share this class.
        if (btnBackHome != null)
            btnBackHome.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {

                    ConnectionActivity.this.finish();
                }
            });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();

    }

    /**
     * Follows the same flow as RequestTask but sends the pairs through
     * Utils.executePostConnection. Unlike RequestTask, it catches and logs exceptions thrown by
     * the callbacks in onPostExecute.
     */
    public static class PostRequestTask extends AsyncTask<String, Void, Object> {
        private Object tag;
        private ConnectionReceiverCallback callback;
        private List<NameValuePair> pairs;

        public PostRequestTask(ConnectionReceiverCallback callback, Object tag, List<NameValuePair> pairs) {

            this.callback = callback;
            this.tag = tag;
            this.pairs = pairs;
        }

        @Override
        protected Object doInBackground(String... arg0) {

            String data = "";

            try {
                // An IOException is returned as the result instead of thrown, and onPostExecute
                // turns it into an onError call.
                data += Utils.executePostConnection(arg0[0], pairs);
                return callback.processResponce(data, tag);
            } catch (IOException e) {
                return e;
            }

        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground starts.
            callback.preCreate(tag);
        }

        @Override
        protected void onPostExecute(Object result) {

            try {
                if (result instanceof Exception)
                    callback.onError((Exception) result, tag);
                else
                    callback.onResponseProcessed(result, tag);
                callback.onDone(tag);
            } catch (Exception ex) {
                Utils.LogExceptionToServer(getClass().toString(), "OnPostExecute", ex);

            }
        }
    }

    public static class RequestTask extends AsyncTask<String, Void, Object> {
        private Object tag;
        private ConnectionReceiverCallback callback;

        public RequestTask(ConnectionReceiverCallback callback, Object tag) {
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        protected Object doInBackground(String... arg0) {
            String data;

            try {
                data = Utils.downloadUrl(arg0[0]);
                return callback.processResponce(data, tag);
            } catch (IOException e) {

                e.printStackTrace();
                return e;

            }
        }

        @Override
        protected void onPreExecute() {
            callback.preCreate(tag);
        }

        @Override
        protected void onPostExecute(Object result) {
            // onDone runs after either branch, so success and failure end the same way.
            if (result instanceof Exception)
                callback.onError((Exception) result, tag);
            else
                callback.onResponseProcessed(result, tag);
            callback.onDone(tag);
        }
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Zero means no enter animation; the closing screen leaves with the slide-out-left
            // animation.
            this.overridePendingTransition(0, R.anim.slide_out_left);
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception ex) {
            Utils.LogExceptionToServer(this.getClass().toString(), "OnFInish", ex);
        }
    }

}
