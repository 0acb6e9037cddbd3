/*
 * Shows a grid of thumbnails supplied by SelectGallaryAdapter as a picker. A tap vibrates if
 * FuncApp.mIsVibrate is set. It then returns the tapped image's entry from
 * SelectGallaryAdapter.mThumbIds under the extra "POSITION" with RESULT_OK and closes.
 * TemplActivity starts this picker and reads that extra as an int resource id.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.memorytimerf.util.UtilEtc;

public class SelectGallaryActivity extends Activity implements OnItemClickListener {
	/**
	 * RESULT_FIRST_USER is the first value the platform leaves free for app-defined codes.
	 */
	static final int REQUEST_OK = RESULT_FIRST_USER;
	private static Context    mContext;					//コンテキスト

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.selectgallary);
		mContext = getApplicationContext();
		GridView gv = (GridView) findViewById(R.id.gridview);
		gv.setOnItemClickListener(this);
		gv.setAdapter(new SelectGallaryAdapter(this));
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
		Intent intent = new Intent();
		// The extra carries the value stored in mThumbIds at the tapped index, not the index
		// itself.
		intent.putExtra("POSITION",SelectGallaryAdapter.mThumbIds[position]);
		this.setResult(RESULT_OK,intent);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		  // Only results for REQUEST_OK with RESULT_OK are handled; their "TEXT" extra is shown as
		  // a toast.
		  case REQUEST_OK:
		    if (resultCode == RESULT_OK) {
		      Toast.makeText(this, data.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
		    }
		    break;
		  }
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// コンテキストの使用終了
		mContext = null;
		
	}
	

}
