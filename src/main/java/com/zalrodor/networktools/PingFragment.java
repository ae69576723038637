/*
 * Runs a ping on a background thread and shows the text it returns; each of the three buttons
 * passes its own target code. startPing disables the buttons, shows a placeholder and stores
 * target on the fragment. PingRunnable then reads that field, asks MainActivity for the IP and
 * calls NetworkTools.ping, and it posts updateUi to the main thread to show result and re-enable
 * the buttons. The UI thread and the worker thread share target and result.
 */
package com.zalrodor.networktools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class PingFragment extends Fragment {
    private EditText resultView;
    private Button button1, button2, button3;
    /**
     * Static, so all instances share it; onCreateView fills it in.
     */
    private static String TAG;
    private String target = null;//1, 2, 3
    private String result = null;


    private void startPing(String target, View view) {
        Log.d(TAG, "button.onClick(View view)");
        // The buttons come back on in updateUi.
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        resultView.setText("...");
        // Stored on the fragment because PingRunnable reads target from this field, not from a
        // parameter. result is cleared so that an empty field shows no earlier output.
        this.target = target;
        this.result = null;
        Thread thread = new Thread(new PingRunnable());
        thread.start();
    }

    private void bindButton(Button button, String target) {
        // The lambda captures this button's own target, so button2 always pings with "2".
        button.setOnClickListener(b -> startPing(target, b));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "TAG: " + getClass().getName();
        Log.d(TAG, "onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)");
        View view = inflater.inflate(R.layout.fragment_ping, container, false);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        // With no transformation method, each label shows as written, without a transformation
        // such as all caps.
        button1.setTransformationMethod(null);
        button2.setTransformationMethod(null);
        button3.setTransformationMethod(null);
        resultView = view.findViewById(R.id.text);
        bindButton(button1, "1");
        bindButton(button2, "2");
        bindButton(button3, "3");
        return view;
    }

    public class PingRunnable implements Runnable {

        @Override
        public void run() {
            // Nothing runs when getActivity() is null, and then the buttons stay disabled.
            if (getActivity() != null) {
                // The cast requires the host activity to be MainActivity.
                String ip = ((MainActivity) getActivity()).getIp();
                if(ip != null) {
                    Log.d(TAG, "(ip != null) is true");
                    result = NetworkTools.ping(ip, target);
                    Log.d(TAG, "result: " + result);
                }
                // Posted to the main looper because views may only be changed on the UI thread. It
                // is posted even when ip is null, so the buttons come back on with the cleared
                // result.
                new Handler(Looper.getMainLooper()).post(this::updateUi);
            }
        }

        private void updateUi() {
            resultView.setText(result);
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(true);
        }
    }
}
