package ar.com.rr.xsb;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Shows one button per sound of the category chosen in MainActivity. Pressing a button plays that
 * sound.
 */
public class CategoryActivity extends Activity implements View.OnClickListener {

	private Category category;
	
	private SoundManager soundManager;
	
	private HashMap<String, SoundElement> soundMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ThemeSelector.next();
		final int themeColor = ThemeSelector.getColor();
		final int wallpaper = ThemeSelector.getBackground();
		
		soundManager = SoundManager.getInstance();
		soundMap = new HashMap<String, SoundElement>(Constants.MAX_ELEMENTS_BY_CATEGORY);
		
		/* Button Layout */
		setContentView(R.layout.main);
		
		/* The root layout */
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.main_layout);
		rootLayout.setBackgroundResource(wallpaper);
		
		Bundle extras = getIntent().getExtras();
		// This index points into the same DataLoader list MainActivity used to build its buttons,
		// so that list's order must not change between the two screens.
		int position = extras.getInt(Constants.CATEGORY_PARAM);
		
		DataLoader dl = DataLoader.getInstance();
		// Does nothing once MainActivity has loaded the list; fills it when the system restores this
		// screen in a new process.
		dl.loadResources(getResources(), this);
		ArrayList<Category> categoriesArray = dl.getCategoriesArray();
		category = categoriesArray.get(position);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.internal_layout);
		
		final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Constants.MARGIN_DIP, getResources().getDisplayMetrics());
		
		for (SoundElement se : category.getElements()) {
			// Already loaded by MainActivity's task, unless this screen is restored in a new process.
			soundManager.load(se.getSoundId());
			FxButton button = new FxButton(this, themeColor);
			
			LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
			layoutParams.setMargins(margin, margin, margin, margin);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			
			String description = se.getDescription();
			button.setText(description);
			// Sounds are looked up by button text. If two elements share a description, the later
			// one replaces the earlier, and both buttons play it.
			soundMap.put(description, se);
			
			button.setOnClickListener(this);
			layout.addView(button);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the screen finishes, this releases every sound, including the ones MainActivity's
		// task loaded before opening this screen. A rotation keeps them for the new screen.
		if (isFinishing()) {
			soundManager.unloadAll();
		}
	}

	@Override
	public void onClick(View v) {
		final FxButton button = (FxButton) v;
		final SoundElement sound = soundMap.get(button.getText());
		soundManager.play(sound.getSoundId());
	}
}
