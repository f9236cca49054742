package ar.com.rr.xsb.loader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class CSVFileLoader {
	/**
	 * Load a CSV file
	 * 
	 * @param buffer array buffer containing the file
	 * @param size size to interpret in the array
	 * @param columns columns in file
	 * @return list of rows, each one split into its column values
	 * @throws IOException
	 */
	public static List<String[]> loadFile(byte[] buffer, int size, int columns) throws IOException {
		List<String[]> list = new FastUniList<String[]>();

		// Only the first size bytes are decoded, so the buffer may be longer than the file.
		String temp = new String(buffer, 0, size, "UTF-8");
		char[] chars = temp.toCharArray();
		int offset = 0;
		int limit = chars.length;
		// Lines split on '\n' only, so a '\r' before it stays in the line.
		for (int i = offset; i < limit; i++) {
			if (chars[i] == '\n') {
				// read line
				String line = new String(chars, offset, i - offset);
				offset = i + 1;

				String[] values = CSVUtil.split(';', line, columns);

				// added to the list
				list.add(values);
			}
		}

		// Text after the last newline is always added. A trailing newline gives a final row whose
		// first value is "" and the rest null. Empty input gives one such row.
		String line = new String(chars, offset, limit - offset);
		String[] values = CSVUtil.split(';', line, columns);

		// added to the list
		list.add(values);

		return list;
	}

	/**
	 * Load a single column file.
	 * 
	 * @param buffer array buffer containing the file
	 * @param size size to interpret in the array
	 * @return list of lines
	 * @throws IOException
	 */
	public static List<String> loadSingleColumnFile(byte[] buffer, final int size) throws IOException {
		List<String> list = new LinkedList<String>();

		String temp = new String(buffer, 0, size, "UTF-8");
		char[] chars = temp.toCharArray();
		int offset = 0;
		int limit = chars.length;
		for (int i = offset; i < limit; i++) {
			if (chars[i] == '\n') {
				// read line
				String line = new String(chars, offset, i - offset);
				offset = i + 1;

				// added to the list
				list.add(line);
			}
		}

		// As in loadFile, a trailing newline or empty input adds a final "" line.
		String line = new String(chars, offset, limit - offset);

		// added to the list
		list.add(line);

		return list;
	}
}
