// Stand-in: the server's entry point: java -jar server.jar [--vault] [--placeholderapi] in the server directory, console lines on stdin.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Reads only --vault and --placeholderapi, ignoring other arguments, unlike CraftBukkit, which
 * parses many server options.
 */
public class Main {
	public static void main(String[] args) throws IOException {
		List<String> flags = Arrays.asList(args);
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		CraftServer server = new CraftServer(new File(System.getProperty("user.dir")), out, flags.contains("--vault"),
				flags.contains("--placeholderapi"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!server.stopped && (line = in.readLine()) != null) {
			server.console(line);
		}
		server.stop();
		System.exit(0);
	}
}
