/*
 * Runs a traceroute on a background thread with one of two target codes, one per button. A click
 * disables both buttons, shows a placeholder and stores its target on the fragment.
 * TracerouteRunnable then gets the IP from MainActivity and calls NetworkTools.traceroute with
 * that target, and it posts updateUi to the main looper to show result and re-enable the buttons.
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

public class TracerouteFragment extends Fragment {
    private EditText resultView;
    private Button button1, button2;
    private static String TAG;
    private String target = null;//1, 2
    private String result = null;


    private void startTraceroute(String target, View view) {
        Log.d(TAG, "button.onClick(View view)");
        // The buttons come back on in updateUi.
        button1.setEnabled(false);
        button2.setEnabled(false);
        resultView.setText("...");
        this.target = target;
        // Cleared so that a missing IP leaves the field empty instead of showing the previous
        // run's output.
        this.result = null;
        Thread thread = new Thread(new TracerouteRunnable());
        thread.start();
    }

    private void bindButton(Button button, String target) {
        // Each listener captures its own button's target, "1" or "2".
        button.setOnClickListener(b -> startTraceroute(target, b));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "TAG: " + getClass().getName();
        Log.d(TAG, "onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)");
        View view = inflater.inflate(R.layout.fragment_traceroute, container, false);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        resultView = view.findViewById(R.id.text);
        button1.setTransformationMethod(null);
        button2.setTransformationMethod(null);
        bindButton(button1, "1");
        bindButton(button2, "2");
        return view;
    }

    /**
     * An inner, non-static class, so run and updateUi read and write the fragment's fields
     * directly.
     */
    public class TracerouteRunnable implements Runnable {

        @Override
        public void run() {
            // With no attached activity nothing is posted, so the buttons stay disabled.
            if (getActivity() != null) {
                String ip = ((MainActivity) getActivity()).getIp();
                if(ip != null) {
                    Log.d(TAG, "(ip != null) is true");
                    result = NetworkTools.traceroute(ip, target);
                    Log.d(TAG, "result: " + result);
                }
                // Views may only be changed on the UI thread, hence the post to the main looper.
                new Handler(Looper.getMainLooper()).post(this::updateUi);
            }
        }

        private void updateUi() {
            resultView.setText(result);
            button1.setEnabled(true);
            button2.setEnabled(true);
        }
    }
}
