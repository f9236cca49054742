/*
 * Lists the categories as themed buttons and, on a tap, loads that category's sounds off the UI
 * thread before opening CategoryActivity. onCreate builds a map from each button's text to its
 * category index. onClick looks up that index, stores it in the shared intent, shows a
 * non-cancelable loading dialog and starts SoundsLoadTask. When that task finishes, onPostExecute
 * launches the category screen and dismisses the dialog. The SoundManager and DataLoader
 * singletons are shared with CategoryActivity.
 */
package ar.com.rr.xsb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import ar.com.rr.xsb.component.FxButton;
import ar.com.rr.xsb.loader.DataLoader;
import ar.com.rr.xsb.model.Category;
import ar.com.rr.xsb.model.SoundElement;
import ar.com.rr.xsb.sound.SoundManager;
import ar.com.rr.xsb.theme.ThemeSelector;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {

	private Intent categoryActivityIntent;
	
	private SoundManager soundManager;
	
	private ArrayList<Category> categoriesArray;
	
	/**
	 * Maps a button's text to its index in categoriesArray; with duplicate descriptions the later
	 * index replaces the earlier one, so both buttons open the later category.
	 */
	private HashMap<String, Integer> categories;
	
	private AlertDialog loadingDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		ThemeSelector.next();
		final int themeColor = ThemeSelector.getColor();
		final int wallpaper = ThemeSelector.getBackground();
        
		/* Button Layout */
		setContentView(R.layout.main);
		
		Resources resources = getResources();
		
		/* The root layout */
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.main_layout);
		rootLayout.setBackgroundResource(wallpaper);
		
		soundManager = SoundManager.getInstance();
		
		loadingDialog = buildLoadingDialog();
		
		DataLoader dl = DataLoader.getInstance();
		// Fills the category list that CategoryActivity later reads by index.
		dl.loadResources(getResources(), this);
		
		categoriesArray = dl.getCategoriesArray();
		final int size = categoriesArray.size();
		categories = new HashMap<String, Integer>(size);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.internal_layout);
		
		// Converts the dip margin to whole pixels; at a density of 1.5, 3 dip becomes 4.5 and the
		// cast truncates it to 4.
		final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Constants.MARGIN_DIP, resources.getDisplayMetrics());
		
		for (int i = 0; i < size; i++ ) {
			Category c = categoriesArray.get(i);
			
			FxButton button = new FxButton(this, themeColor);
			String description = c.getDescription();
			button.setText(description);
			button.setOnClickListener(this);
			
			LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();
			// New full-width, content-height params are made only when FxButton brings none;
			// either way the margins and centering below apply.
			if (layoutParams == null) {
				layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
			layoutParams.setMargins(margin, margin, margin, margin);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			
			categories.put(description, i);
			layout.addView(button);
		}
		
		// Built once and reused for every tap; onClick overwrites its category extra each time.
		categoryActivityIntent = new Intent();
		categoryActivityIntent.setClassName(getPackageName(), CategoryActivity.class.getName());
	}

	@Override
	public void onClick(View v) {
		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		loadingDialog.show();
		FxButton button = (FxButton) v;
		Integer position = categories.get(button.getText());
		
		// CategoryActivity reads this index back to pick the same entry from DataLoader's list.
		categoryActivityIntent.putExtra(Constants.CATEGORY_PARAM, position.intValue());
		
		Category category = categoriesArray.get(position);
		new SoundsLoadTask(category).execute();
	}
	
	private AlertDialog buildLoadingDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loading, (ViewGroup) findViewById(R.id.loading_dialog));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		
		Window wDialog = dialog.getWindow();
		wDialog.setGravity(Gravity.CENTER);
		
		return dialog;
	}
	
	// Async Task //////////////////////
	
	class SoundsLoadTask extends AsyncTask<Void, Void, Void> {
		
		private Category category;
		
		private SoundsLoadTask(Category c) {
			category = c;
		}
		
		/**
		 * Runs on the UI thread after every sound of the category has been passed to
		 * SoundManager.load; the next activity starts before the dialog is dismissed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			/* When loading is finished launch the next activity */
			startActivity(categoryActivityIntent);
			loadingDialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Runs on a worker thread, so the UI thread stays free while each element's sound is
			// loaded.
			for (SoundElement se : category.getElements()) {
				soundManager.load(se.getSoundId());
			}
			
			return null;
		}
	}
}
