/*
 * Runs a meter communication job on an AsyncTask held by a retained fragment, so the job outlives
 * activity recreation and reports progress and result to whichever MeterCommListener is attached.
 * Each start variant builds a MeterCommTask and packs its choices into four flags, which
 * doInBackground reads as cancel, open communication, identify and rebuild. mRunning allows one
 * task at a time: start does nothing while it is set, and onPostExecute or cancel clears it.
 * Before running, onPreExecute stops any communication the controller still has in progress.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.norrivia.MTools.MException;
import com.norrivia.function_ctrl.MEConnectionParameters;
import com.norrivia.function_ctrl.MEFunctionController;
import com.norrivia.function_ctrl.MeterInfo;
import com.norrivia.meterpad.Shared.NameIDList;

public class MeterCommFragment extends Fragment {

    public interface MeterCommListener {
        void onPreExecute();

        void onProgressUpdate(String progressStr);

        void onPostExecute(Integer result);
    }

    private static final String TAG = "MeterCommFragment";

    /**
     * Replaced on each onAttach when the host activity implements the listener, so a retained
     * instance reports to the new activity after rotation; setCallbacks lets any other listener be
     * set.
     */
    private MeterCommListener mCallbacks;
    private MeterCommTask mMeterCommTask;
    private boolean mRunning;

    public void setCallbacks(MeterCommListener listener) {
        this.mCallbacks = listener;
    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof MeterCommListener) {
            mCallbacks = (MeterCommListener) context;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // Destroying the fragment cancels any running task; because the instance is retained, this
        // happens when the host finishes, not on rotation.
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // keep this fragment after dismissing
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void start(MEFunctionController controller,
                      MEConnectionParameters params,
                      boolean bOpenComm,
                      boolean bIdentify,
                      long i64FunctionTaskListId) {
        Log.i(TAG, "start");
        if (!mRunning) {
            // starts task to identify meter / list tasks
            mMeterCommTask = new MeterCommTask(controller, params);

            // A non-negative list id loads its stored tasks into the controller and runs with only
            // rebuild set, which doInBackground tests first. A negative id uses the caller's open
            // and identify flags with rebuild off.
            if (i64FunctionTaskListId >= 0) {

                try {
                    FunctionStorage fs = new FunctionStorage(AppGlobals.getInstance().getDatabaseHandler());
                    NameIDList taskList = new NameIDList();
                    fs.ListFunctionTasks(taskList, String.valueOf(i64FunctionTaskListId));

                    // Null entries in the loaded list are skipped; each remaining task is added by
                    // its ID and name.
                    for (int i = 0; i < taskList.GetCount(); i++) {
                        if (taskList.GetItem(i) != null) {
                            String taskID = taskList.GetItem(i).getID();
                            controller.AddTask(taskID, taskList.GetItem(i).getName());
                        }
                    }

                    taskList.Clear();
                    taskList.delete();
                    fs.delete();
                } catch (MException ex) {
                    Log.e(TAG, "start: AddTask", ex);
                }

                mMeterCommTask.execute(new Boolean[]{false, true, true, true});
            } else {
                // starts task based on passed inputs
                mMeterCommTask.execute(new Boolean[]{false, bOpenComm, bIdentify, false});
            }
            // Set only after execute returns; if onPreExecute throws because the controller would
            // not stop, the exception leaves start before this line.
            mRunning = true;
        }
    }

    public void start(MEFunctionController controller,
                      MEConnectionParameters params) {
        Log.i(TAG, "start");
        if (!mRunning) {
            // starts task to identify meter / list tasks
            mMeterCommTask = new MeterCommTask(controller, params);
            // The flags {true, false, true, false} take the cancel path in doInBackground:
            // parameters are cleared and Run is called with the connection parameters and false.
            mMeterCommTask.execute(new Boolean[]{true, false, true, false});
            mRunning = true;
        }
    }

    public void cancel() {
        Log.i(TAG, "cancel");
        if (mRunning) {
            // cancel(true) interrupts the background thread. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so mRunning must be cleared here.
            mMeterCommTask.cancel(true);
            mMeterCommTask = null;
            mRunning = false;
        }
    }

    private class MeterCommTask extends AsyncTask<Boolean, String, Integer> {
        private static final String TAG = "MeterCommTask";

        private MEFunctionController mFunctionController;
        private MEConnectionParameters mConnectionParameters;

        public MeterCommTask(MEFunctionController fc,
                             MEConnectionParameters cp) {
            Log.i(TAG, "MeterCommTask");
            mFunctionController = fc;
            mConnectionParameters = cp;
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            super.onPreExecute();

            // if still running (i.e. we get a quick rotation)...
            if (mFunctionController.IsRunning()) {
                try {
                    // ...just clear the function parameters (e.g. for deferred identification)...
                    mFunctionController.ClearFunctionParams();
                } catch (MException e) {
                    Log.e(TAG, "onPreExecute: ", e);
                }

                // ...and quickly stop communication
                mFunctionController.CancelCommunication(true);

                // wait a little for it to stop
                final int iWaitIntervalMS = 50;
                int iWaitedMS = 0;
                while (mFunctionController.IsRunning()) {
                    if (iWaitedMS >= 5000) {
                        break;
                    }
                    iWaitedMS += iWaitIntervalMS;
                    try {
                        Thread.sleep(iWaitIntervalMS);
                    } catch (InterruptedException e) {
                        Log.w(TAG, "onPreExecute: ", e);
                    }
                }

                // if still running, that needs to be dealt with
                if (mFunctionController.IsRunning()) {
                    // The exception propagates out of execute to the start call.
                    throw new IllegalStateException("FunctionController couldn't stop previous communication");
                }
            }

            // we still want the standard behavior so let commFragment handle it
            if (mCallbacks != null) {
                mCallbacks.onPreExecute();
            }
        }

        @Override
        protected Integer doInBackground(Boolean... params) {
            Log.i(TAG, "doInBackground");

            try {
                // The flag order matches the arrays built in start. Rebuild is tested first and
                // takes precedence over the other three.
                boolean cancel = params[0];
                boolean openComm = params[1];
                boolean identify = params[2];
                boolean rebuild = params[3];
                if (rebuild)
                    return (mFunctionController.Run(mConnectionParameters, true));

                if (cancel) {
                    mFunctionController.ClearFunctionParams();
                    return (mFunctionController.Run(mConnectionParameters, false));
                }

                mFunctionController.ClearFunctionParams();
                // With openComm false, parameters are cleared and the single-argument Run is
                // called, without connection parameters or identification.
                if (!openComm) {
                    return (mFunctionController.Run(true));
                }

                // The third argument is the inverse of identify. A false result falls through to
                // the failure return below.
                if (mFunctionController.IdentifyMeter(mConnectionParameters, true, !identify)) {
                    // give user feedback of meter before listing tasks
                    MeterInfo info = new MeterInfo();
                    mFunctionController.GetMeterInfo(info);
                    // Product type and device ID are trimmed and joined with one space, so " ABC "
                    // and "123 " give "ABC 123". The text reaches the listener through
                    // onProgressUpdate before Run starts.
                    publishProgress(info.getProductType().trim() + " " + info.getDeviceID().trim());

                    return (mFunctionController.Run(true));
                }
            } catch (Exception ex) {
                Log.e(TAG, "doInBackground", ex);
            }
            // RUN_FAILED is returned when identification fails or any exception occurs. A
            // successful run returns the controller's own result.
            return (MEFunctionController.RunStatus.RUN_FAILED);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            if (mCallbacks != null) {
                // Only the first published string is forwarded, on the main thread.
                mCallbacks.onProgressUpdate(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i(TAG, "onPostExecute(" + result + ")");
            // Cleared before the callback, so the listener can call start again from its own
            // onPostExecute.
            mRunning = false;
            if (mCallbacks != null) {
                mCallbacks.onPostExecute(result);
            }
        }

        @Override
        protected void onCancelled() {
            Log.i(TAG, "onCancelled");
        }

    }
}
