/*
 * Shows the text returned by NetworkTools.route, which runs on a background thread through an
 * AsyncTask. Each click creates a new RouteTask. onPreExecute disables the button and starts a
 * handler loop that appends a dot every second, and doInBackground does the work. onPostExecute
 * stops the loop, shows the result and re-enables the button.
 */
package com.zalrodor.networktools;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class RouteFragment extends Fragment {
    private EditText outputView;
    private Button button;
    private static String TAG;

    private void startRoute(View view) {
        Log.d(TAG, "button.onClick(View view)");
        // A new task is needed for each click, since an AsyncTask instance can be executed only
        // once.
        RouteTask routeTask = new RouteTask(this);
        routeTask.execute();
    }
    
    private void bindButton(Button button) {
        button.setOnClickListener(this::startRoute);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "TAG: " + getClass().getName();
        Log.d(TAG, "onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)");
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        button = view.findViewById(R.id.button);
        outputView = view.findViewById(R.id.text);
        button.setTransformationMethod(null);
        bindButton(button);
        return view;
    }
    
    /**
     * Static, with an explicit fragment reference, so it reaches the fragment's private views
     * through that field.
     */
    public static class RouteTask extends AsyncTask<Void, Void, String> {
        private final RouteFragment fragment;
        private Handler handler;
        private Runnable dotsRunnable;

        private RouteTask(RouteFragment fragment) {
            Log.d(TAG, "BackgroundTask(FragmentRoute fragment1)");
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute()");
            fragment.button.setEnabled(false);
            fragment.outputView.setText(R.string.Processing);
            // The no-argument Handler binds to the looper of the calling thread, here the UI
            // thread that ran execute, so the dots loop runs on the UI thread.
            handler = new Handler();
            dotsRunnable = new Runnable() {
                String lastText;
                @Override
                public void run() {
                    Log.d("Handlers", "Called on main thread");
                    lastText = fragment.outputView.getText() + ".";
                    fragment.outputView.setText(lastText);
                    handler.postDelayed(this, 1000);
                }
            };
            handler.post(dotsRunnable);
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            Log.d(TAG, "doInBackground(Void... params)");
            return NetworkTools.route();
        }

        protected void onPostExecute(String result) {
            Log.d(TAG, "onPostExecute(Void param)");
            // Removing the callbacks ends the dots loop before the result replaces the text.
            handler.removeCallbacks(dotsRunnable);
            fragment.outputView.setText(result);
            fragment.button.setEnabled(true);
            super.onPostExecute(result);
        }
    }
}
