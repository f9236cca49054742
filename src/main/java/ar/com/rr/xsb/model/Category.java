/*
 * Pairs a category's description with a mutable list of its sound elements. Callers fill that list
 * through getElements, since Category has no add method.
 */
package ar.com.rr.xsb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the categories file. Its elements are the sounds read for it, in file order.
 */
public class Category {
	private String description;
	private List<SoundElement> elements = new ArrayList<SoundElement>();

	public Category(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public List<SoundElement> getElements() {
		return elements;
	}
}
