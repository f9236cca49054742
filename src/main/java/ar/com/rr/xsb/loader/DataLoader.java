/*
 * Singleton that builds the category list once, from two semicolon- and newline-separated raw
 * resources. Categories are read first, because each sound row names its category by a 1-based
 * line number in the categories file. Each sound whose raw resource name resolves becomes a
 * SoundElement that is appended to its category. Sounds are not loaded into the SoundManager here;
 * the SoundManager is only initialized.
 */
package ar.com.rr.xsb.loader;

import android.content.Context;
import android.content.res.Resources;

import ar.com.rr.xsb.Constants;
import ar.com.rr.xsb.R;
import ar.com.rr.xsb.model.Category;
import ar.com.rr.xsb.model.SoundElement;
import ar.com.rr.xsb.sound.SoundManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataLoader {

    /**
     * Created eagerly when the class loads, so getInstance never returns null unless setInstance
     * replaces it.
     */
    private static DataLoader instance = new DataLoader();

    private SoundManager soundManager;
    /**
     * Set only after both files have been parsed, so an IOException leaves it false and a later
     * call runs the load again.
     */
    private boolean loaded;

    private ArrayList<Category> categoriesArray = new ArrayList<Category>(8);

    private DataLoader() {
    }

    /**
     * Initialize data model, load data resource and initialize SoundManager
     *
     * @param res                android resource instance
     * @param context            android app context
     */
    public void loadResources(Resources res, Context context) {

        if (!loaded) {
            try {
                soundManager = SoundManager.getInstance();
                // The SoundPool can play as many streams at once as the largest category has sounds.
                // Only the first initialize call creates the pool.
                soundManager.initialize(context, Constants.MAX_ELEMENTS_BY_CATEGORY);

                // Opened first only so that available() can size the shared buffer.
                InputStream iStreamSounds = res.openRawResource(R.raw.sounds);

                // buffer sized after the sounds file, shared by both files
                int bytes = iStreamSounds.available();
                byte[] buffer = new byte[bytes];

                InputStream iStreamCategory = res.openRawResource(R.raw.categories);

                // Only the byte count returned by this single read is parsed, so bytes left in the
                // buffer from an earlier file are ignored.
                int size = iStreamCategory.read(buffer);
                loadCategories(buffer, size);
                iStreamCategory.close();

                size = iStreamSounds.read(buffer);
                loadSounds(buffer, size, res, context);
                iStreamSounds.close();

                loaded = true;
            } catch (IOException e) {
                // Rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Categories are appended in file order, so line n of the file ends up at list index n - 1.
     */
    private void loadCategories(byte[] buffer, int size) throws IOException {
        List<String> cats = CSVFileLoader.loadSingleColumnFile(buffer, size);
        for (String s : cats) {
            Category cat = new Category(s);
            categoriesArray.add(cat);
        }
    }


    /**
     * Each row is: category number, description, raw resource name.
     */
    private void loadSounds(byte[] buffer, int size, Resources res, Context context) throws IOException {
        List<String[]> sounds = CSVFileLoader.loadFile(buffer, size, 3);
        String packageName = context.getPackageName();
        for (String s[] : sounds) {
            SoundElement sound = new SoundElement();
            sound.setDescription(s[1]);
            // getIdentifier returns 0 when no raw resource has that name, and such rows are
            // skipped.
            int sId = res.getIdentifier(s[2], "raw", packageName);
            if (sId != 0) {
                sound.setSoundId(sId);
                int catIndex = CSVUtil.parseInt(s[0]);
                // A category field of "2" selects index 1, the category built from the second
                // line.
                categoriesArray.get(catIndex - 1).getElements().add(sound);
            }
        }
    }

    public ArrayList<Category> getCategoriesArray() {
        return categoriesArray;
    }

    public void setCategoriesArray(ArrayList<Category> categoriesArray) {
        this.categoriesArray = categoriesArray;
    }

    public static DataLoader getInstance() {
        return instance;
    }

    public static void setInstance(DataLoader instance) {
        DataLoader.instance = instance;
    }
}
