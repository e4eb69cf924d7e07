/*
 * A LinkedList with a size cap that moves evicted head elements into the overflow list instead of
 * dropping them. Only addWithLimit and addFirst enforce the cap; the inherited add methods do not.
 */
package com.meltavex.photo.android.publisher.photo;

import java.util.LinkedList;

public class BoundedLinkedList extends java.util.LinkedList {

	/**
	 * 容量固定的链表，超出容量时从头部移除元素并放入 overflow。
	 */
	private final int maxSize;
	/**
	 * Receives evicted elements in eviction order and is emptied only by clear.
	 */
	public LinkedList overflow;

	public BoundedLinkedList(int maxSize) {
		this.maxSize = maxSize;
		this.overflow = new LinkedList();
		trimToSize(this.maxSize);

	}

	/**
	 * Moves head elements to overflow until size() is at most size; for example, [a,b,c,d] with
	 * size 2 moves a, then b.
	 */
	public void trimToSize(int size) {
		// 取得超值部分的数据，放到里面。自身超值部分删除。
		while (size() > size) {
			Object removed = removeFirst();
			this.overflow.add(removed);
		}
	}

	/**
	 * With maxSize 3 and [a,b,c], adding d moves a to overflow and leaves [b,c,d].
	 */
	public void addWithLimit(Object item) {
		if (super.size() < this.maxSize) {
			super.add(item);

		} else if (super.size() >= this.maxSize) {
			trimToSize(this.maxSize - 1);
			super.add(item);

		}
	}

	/**
	 * This also evicts from the head when full, so [a,b,c] plus d gives [d,b,c].
	 */
	public void addFirst(Object item) {
		if (super.size() < this.maxSize) {
			super.addFirst(item);
		} else if (super.size() >= this.maxSize) {
			trimToSize(this.maxSize - 1);
			super.addFirst(item);

		}
	}

	public void clear() {
		super.clear();
		if (this.overflow != null) {
			this.overflow.clear();
		}
	}

	public Object removeFirst() {
		if (super.size() > 0) {
			return super.removeFirst();
		} else {
			System.err.println("\u5217\u8868\u4e3a\u7a7a\uff01\uff01\uff01");
		}
		return super.removeFirst();
	}

	public Object removeLast() {
		if (super.size() > 0) {
			return super.removeLast();
		} else {
			System.err.println("\u5217\u8868\u4e3a\u7a7a\uff01\uff01\uff01");
		}
		return super.removeLast();
	}

	/**
	 * Puts a space after every element, including the last.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0;; i++) {
			if (i >= size())
				return builder.toString();
			builder.append(get(i) + " ");
		}
	}
}
