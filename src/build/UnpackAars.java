/*
 * Copies every .class entry from the classes.jar inside each .aar file in the first argument's
 * folder into the second argument's folder, keeping each entry's package path. Each AAR is opened
 * as a zip, and its classes.jar is read as a nested stream without being written to disk. A later
 * AAR's class replaces an earlier one at the same path.
 */
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Build helper: expands the classes.jar of every AAR in a folder into a class folder. */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path from = Paths.get(args[0]);
        Path to = Paths.get(args[1]);
        // A missing source folder ends the run quietly, with nothing written.
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> aars = Files.list(from)) {
            for (Path aar : (Iterable<Path>) aars.filter(p -> p.toString().endsWith(".aar"))::iterator) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    ZipEntry classes = zip.getEntry("classes.jar");
                    if (classes == null) {
                        continue;
                    }
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
                        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                            if (e.isDirectory() || !e.getName().endsWith(".class")) {
                                continue;
                            }
                            Path out = to.resolve(e.getName()).normalize();
                            Files.createDirectories(out.getParent());
                            // Files.copy stops at the end of the current entry, because
                            // ZipInputStream reports end of stream at each entry boundary;
                            // getNextEntry then moves to the next class.
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }
}
