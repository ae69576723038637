/*
 * Runs the ifconfig command when the button is tapped and shows its text output in the result
 * field. The click only logs and posts runIfconfigCommand to the main looper, and the button is
 * disabled while NetworkTools.ifconfig runs. onCreateView must bind both views before any click
 * can arrive.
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

public class IfconfigFragment extends Fragment  {
	private static String logTag;
	private Button runButton;
	private EditText resultText;


	/**
	 * Runs on the main thread, because the click posts it to the main looper rather than starting
	 * a worker.
	 */
	private void runIfconfigCommand () {
		this.runButton.setEnabled(false);
		String ifconfig = NetworkTools.ifconfig();
		Log.d(logTag, "Command.ifconfig(): " + ifconfig);
		this.resultText.setText(ifconfig);
		this.runButton.setEnabled(true);
	}


	private void onButtonClick(View v) {
		Log.d(logTag, "button.onClick(View view)");
		new Handler(Looper.getMainLooper()).post(() -> runIfconfigCommand());
	}


	private void setupButton (Button btn) {
		btn.setOnClickListener(view -> onButtonClick(view));
	}


	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logTag = "TAG: " + this.getClass().getName();
		Log.d(logTag, "onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)");

		View v = inflater.inflate(R.layout.fragment_ifconfig, container, false);
		this.runButton = v.findViewById(R.id.button);
		this.resultText = v.findViewById(R.id.text);

		// Clearing the transformation method shows the button label as written instead of in
		// capitals.
		this.runButton.setTransformationMethod(null);
		this.setupButton(this.runButton);
		return v;
	}
}
