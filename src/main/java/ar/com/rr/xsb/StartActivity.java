/*
 * Shows the start menu. Its start button opens MainActivity, its quit button finishes this screen,
 * and its options button shows a dialog for choosing the playback rate. The menu buttons and the
 * dialog's OK and cancel buttons share one onClick that branches on the view id.
 */
package ar.com.rr.xsb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;

import ar.com.rr.xsb.sound.SoundManager;

public class StartActivity extends Activity implements View.OnClickListener {

	private Intent intent;
	
	private AlertDialog optionsDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        
        ImageButton button = (ImageButton) findViewById(R.id.btn_start);
        button.setOnClickListener(this);
		
        button = (ImageButton) findViewById(R.id.btn_options);
        button.setOnClickListener(this);
		
        button = (ImageButton) findViewById(R.id.btn_quit);
        button.setOnClickListener(this);
        
		intent = new Intent();
		intent.setClassName(getPackageName(), MainActivity.class.getName());
		
		// Built once, so the dialog and its seek bar keep their last state between openings.
		optionsDialog = buildOptionsDialog();
    }
    
	private AlertDialog buildOptionsDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.options, (ViewGroup) findViewById(R.id.options_layout));
		
		ImageButton button = (ImageButton) layout.findViewById(R.id.btn_ok);
		button.setOnClickListener(this);
		
		button = (ImageButton) layout.findViewById(R.id.btn_cancel);
		button.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		// With cancelling turned off, the back key does not close the dialog, leaving OK or cancel
		// to dismiss it.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		
		Window wDialog = dialog.getWindow();
		wDialog.setGravity(Gravity.CENTER);
		
		return dialog;
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		
		switch (id) {
		case R.id.btn_ok:
			// The seek bar is looked up through the dialog because it lives in the dialog's view,
			// not in the activity's layout.
			SeekBar seekBar = (SeekBar) optionsDialog.findViewById(R.id.rate_control);
			int progress = seekBar.getProgress();
			float rate = 1f;
			// Progress 0 gives half speed, 2 gives double, and any other value keeps the normal
			// rate; for example progress 1 leaves rate at 1f.
			switch (progress) {
			case 0:
				rate = 0.5f;
				break;
			case 2:
				rate = 2f;
				break;
			}
			// The rate goes to the shared SoundManager instance that CategoryActivity also plays
			// through.
			SoundManager.getInstance().setRate(rate);
			optionsDialog.dismiss();
			break;
		// Closes the dialog without changing the rate.
		case R.id.btn_cancel:
			optionsDialog.dismiss();
			break;
		case R.id.btn_start:
			startActivity(intent);
			break;
		case R.id.btn_options:
			optionsDialog.show();
			break;
		case R.id.btn_quit:
			finish();
			break;
		}
	}
}
