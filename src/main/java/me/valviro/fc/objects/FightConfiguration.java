package me.valviro.fc.objects;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file bound to its path. Defaults may carry a comment, written as # lines above their key
 * when the file is saved.
 */
public class FightConfiguration extends YamlConfiguration {

	private File file;
	private HashMap<String, String> comments = new HashMap<>();
	private boolean newLinePerKey;

	/**
	 * A missing file gives an empty configuration; a broken one throws, so a reload reports it.
	 */
	public FightConfiguration(File file) {
		this.file = file;
		if (file.exists()) {
			try {
				load(file);
			} catch (IOException | InvalidConfigurationException e) {
				throw new IllegalStateException("Could not load " + file.getName(), e);
			}
		}
	}

	public void addDefault(String path, Object value, String comment) {
		addDefault(path, value);
		comments.put(path, comment);
	}

	public FightConfiguration getEConfig() {
		return this;
	}

	/**
	 * With this on, a blank line separates the top-level keys in the saved file.
	 */
	public void setNewLinePerKey(boolean newLinePerKey) {
		this.newLinePerKey = newLinePerKey;
	}

	public void save() {
		StringBuilder text = new StringBuilder();
		List<String> path = new ArrayList<>();
		for (String line : saveToString().split("\n")) {
			String key = line.trim();
			int depth = line.indexOf(key) / 2;
			if (!key.isEmpty() && !key.startsWith("-") && key.contains(":")) {
				while (path.size() > depth)
					path.remove(path.size() - 1);
				path.add(key.substring(0, key.indexOf(':')));
				if (depth == 0 && newLinePerKey && text.length() > 0)
					text.append("\n");
				String comment = comments.get(String.join(".", path));
				if (comment != null)
					text.append(line, 0, depth * 2).append("# ").append(comment).append("\n");
			}
			text.append(line).append("\n");
		}
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("Could not save " + file.getName(), e);
		}
	}
}
