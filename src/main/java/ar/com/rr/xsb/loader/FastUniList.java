/*
 * A list that only grows. add links each new node after the tail, get counts hops from the head,
 * and iteration follows the next links in insertion order. Size lives in a field, so size() costs
 * nothing, while get(index) costs index hops.
 */
package ar.com.rr.xsb.loader;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Singly linked list. Adding appends at the tail in constant time, and iteration runs from the
 * head in insertion order. Indexed access walks from the head.
 */
public class FastUniList<E> extends AbstractList<E> {

	private Node<E> head;
	private Node<E> tail;
	private int size;

	@Override
	public boolean add(E value) {
		Node<E> node = new Node<E>(value);
		// A null tail means the list is empty, and then head is null too, so the first node
		// becomes both head and tail.
		if (tail == null) {
			head = node;
		} else {
			tail.next = node;
		}
		tail = node;
		size++;
		// Bumping modCount lets the iterators that AbstractList itself builds, such as
		// listIterator and subList views, see that the structure changed.
		modCount++;
		return true;
	}

	@Override
	public E get(int index) {
		// The range check has to come first, since walking past the tail would reach a null node.
		// Valid indexes run from 0 to size minus 1.
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
		}
		Node<E> node = head;
		// For example, index 2 takes two hops: from the head to the second node, then to the
		// third.
		for (int i = 0; i < index; i++) {
			node = node.next;
		}
		return node.value;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Iterator<E> iterator() {
		return new Iterator<E>() {
			// The cursor is read from head when the iterator is made. On an empty list it starts
			// null, so hasNext is false at once.
			private Node<E> next = head;

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public E next() {
				if (next == null) {
					throw new NoSuchElementException();
				}
				E value = next.value;
				next = next.next;
				return value;
			}
		};
	}

	private static class Node<E> {
		private final E value;
		private Node<E> next;

		private Node(E value) {
			this.value = value;
		}
	}
}
