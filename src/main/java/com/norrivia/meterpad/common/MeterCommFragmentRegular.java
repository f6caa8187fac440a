package com.norrivia.meterpad.common;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.norrivia.MTools.MException;
import com.norrivia.function_ctrl.MEConnectionParameters;
import com.norrivia.function_ctrl.MEFunctionController;
import com.norrivia.function_ctrl.MeterInfo;
import com.norrivia.function_ctrl.TaskLogInfo;

/**
 * Abstraction to perform background communication with a meter when the {@link MeterCommListener}s lifecycle methods
 * are called on UI thread. <br>
 * This is a non-UI fragment with a background task and updates listener (on the UI thread) with status. Use
 * instance of this class to easily use a {@link AsyncTask} calls in from your activities and customize what happens
 * before, after and during background work is done.
 */
public class MeterCommFragmentRegular extends Fragment {

    private static final String TAG = "MeterCommFragmentReg";

    /**
     * Callback interface that allows this fragment to notify the parent activity about changes.
     */
    public interface MeterCommListener {
        /**
         * Before async meter communication task has started
         */
        void onPreExecute();

        /**
         * Indicates meter communication progress, informs about the identified meter
         */
        void onProgressUpdate(String percent);

        /**
         * When async meter communication completes, this method gets called on the UI thread
         */
        void onPostExecute(Integer result);
    }

    // Callbacks to UI thread.
    private MeterCommListener mCallbacks;

    // Background communication task. It is used by the FragmentController/Activity in the foreground.
    private MeterCommTask mMeterCommTask;

    // Indicates weather a task is currently running
    private boolean mRunning;

    /**
     * Sets the reference to a {@link MeterCommListener}.
     *
     * @param callbacks - Callbacks to the UI thread. Listens to the meter communication.
     */
    public void setCallbacks(MeterCommListener callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * This method will only be called once when the fragment is added to it's parent activity. It may not yet be
     * 'created' or even visible when this method is called.
     */
    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
        // If parent implements listener save a reference to it for later use.
        if (context instanceof MeterCommListener) {
            mCallbacks = (MeterCommListener) context;
        }
    }

    /**
     * This method will only be called once before the fragment is removed from it's parent activity. Any running
     * meter communication gets cancelled.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // Ensure asynchronous meter communication is cancelled before it gets destroyed.
        cancel();
    }

    /**
     * Tells the fragment manager to retain this fragment when it's parent activity needs to be recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Executes an {@link AsyncTask}, with the given {@link MeterCommListener} as the UI thread callback. <br>
     * Responsibly this fragment is for calling {@link MEFunctionController#ClearFunctionParams()}, {@link
     * MEFunctionController#IdentifyMeter(MEConnectionParameters, boolean, boolean)} and {@link
     * MEFunctionController#Run(boolean)} on a background thread. Can be called directly no need to wait for the fragment to be created.
     *
     * @param functionController - Provides function controller reference.
     * @param conParams          - Required to identify meter
     * @param fullIdentification - Fully identify the meter
     * @param checkMeterID       - Check the fully identified meter
     */
    public void start(MEFunctionController functionController, MEConnectionParameters conParams,
                      boolean fullIdentification, boolean checkMeterID) {
        Log.i(TAG, "start");
        // A second start while a task runs is ignored, not queued; mRunning is reset only by
        // cancel() or onPostExecute().
        if (!mRunning) {
            mMeterCommTask = new MeterCommTask(functionController, conParams);
            // The flags map to doInBackground as (connect, identifyMeter, checkMeterId); connect
            // is false here, so the controller's params are cleared and the meter identified only
            // if fullIdentification is set.
            mMeterCommTask.execute(false, fullIdentification, checkMeterID);
            mRunning = true;
        }
    }

    /**
     * Executes an {@link AsyncTask}, with the given {@link MeterCommListener} as the UI thread callback. <br>
     * Responsibly this fragment is for calling {@link MEFunctionController#ClearFunctionParams()} and {@link
     * MEFunctionController#Run(MEConnectionParameters, boolean)} on a background thread. Can be called directly no need
     * to wait for the fragment to be created.
     *
     * @param functionController - Provides function controller reference.
     * @param conParams          - Required to identify meter
     */
    public void start(MEFunctionController functionController, MEConnectionParameters conParams) {
        Log.i(TAG, "start");
        if (!mRunning) {
            mMeterCommTask = new MeterCommTask(functionController, conParams);
            // connect=true makes doInBackground call Run(conParams, false) and skip the other two
            // flags.
            mMeterCommTask.execute(true, false, true);
            mRunning = true;
        }
    }

    public void cancel() {
        Log.i(TAG, "cancel");
        // Cancelling interrupts the worker thread; onPostExecute is then not called, so mRunning
        // must be cleared here or no later start would run.
        if (mRunning) {
            mMeterCommTask.cancel(true);
            mMeterCommTask = null;
            mRunning = false;
        }
    }

    /**
     * Wrapper class for {@link MEFunctionController} in a {@link AsyncTask}, for use in the {@link
     * MeterCommFragmentRegular}.
     */
    private class MeterCommTask extends AsyncTask<Boolean, String, Integer> {

        private static final String TAG = "MeterCommTask";
        private MEFunctionController mFunctionController;
        private MEConnectionParameters mConnectionParameters;

        /**
         * MeterCommTask, for use in the {@link MeterCommFragmentRegular#start(MEFunctionController,
         * MEConnectionParameters, boolean, boolean)}or {@link MeterCommFragmentRegular#start(MEFunctionController,
         * MEConnectionParameters)} method.
         *
         * @param functionController - Provides function controller reference.
         * @param conParams          - Required to identify meter
         */
        public MeterCommTask(MEFunctionController functionController, MEConnectionParameters conParams) {
            Log.i(TAG, "MeterCommTask");
            mFunctionController = functionController;
            mConnectionParameters = conParams;
        }

        /**
         * Do any pre UI initialization and call {@link MeterCommFragmentRegular.MeterCommListener#onPreExecute()}.
         */
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            super.onPreExecute();

            // This runs on the UI thread, so the wait below blocks the UI for up to 5000 ms (100
            // polls of 50 ms) while an earlier communication stops.
            if (mFunctionController.IsRunning()) {
                mFunctionController.CancelCommunication(true);

                // Wait for the previous communication to stop.
                int timeout = 0;
                int interval = 50;
                while (mFunctionController.IsRunning() && timeout < 5000) {  // Currently max. 5 seconds wait..
                    timeout += interval;
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        Log.w(TAG, "onPreExecute: ", e);
                    }
                }

                if (mFunctionController.IsRunning()) { // Still running after the wait
                    // Thrown from onPreExecute, this propagates out of execute() to the caller of
                    // start(), before mRunning is set to true.
                    throw new IllegalStateException("FunctionController couldn't stop previous communication");
                }
            }

            try {
                // A failure to clear is logged and the task still proceeds; doInBackground clears
                // again unless connect is set.
                mFunctionController.ClearFunctionParams();
            } catch (MException e) {
                Log.e(TAG, "onPreExecute: ", e);
            }

            // mCallbacks may be null between configuration changes because the fragment is
            // retained but the activity is not; events are then dropped, not replayed.
            if (mCallbacks == null) {
                // Activity in fragmentManager may not exist, or doesn't yet exit/was removed.
            } else {
                mCallbacks.onPreExecute();
            }
        }

        /**
         * This is the only method that will be called on a background thread. If you don't want to be restricted to
         * passing only ONE var to this, you can pass in and array. <br>
         * Implement all meter communication related stuff here.
         *
         * @param functionArgs - Specifies the function to execute.
         */
        @Override
        protected Integer doInBackground(Boolean... functionArgs) {
            Log.i(TAG, "doInBackground");
            Integer retVal = 0;

            try {

                // Callers must pass exactly three flags; fewer throw ArrayIndexOutOfBounds, which
                // the catch below turns into RUN_FAILED.
                boolean connect = functionArgs[0];
                boolean identifyMeter = functionArgs[1];
                boolean functionCheckMeterId = functionArgs[2];

                if (connect) {
                    retVal = mFunctionController.Run(mConnectionParameters, false);
                } else {
                    mFunctionController.ClearFunctionParams();
                    if (!identifyMeter) {
                        retVal = mFunctionController.Run(true);  // ClearParameters already done!!!
                    } else { // identify meter
                        if (mFunctionController
                                .IdentifyMeter(mConnectionParameters, true, !functionCheckMeterId)) {
                            // Get meter info string, if identify was successful.
                            MeterInfo meterInformation = new MeterInfo();
                            mFunctionController.GetMeterInfo(meterInformation);
                            // Example: product type "  AS1440 " and device ID " 123 " yield
                            // "AS1440 123"; a null field throws and ends with RUN_FAILED.
                            String mdmInfo = meterInformation.getProductType().trim() + " "
                                    + meterInformation.getDeviceID().trim();

                            // Sent before Run so the UI shows which meter was identified while the
                            // function is still executing.
                            publishProgress(mdmInfo);

                            retVal = mFunctionController.Run(true);  // ClearParameters already done!!!
                        } else {
                            // TODO: Return different values for different cases.
                            retVal = MEFunctionController.RunStatus.RUN_FAILED;
                        }

                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "doInBackground", e);
                // Any exception, not only MException, is reported to the listener as RUN_FAILED,
                // the same value as a failed identification.
                retVal = MEFunctionController.RunStatus.RUN_FAILED;
            }

            return retVal;
        }

        /**
         * This method is intended to aid in updating the user in the event of large amounts of data.
         */
        @Override
        protected void onProgressUpdate(String... processText) {
            if (mCallbacks == null) {
                // Activity in fragmentManager may not exist, or doesn't yet exit/was removed.
            } else {
                mCallbacks.onProgressUpdate(processText[0]);
            }
        }

        /**
         * This method is intended for posting results to the User Interface.
         */
        @Override
        protected void onPostExecute(Integer result) {
            Log.i(TAG, "onPostExecute(" + result + ")");
            // Cleared before the callbacks so a listener may call start() again from
            // onPostExecute.
            mRunning = false;

            doAuditLog();

            if (mCallbacks == null) {
                // Activity in fragmentManager may not exist, or doesn't yet exit/was removed.
            } else {
                mCallbacks.onPostExecute(result);
            }
        }

        /**
         * This callback is invoked on the UI thread after the task was cancelled.
         */
        @Override
        protected void onCancelled() {
            Log.i(TAG, "onCancelled");
        }

        private void doAuditLog() {
            final AuditLog auditLog = AppGlobals.getInstance().getAuditLog();
            // Every task log entry is paired with the current meter info, read afresh for each
            // entry, with no known position.
            for (int i = 0; i < mFunctionController.GetTaskLogInfoCount(); i++) {
                final TaskLogInfo taskLogInfo = new TaskLogInfo();
                final MeterInfo meterInfo = new MeterInfo();
                mFunctionController.GetTaskLogInfo(i, taskLogInfo);
                mFunctionController.GetMeterInfo(meterInfo);
                auditLog.logTask(AuditLog.CommunicationChannels.BLUETOOTH, AuditLog.DEFAULT_LATITUDE,
                        AuditLog.DEFAULT_LONGITUDE, taskLogInfo, meterInfo);
            }
        }

    }

}
