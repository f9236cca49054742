/*
 * Tests how DataLoader builds categories from the categories and sounds raw files, and checks the
 * CSVUtil and CSVFileLoader helpers. Each sound row holds a 1-based category number, a description
 * and a raw resource name. The first test checks the loaded data against the raw files themselves.
 */
package ar.com.rr.xsb.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.res.Resources;

import ar.com.rr.xsb.R;
import ar.com.rr.xsb.TestApp;
import ar.com.rr.xsb.model.Category;
import ar.com.rr.xsb.model.SoundElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void eachCategoryHoldsExactlyTheSoundsOfItsLetterInFileOrder() throws Exception {
		DataLoader dataLoader = DataLoader.getInstance();
		dataLoader.loadResources(app.getResources(), app);
		// Loading twice must not duplicate any elements; the row count at the end would catch
		// extra ones.
		dataLoader.loadResources(app.getResources(), app);

		List<Category> categories = dataLoader.getCategoriesArray();
		String[] names = TestApp.raw(R.raw.categories).split("\n");
		String[] rows = TestApp.raw(R.raw.sounds).split("\n");
		assertEquals(names.length, categories.size());
		// row walks the sounds file once across all categories, so elements must keep file order
		// and categories must come in order.
		int row = 0;
		for (int c = 0; c < categories.size(); c++) {
			assertEquals(names[c], categories.get(c).getDescription());
			for (SoundElement sound : categories.get(c).getElements()) {
				String[] columns = rows[row++].split(";");
				// The first column holds the 1-based number of the category, so category c has c +
				// 1.
				assertEquals(String.valueOf(c + 1), columns[0]);
				assertEquals(columns[1], sound.getDescription());
				assertEquals(columns[2], app.getResources().getResourceEntryName(sound.getSoundId()));
				// The resource names start with the category's letter: a for the first, b for the
				// second, and so on.
				assertEquals((char) ('a' + c), columns[2].charAt(0));
			}
		}
		// Every row must have become exactly one element.
		assertEquals(rows.length, row);
	}

	@Test
	public void soundRowWithUnknownRawNameIsSkipped() {
		// The middle row names a raw resource that does not exist.
		final String sounds = "1;Known;a01\n2;Missing;no_such_sound\n2;Also known;b01";
		Resources real = app.getResources();
		// This Resources subclass swaps in only the sounds file and keeps the real lookups, so the
		// names a01 and b01 still resolve.
		Resources res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return id == R.raw.sounds ? new ByteArrayInputStream(sounds.getBytes(StandardCharsets.UTF_8)) : super.openRawResource(id);
			}
		};

		DataLoader.getInstance().loadResources(res, app);

		List<Category> categories = DataLoader.getInstance().getCategoriesArray();
		assertEquals(R.raw.a01, (int) categories.get(0).getElements().get(0).getSoundId());
		// The second category keeps only the third row, which shows the unknown row was skipped
		// without breaking the rest.
		assertEquals(1, categories.get(1).getElements().size());
		assertEquals("Also known", categories.get(1).getElements().get(0).getDescription());
	}

	@Test
	public void splitKeepsMissingFieldsNullAndThrowsOnExtraSeparators() {
		// "1;" split into 3 fields gives an empty string after the separator and null for the
		// field never reached.
		assertArrayEquals(new String[] { "1", "", null }, CSVUtil.split(';', "1;", 3));
		// Four fields do not fit an array of three, so the split overflows.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> CSVUtil.split(';', "1;2;3;4", 3));
		assertEquals(120, CSVUtil.parseInt("120"));
	}

	@Test
	public void fileLoadersReadOnlySizeBytesAndAddRowAfterLastNewline() throws Exception {
		byte[] buffer = "a;b\nc;d\nignored".getBytes(StandardCharsets.UTF_8);

		// Only the first 8 bytes, "a;b\nc;d\n", are read. The final newline still adds a third
		// row, with an empty first field and a null second.
		List<String[]> rows = CSVFileLoader.loadFile(buffer, 8, 2);
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "c", "d" }, rows.get(1));
		assertArrayEquals(new String[] { "", null }, rows.get(2));
		// With 5 bytes the text is "a;b\nc", and the part after the last newline becomes a line of
		// its own.
		assertEquals(Arrays.asList("a;b", "c"), CSVFileLoader.loadSingleColumnFile(buffer, 5));
	}
}
