/*
 * Lists the stored input history and lets the user reuse or clear it. onCreateView reads the
 * entries once from MainActivity.getHistory into an ArrayAdapter. Tapping an entry copies it into
 * the activity's input field through setIp. The clear button erases the stored history and swaps
 * in an empty adapter, so the list's empty view appears.
 */
package com.zalrodor.networktools;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public class HistoryFragment extends Fragment {
	private static String logTag;
	private ListView historyList;
	private ArrayAdapter adapter;


	private void resetHistory () {
		if (this.getActivity() != null) {
			((MainActivity) this.getActivity()).clearHistory();
			// An empty array gives an adapter with no rows, so the empty view set in onCreateView
			// is shown.
			String[] history = {};
			this.adapter = new ArrayAdapter(
					this.getActivity(),
					android.R.layout.simple_list_item_1,
					android.R.id.text1,
					history
			);
			this.adapter.notifyDataSetChanged();
			this.historyList.setAdapter(this.adapter);
		}
	}


	private void onClearClick (View view) {
		Log.d(logTag, "button onClick(View view)");
		this.resetHistory();
	}


	/**
	 * Each row holds the history string itself, so it is cast to String and put into the shared
	 * input field.
	 */
	private void onHistoryItemClick (AdapterView<?> adapterView, View view, int position, long id) {
		Log.d(logTag, "getItemAtPosition(" + position +")");

		if (this.getActivity() != null) {
			((MainActivity) this.getActivity()).setIp(
				(String) adapterView.getItemAtPosition(position));
		}
	}


	@Override
	public void onResume () {
		super.onResume();
		// toggling the visibility makes the list redraw
		this.historyList.setVisibility(View.GONE);
		this.historyList.setVisibility(View.VISIBLE);
	}


	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logTag = "TAG: " + this.getClass().getName();
		Log.d(logTag, "onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)");

		View v = inflater.inflate(R.layout.fragment_history, container, false);
		Button clearButton = v.findViewById(R.id.button);
		this.historyList = v.findViewById(R.id.listView);

		clearButton.setTransformationMethod(null);
		clearButton.setOnClickListener(view -> this.onClearClick(view));

		this.historyList.setEmptyView(v.findViewById(R.id.textView));
		this.historyList.setOnItemClickListener(
			(adapterView, view, position, id) -> this.onHistoryItemClick(adapterView, view, position, id));

		// getHistory returns null when nothing is stored; then no adapter is set and the empty
		// view stays visible.
		if (this.getActivity() != null) {
			String[] history = ((MainActivity) this.getActivity()).getHistory();

			if (history != null) {
				this.adapter = new ArrayAdapter(
						this.getActivity(),
						android.R.layout.simple_list_item_1,
						android.R.id.text1,
						history
				);
				this.historyList.setAdapter(this.adapter);
			}
		}
		return v;
	}
}
