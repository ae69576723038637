/*
 * Runs a DNS lookup for the text in the activity's shared input field on a worker thread and shows
 * the result. A click stores the chosen query type, clears the earlier result, disables both
 * buttons and starts DnsLookupTask. The task reads the input through MainActivity.getIp and calls
 * NetworkTools.dnsLookup, then posts updateUi to the main looper, which writes the result and
 * enables the buttons again.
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

public class DnsLookupFragment extends Fragment  {
	private static String logTag;
	private Button firstButton;
	private Button secondButton;
	private EditText resultText;
	/**
	 * queryType and result are written on the main thread before the worker starts, and the worker
	 * reads or writes them afterwards; a second lookup can't start while both buttons are
	 * disabled.
	 */
	private String queryType = null;
	private String result = null;


	private void onQueryClick (String queryType, View view) {
		Log.d(logTag, "button.onClick(View view)");
		// The buttons stay disabled until updateUi runs. result is cleared, so that empty input
		// shows no earlier output.
		this.firstButton.setEnabled(false);
		this.secondButton.setEnabled(false);
		this.resultText.setText("...");
		this.queryType = queryType;
		this.result = null;
		new Thread(new DnsLookupTask()).start();
	}


	private void setupButton (Button btn, String queryType) {
		btn.setOnClickListener(view -> this.onQueryClick(queryType, view));
	}


	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logTag = "TAG: " + this.getClass().getName();
		Log.d(logTag, "onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)");

		View v = inflater.inflate(R.layout.fragment_dnslookup, container, false);
		this.firstButton = v.findViewById(R.id.button2);
		this.secondButton = v.findViewById(R.id.button3);
		this.resultText = v.findViewById(R.id.text);

		this.firstButton.setTransformationMethod(null);
		this.secondButton.setTransformationMethod(null);
		// Each button passes its own query type string through to NetworkTools.dnsLookup.
		this.setupButton(this.firstButton, "2");
		this.setupButton(this.secondButton, "3");
		return v;
	}


	// runs the lookup off the main thread and posts the result back to it
	public class DnsLookupTask implements Runnable {
		@Override
		public void run() {
			if (getActivity() != null) {
				// getIp also hides the keyboard and records the input in the history.
				String ip = ((MainActivity) getActivity()).getIp();

				// With empty input getIp returns null, result stays null, and updateUi clears the
				// text field.
				if (ip != null) {
					Log.d(logTag, "(ip != null) is true");
					result = NetworkTools.dnsLookup(ip, queryType);
					Log.d(logTag, "result: " + result);
				}
				// Views may only be changed on the main thread, so the update is posted there.
				new Handler(Looper.getMainLooper()).post(() -> updateUi());
			}
		}


		private void updateUi() {
			resultText.setText(result);
			firstButton.setEnabled(true);
			secondButton.setEnabled(true);
		}
	}
}
