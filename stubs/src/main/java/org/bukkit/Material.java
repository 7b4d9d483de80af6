// Stand-in of Bukkit's Material (not the real one): the blocks that the plug-in's files name.
package org.bukkit;

public enum Material {
	DIRT, STONE, DIAMOND, PAPER, GLASS, EMERALD_BLOCK, REDSTONE_BLOCK;

	public static Material matchMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equalsIgnoreCase(name)) {
				return material;
			}
		}
		return null;
	}
}
