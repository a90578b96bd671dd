// Build step (run by tools/prep.sh): copies the classes of a jar into a folder, renaming the old support-library
// names (android.support.*) to their androidx / material names, as Gradle's Jetifier would.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Reads the jar named by the first argument one entry at a time and, for each .class entry, passes
 * the bytes through ClassRemapper so every type name in the class is rewritten by MAP, then writes
 * the result under the folder named by the second argument at the entry's path. Entries that are
 * not .class files are skipped.
 */
public class Remap {
    /**
     * Prefixes are tried in order and the first match wins, so the ViewPager row must stay above
     * the broader android/support/v4/view/ row. For example,
     * android/support/v4/view/ViewPager$OnPageChangeListener maps to
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

    public static void main(String[] a) throws IOException {
        Remapper r = new Remapper() {
            @Override public String map(String n) {
                // A name that matches no prefix is returned unchanged.
                for (String[] m : MAP) if (n.startsWith(m[0])) return m[1] + n.substring(m[0].length());
                return n;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                ClassWriter w = new ClassWriter(0);
                // readAllBytes reads only the current entry, because ZipInputStream reports end of
                // stream at the end of each entry.
                new ClassReader(in.readAllBytes()).accept(new ClassRemapper(w, r), 0);
                // The output path mirrors the entry's path inside the jar.
                Path p = Paths.get(a[1], e.getName());
                Files.createDirectories(p.getParent());
                Files.write(p, w.toByteArray());
            }
        }
    }
}
