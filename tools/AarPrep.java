// The build's Android step, run by Maven at generate-sources (see pom.xml):
// unpacks the AARs that maven-dependency-plugin copied, runs Debian's aapt over this project's res/ and
// theirs to make R classes and the resource table, and writes Robolectric's test_config.properties.
// Usage: java AarPrep.java <project dir> <aar dir> <framework-res.apk> <test classes dir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

public class AarPrep {
    /**
     * Argument order is project dir, AAR dir, framework-res.apk, test classes dir.
     */
    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]), aarDir = Paths.get(args[1]), testClasses = Paths.get(args[3]);
        String frameworkRes = args[2];
        Path mainManifest = project.resolve("src/main/AndroidManifest.xml");
        Path testManifest = project.resolve("src/test/AndroidManifest.xml");
        // Tests run with the manifest that registers their activities; R is the same for both.
        Path manifest = Files.exists(testManifest) ? testManifest : mainManifest;
        // The stamp is written only at the very end, after aapt and javac both succeed. A failed
        // run therefore leaves no stamp, and the next run redoes everything.
        Path stamp = aarDir.resolve("prepared");
        // If nothing under these inputs is newer than the stamp, only the Robolectric config is
        // rewritten, since it lives under the test classes folder rather than beside the stamp.
        if (upToDate(stamp, aarDir.resolve("test"), project.resolve("src/main/res"), mainManifest, manifest)) {
            writeTestConfig(testClasses, aarDir, manifest);
            return;
        }
        // Every AAR is read from the test folder. An AAR's classes go to main-classes only when a
        // file of the same name is also in the main folder.
        Set<String> mainAars = names(aarDir.resolve("main"));
        List<String> resDirs = new ArrayList<>(List.of(project.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // The list is sorted, so the order of the -S folders and packages passed to aapt is the
        // same on every run.
        for (Path aar : list(aarDir.resolve("test"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path classes = aarDir.resolve(mainAars.contains(aar.getFileName().toString()) ? "main-classes" : "test-classes");
            Path res = aarDir.resolve("res").resolve(name);
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The jars' classes are unpacked into one shared folder through unjar, which
                    // appends to service files.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                    } else if (n.startsWith("res/")) {
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        // Only XML under a values folder is patched. Other resources are copied as
                        // they are.
                        if (n.matches("res/values[^/]*/.*\\.xml")) bytes = patchValues(new String(bytes, StandardCharsets.UTF_8));
                        Files.write(out, bytes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The library's package name is taken from the package attribute of its
                        // manifest. It becomes one of the packages that aapt generates an R class
                        // for.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            // An AAR adds its resources only when it has both a res folder and a package name, so
            // the folder list and package list stay in step.
            if (Files.isDirectory(res.resolve("res")) && pkg != null) {
                resDirs.add(res.resolve("res").toString());
                packages.add(pkg);
            }
        }
        Path rSrc = aarDir.resolve("r-src");
        // With -m and -J, aapt writes R.java files under package folders in r-src.
        // --non-constant-id makes the R fields non-final. -F writes resources.ap_, which the test
        // config names as the resource APK.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", rSrc.toString(), "-F", aarDir.resolve("resources.ap_").toString()));
        // The project's own res comes first. aapt gives precedence to the leftmost folder holding
        // a resource, and --auto-add-overlay lets the later folders add resources the earlier ones
        // lack.
        for (String dir : resDirs) { cmd.add("-S"); cmd.add(dir); }
        cmd.add("--extra-packages");
        // --extra-packages makes aapt emit the same R class again under each library package, so
        // library code finds its R fields.
        cmd.add(String.join(":", packages));
        Files.createDirectories(rSrc);
        // inheritIO shows aapt's output in the build log, and a nonzero exit stops the build
        // before any stamp is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Every generated R.java found under r-src is compiled into r-classes in-process with the
        // JDK's compiler.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", aarDir.resolve("r-classes").toString()));
        try (Stream<Path> files = Files.walk(rSrc)) {
            files.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString()));
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac of R failed");
        }
        writeTestConfig(testClasses, aarDir, manifest);
        Files.writeString(stamp, "");
    }

    // aapt 1 rejects two forms found in current AARs: <id name="x"/> in values, and core's android:lStar
    // attribute, which the API 29 framework-res lacks (a local attr keeps the same R field name).
    static byte[] patchValues(String xml) {
        return xml.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>")
                .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float|reference\"/>")
                .getBytes(StandardCharsets.UTF_8);
    }

    static void writeTestConfig(Path testClasses, Path aarDir, Path manifest) throws IOException {
        // Robolectric looks up this file on the classpath at com/android/tools. It gives the
        // resource APK, the manifest, and the package under which R is resolved.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + aarDir.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_custom_package=app.privomex.privomex\n");
    }

    // Class files are merged into one folder; service files are appended rather than overwritten.
    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        // When two jars hold the same class path, the later jar in sorted order overwrites the
        // earlier one's file.
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            byte[] bytes = zip.readAllBytes();
            // A newline is added before the appended service file so its first entry does not run
            // onto the last line of the existing one.
            if (e.getName().startsWith("META-INF/services/") && Files.exists(out)) {
                Files.write(out, ("\n" + new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            } else {
                Files.write(out, bytes);
            }
        }
    }

    /**
     * Returns false when the stamp is missing or when any file or folder under any existing input
     * has a later modified time. Walking includes the folders themselves, so files added or
     * removed inside a folder count as changes.
     */
    static boolean upToDate(Path stamp, Path... inputs) throws IOException {
        if (!Files.exists(stamp)) return false;
        long made = Files.getLastModifiedTime(stamp).toMillis();
        for (Path input : inputs) {
            if (!Files.exists(input)) continue;
            try (Stream<Path> files = Files.walk(input)) {
                if (files.anyMatch(p -> p.toFile().lastModified() > made)) return false;
            }
        }
        return true;
    }

    static List<Path> list(Path dir) throws IOException {
        // Throws when the folder does not exist, so the main and test AAR folders must both be
        // present for a full run.
        try (Stream<Path> files = Files.list(dir)) { return files.sorted().collect(Collectors.toList()); }
    }

    static Set<String> names(Path dir) throws IOException {
        return list(dir).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    }
}
