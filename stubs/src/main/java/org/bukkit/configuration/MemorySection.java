// Stand-in: the configuration API members the plugin calls, handing YAML to SnakeYAML.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section kept in memory, keys in insertion order. The root section also keeps the defaults,
 * in a separate section of their own, which the getters fall back to.
 */
public class MemorySection implements ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();
	private final MemorySection root;
	/** Path of this section from the root, "" for the root. */
	private final String path;
	/** Defaults of the whole tree, only set on the root. */
	private MemorySection defaults;

	/** Creates a root section. */
	protected MemorySection() {
		this.root = this;
		this.path = "";
	}

	private MemorySection(MemorySection root, String path) {
		this.root = root;
		this.path = path;
	}

	/** Whether the root's defaults are listed by getKeys; only a file configuration turns this on. */
	protected boolean copyDefaultsOn() {
		return false;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		if (root.defaults != null && root.copyDefaultsOn()) {
			Object d = path.isEmpty() ? root.defaults : root.defaults.get(path);
			if (d instanceof MemorySection) {
				keys.addAll(((MemorySection) d).getKeys(deep));
			}
		}
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof MemorySection) {
				for (String sub : ((MemorySection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	@Override
	public Object get(String path) {
		Object value = find(path);
		if (value == null && root.defaults != null) {
			value = root.defaults.get(fullPath(path));
		}
		return value;
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@Override
	public int getInt(String path) {
		Object value = get(path);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return (int) Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					list.add(o.toString());
				}
			}
		}
		return list;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = find(path);
		if (value == null && get(path) instanceof MemorySection) {
			// Only the defaults hold a section here: make a matching one in the values to write to.
			set(path, new LinkedHashMap<String, Object>());
			value = find(path);
		}
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public void set(String path, Object value) {
		MemorySection section = parentOf(path, value != null);
		if (section == null) {
			return;
		}
		String key = lastKey(path);
		if (value == null) {
			section.map.remove(key);
		} else if (value instanceof Map) {
			MemorySection child = new MemorySection(root, section.fullPath(key));
			section.map.put(key, child);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				child.set(String.valueOf(e.getKey()), e.getValue());
			}
		} else {
			section.map.put(key, value);
		}
	}

	@Override
	public boolean contains(String path) {
		return get(path) != null;
	}

	@Override
	public void addDefault(String path, Object value) {
		if (root != this) {
			root.addDefault(fullPath(path), value);
			return;
		}
		if (defaults == null) {
			defaults = new MemorySection();
		}
		defaults.set(path, value);
	}

	/** The value stored at the path, ignoring the defaults. */
	private Object find(String path) {
		MemorySection section = parentOf(path, false);
		return section == null ? null : section.map.get(lastKey(path));
	}

	/**
	 * The section holding the last key of the path. With create, missing sections are made and
	 * values in the way that are not sections are replaced; without, a gap gives null.
	 */
	private MemorySection parentOf(String path, boolean create) {
		MemorySection section = this;
		int start = 0;
		int dot;
		while ((dot = path.indexOf('.', start)) >= 0) {
			String key = path.substring(start, dot);
			Object next = section.map.get(key);
			if (!(next instanceof MemorySection)) {
				if (!create) {
					return null;
				}
				next = new MemorySection(root, section.fullPath(key));
				section.map.put(key, next);
			}
			section = (MemorySection) next;
			start = dot + 1;
		}
		return section;
	}

	private static String lastKey(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	private String fullPath(String key) {
		return path.isEmpty() ? key : path + "." + key;
	}
}
