// Minecraft stand-in.
package net.minecraft.resources;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
	public static Identifier parse(String id) {
		String[] parts = id.split(":", 2);
		return parts.length == 1 ? new Identifier("minecraft", id) : new Identifier(parts[0], parts[1]);
	}

	/**
	 * Orders by the whole ns:path text, namespace first; vanilla compares paths first, then
	 * namespaces.
	 */
	public int compareTo(Identifier other) { return toString().compareTo(other.toString()); }
	public String toString() { return namespace + ":" + path; }
}
