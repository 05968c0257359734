// Part of the stand-in host: lists the resources under a folder across every class path root (folders and jars).
package standin;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {
    }

    public static Map<String, URL> list(String folder) {
        Map<String, URL> result = new TreeMap<>();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                String text = root.toString();
                if ("jar".equals(root.getProtocol())) {
                    int bang = text.indexOf("!/");
                    try (FileSystem fs = FileSystems.newFileSystem(Path.of(URI.create(text.substring(4, bang))))) {
                        walk(fs.getPath("/" + folder), fs.getPath("/"), text.substring(0, bang + 2), result);
                    }
                } else {
                    Path base = Path.of(root.toURI());
                    for (String ignored : folder.split("/")) {
                        base = base.getParent();
                    }
                    walk(Path.of(root.toURI()), base, null, result);
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot list class path folder " + folder, exception);
        }
        return result;
    }

    private static void walk(Path start, Path base, String jarPrefix, Map<String, URL> result) throws IOException {
        try (Stream<Path> files = Files.walk(start)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String relative = base.relativize(file).toString().replace('\\', '/');
                result.putIfAbsent(relative, jarPrefix == null ? file.toUri().toURL() : new URL(jarPrefix + relative));
            }
        }
    }
}
