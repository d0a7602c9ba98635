package com.wellebex.lightdb.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Parses the table output of shell tools.
 */
public class ShellUtils {

    /**
     * The first line holds the column names, each following line one row; cells are split at the
     * separator and trimmed. A row gets a value for each column it has a cell for.
     */
    public static List<TreeMap<String, String>> parseRowFormatShell(List<String> lines, String separator) {
        List<TreeMap<String, String>> rows = new ArrayList<>();
        // Null or empty input gives an empty list, and no header is read.
        if (lines == null || lines.isEmpty()) {
            return rows;
        }
        // Quoted so the separator is literal; "|" would otherwise be regex alternation and split
        // between characters.
        String quoted = Pattern.quote(separator);
        String[] header = lines.get(0).split(quoted);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // split drops trailing empty cells, so with header "name|size" the line "x|" gives
            // only {name=x}.
            String[] cells = line.split(quoted);
            // TreeMap orders keys by name, not by column position. A repeated header name keeps
            // its last cell.
            TreeMap<String, String> row = new TreeMap<>();
            for (int i = 0; i < header.length && i < cells.length; i++) {
                row.put(header[i].trim(), cells[i].trim());
            }
            rows.add(row);
        }
        return rows;
    }
}
