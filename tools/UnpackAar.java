/*
 * Copies every file inside each AAR's classes.jar and its jars directly under libs/ into the
 * paired output folder, keeping their paths; arguments pair up, and an unpaired last one is
 * ignored.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.List;
import java.util.stream.*;
import java.util.zip.*;

/** java UnpackAar.java AAR_DIR OUT_DIR [AAR_DIR OUT_DIR]...: the classes of each *.aar under AAR_DIR (classes.jar, libs/*.jar) go to OUT_DIR. */
public class UnpackAar {
    public static void main(String[] args) throws IOException {
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path out = Paths.get(args[i + 1]);
            List<Path> aars;
            try (Stream<Path> s = Files.walk(Paths.get(args[i]))) {
                // Sorted, so with REPLACE_EXISTING a path found in several AARs keeps the copy
                // from the last AAR in path order.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry jar : zip.stream().collect(Collectors.toList())) {
                        if (!jar.getName().equals("classes.jar") && !jar.getName().matches("libs/[^/]+\\.jar")) continue;
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                                Path p = out.resolve(e.getName()).normalize();
                                // Skips directory entries and any name that normalizes to a path
                                // outside out, such as one with ../ in it.
                                if (e.isDirectory() || !p.startsWith(out)) continue;
                                Files.createDirectories(p.getParent());
                                // Copies only the current entry, since the zip stream ends at the
                                // end of each entry.
                                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
            System.out.println("UnpackAar: " + aars.size() + " AARs -> " + out);
        }
    }
}
