// Stand-in of Bukkit's Inventory (not the real one): a window's title and slots.
package org.bukkit.inventory;

public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(String name, int size) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public int firstEmpty() {
		return java.util.Arrays.asList(items).indexOf(null);
	}

	public void setContents(ItemStack[] contents) {
		// Slots past the given array keep their items here, whereas Bukkit empties them.
		System.arraycopy(contents, 0, items, 0, contents.length);
	}
}
