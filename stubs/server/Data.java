/*
 * The server replacement's data folder (stubs/server/data/): plain text files of records, read
 * once at start. A record is a block of "key: value" lines; blank lines separate records; a line
 * that starts with two spaces goes on the value above it on a new line; lines starting with # are
 * comments. publications.txt, issues.txt and articles.txt are shared by every group of requests.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Data {

    /** One record: its keys in file order. */
    public static final class Record extends LinkedHashMap<String, String> {
        public String text(String key) {
            return get(key);
        }

        public String text(String key, String fallback) {
            String value = get(key);
            return value == null ? fallback : value;
        }

        public int number(String key, int fallback) {
            String value = get(key);
            return value == null ? fallback : Integer.parseInt(value.trim());
        }

        public boolean flag(String key) {
            return "true".equalsIgnoreCase(get(key)) || "1".equals(get(key));
        }

        /** A comma-separated value as a list. */
        public List<String> list(String key) {
            List<String> items = new ArrayList<>();
            String value = get(key);
            if (value == null) return items;
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) items.add(item.trim());
            }
            return items;
        }
    }

    public final File folder;
    private final Map<String, List<Record>> files = new ConcurrentHashMap<>();

    public Data(File folder) {
        this.folder = folder;
    }

    /** The records of a file of the data folder (empty when it has none). */
    public List<Record> records(String fileName) {
        return files.computeIfAbsent(fileName, name -> Collections.unmodifiableList(read(new File(folder, name))));
    }

    /** The records of a file whose key has that value. */
    public List<Record> where(String fileName, String key, String value) {
        List<Record> found = new ArrayList<>();
        for (Record record : records(fileName)) {
            if (value != null && value.equalsIgnoreCase(record.get(key))) found.add(record);
        }
        return found;
    }

    /** The first record of a file whose key has that value, or null. */
    public Record find(String fileName, String key, String value) {
        List<Record> found = where(fileName, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Record> publications() {
        return records("publications.txt");
    }

    public Record publication(String cid) {
        return find("publications.txt", "cid", cid);
    }

    /** Issues of a publication (all when cid is null), newest first as the file lists them. */
    public List<Record> issues(String cid) {
        return cid == null ? records("issues.txt") : where("issues.txt", "cid", cid);
    }

    /** An issue by its publication and date (yyyyMMdd). */
    public Record issue(String cid, String date) {
        for (Record issue : issues(cid)) {
            if (issue.text("date").equals(date)) return issue;
        }
        return null;
    }

    public List<Record> articles() {
        return records("articles.txt");
    }

    public Record article(String id) {
        return find("articles.txt", "id", id);
    }

    /** The articles of an issue, in page order as the file lists them. */
    public List<Record> articles(String cid, String date) {
        List<Record> found = new ArrayList<>();
        for (Record article : articles()) {
            if (cid.equalsIgnoreCase(article.get("cid")) && date.equals(article.get("date"))) found.add(article);
        }
        return found;
    }

    private static List<Record> read(File file) {
        List<Record> records = new ArrayList<>();
        if (!file.isFile()) return records;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
        Record record = null;
        String lastKey = null;
        for (String line : lines) {
            if (line.startsWith("#")) continue;
            if (line.trim().isEmpty()) {
                record = null;
                continue;
            }
            if (line.startsWith("  ") && record != null && lastKey != null) {
                record.put(lastKey, record.get(lastKey) + "\n" + line.trim());
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            if (record == null) {
                record = new Record();
                records.add(record);
            }
            lastKey = line.substring(0, colon).trim();
            record.put(lastKey, line.substring(colon + 1).trim());
        }
        return records;
    }
}
