/*
 * Edits a driver configuration (.ini) file in place: a line starting with a given key prefix is
 * replaced by a new line, or the new line is appended when no line has that prefix.
 */
package com.symbol.mxmf.csp.wifi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class IniFile {

	public void replaceINI(String file, String linePrefix, String newLine) throws IOException {
		File iniFile = new File(file);
		List<String> lines = iniFile.exists() ? Files.readAllLines(iniFile.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
		boolean replaced = false;
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).startsWith(linePrefix)) {
				lines.set(i, newLine);
				replaced = true;
			}
		}
		if (!replaced) {
			lines.add(newLine);
		}
		Files.write(iniFile.toPath(), lines, StandardCharsets.UTF_8);
	}
}
