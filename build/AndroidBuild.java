/*
 * Prepares an Android app for compiling and testing outside the Android build. It mirrors the Java
 * sources, unpacks library archives into the class output, rewrites their resources so aapt v1
 * accepts them, packages every resource with aapt and writes R classes from its symbol list. main
 * runs the stages in a fixed order over shared static state: base and target are set first,
 * apiLevel and publicAndroidAttrs must be filled by readFramework before unpack rewrites anything,
 * and excluded, filled by copySources, is read again by writeR. Each Library carries one archive's
 * results from unpack to runAapt and writeRClasses.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by antrun before kotlinc and javac.
 *
 * 1. Copies src/main/java to target/src-main, leaving out the files named in build/excluded/*.txt,
 *    and the stand-ins of stubs/.
 * 2. Unpacks each AAR on the class path: its classes.jar and libs/*.jar go into target/classes,
 *    its res/ is rewritten into the forms that Debian's aapt (v1) reads, for an API 29 device.
 * 3. Runs aapt over the app's manifest and res/ and the libraries' res/, against framework-res.apk:
 *    target/resources.apk (for Robolectric) and R.txt.
 * 4. Writes an R class for the app's package, for each package in build/r-packages.txt,
 *    and for each library package, with the values of R.txt.
 *
 * Usage: java build/AndroidBuild.java <basedir> <aar class path file> <framework-res.apk>
 */
public class AndroidBuild {
    /**
     * Both are absolute and set at the start of main; every stage resolves its paths against them.
     */
    static Path base, target;
    static Path frameworkApk;
    /**
     * Set by readFramework; resource folders whose trailing -vN qualifier is above it are skipped
     * when library resources are rewritten.
     */
    static int apiLevel;
    /**
     * Android attribute names that library resources may keep; any android: attribute, style item
     * or styleable entry outside this set is dropped or redirected.
     */
    static Set<String> publicAndroidAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        frameworkApk = Paths.get(args[2]);
        Files.createDirectories(target.resolve("classes"));
        copySources();
        List<Path> aars = new ArrayList<>();
        // The whole file is one path list split on the platform separator; only .aar entries are
        // kept, in class path order, which later sets the -S order and the order of library
        // packages.
        String cp = Files.readString(Paths.get(args[1])).trim();
        for (String p : cp.split(File.pathSeparator)) {
            if (p.endsWith(".aar")) aars.add(Paths.get(p));
        }
        // Must come before unpack, since rewriting resources reads apiLevel and
        // publicAndroidAttrs.
        readFramework();
        List<Library> libs = new ArrayList<>();
        for (Path aar : aars) libs.add(unpack(aar));
        runAapt(libs);
        writeRClasses(libs);
    }

    // ---- 1. sources ------------------------------------------------------------------------

    static Set<String> excluded = new HashSet<>();

    /**
     * Keeps target/src-main as an incremental mirror: unchanged files are left alone and files no
     * longer present in either source tree are deleted.
     */
    static void copySources() throws IOException {
        Path lists = base.resolve("build/excluded");
        if (Files.isDirectory(lists)) {
            try (Stream<Path> s = Files.list(lists)) {
                for (Path l : s.filter(p -> p.toString().endsWith(".txt")).collect(Collectors.toList())) {
                    for (String line : Files.readAllLines(l)) {
                        line = line.trim();
                        // Blank lines and lines starting with # are skipped; entries are compared
                        // with paths relative to basedir, such as src/main/java/a/B.java.
                        if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
                    }
                }
            }
        }
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("src-main");
        Set<Path> kept = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become slashes so that exclusion entries match on Windows as well.
                String rel = base.relativize(f).toString().replace('\\', '/');
                if (excluded.contains(rel)) continue;
                Path dest = out.resolve(src.relativize(f));
                kept.add(dest);
                // Size plus modification time decides whether a copy is current; COPY_ATTRIBUTES
                // keeps the source time on the copy, so the next run sees them as equal.
                if (Files.exists(dest) && Files.size(dest) == Files.size(f)
                        && Files.getLastModifiedTime(dest).equals(Files.getLastModifiedTime(f))) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // the stand-ins for outside code and servers (stubs/) are compiled with the app
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> s = Files.walk(stubs)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // Stubs are handled after sources, so a stub with the same relative path as a
                    // source file is copied over the source's copy.
                    Path dest = out.resolve(stubs.relativize(f));
                    kept.add(dest);
                    if (Files.exists(dest) && Files.size(dest) == Files.size(f)
                            && Files.getLastModifiedTime(dest).equals(Files.getLastModifiedTime(f))) continue;
                    Files.createDirectories(dest.getParent());
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        // Any file not recorded in kept is deleted, except R.java files, which writeR generates
        // into this tree.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!kept.contains(f) && !f.getFileName().toString().equals("R.java")) Files.delete(f);
                }
            }
        }
        // The count in includes the stubs files.
        System.out.println("[android] sources: " + kept.size() + " in, " + excluded.size() + " excluded");
    }

    // ---- 2. libraries ----------------------------------------------------------------------

    static class Library {
        /**
         * name is the archive file name without .aar; pkg comes from the library manifest and
         * stays null when no package attribute is found.
         */
        String name, pkg;
        /**
         * dir is target/aars/<name>; res is set only when res-v1 holds at least one file, and only
         * then is it passed to aapt.
         */
        Path dir, res;
        /**
         * Stays empty when the archive has no R.txt, in which case writeRClasses writes no R class
         * for the library.
         */
        List<String> rTxt = List.of();
        Map<String, String> twins = new HashMap<>(); // removed android: styleable index -> its app-namespace twin
    }

    /**
     * Reads the API level and the public attribute names from two aapt dumps of framework-res.apk.
     */
    static void readFramework() throws IOException, InterruptedException {
        String badging = run(List.of("aapt", "dump", "badging", frameworkApk.toString()));
        Matcher m = Pattern.compile("package: name='android' versionCode='(\\d+)'").matcher(badging);
        // The versionCode of the android package becomes the API level; when the badging line is
        // not found, 29 is used.
        apiLevel = m.find() ? Integer.parseInt(m.group(1)) : 29;
        String res = run(List.of("aapt", "dump", "resources", frameworkApk.toString()));
        Matcher a = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+): flags=0x40000000").matcher(res);
        while (a.find()) publicAndroidAttrs.add(a.group(1));
        System.out.println("[android] framework API " + apiLevel + ", " + publicAndroidAttrs.size() + " public attrs");
    }

    /**
     * The archive is extracted and rewritten only when the .unpacked stamp is missing; on later
     * runs only the manifest, R.txt, res-v1 and twins.txt already on disk are read back.
     */
    static Library unpack(Path aar) throws IOException {
        Library lib = new Library();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        lib.dir = target.resolve("aars").resolve(lib.name);
        Path stamp = lib.dir.resolve(".unpacked");
        if (!Files.exists(stamp)) {
            // Clears any partial output of an earlier run that stopped before writing the stamp.
            deleteTree(lib.dir);
            Files.createDirectories(lib.dir);
            unzip(aar, lib.dir, e -> true);
            Path classesJar = lib.dir.resolve("classes.jar");
            // Classes from every archive land in one shared directory, so a class present in two
            // jars keeps the copy unpacked last.
            if (Files.exists(classesJar)) unzip(classesJar, target.resolve("classes"), AndroidBuild::isClassEntry);
            Path libsDir = lib.dir.resolve("libs");
            if (Files.isDirectory(libsDir)) {
                try (Stream<Path> s = Files.list(libsDir)) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                        unzip(j, target.resolve("classes"), AndroidBuild::isClassEntry);
                    }
                }
            }
            Path resDir = lib.dir.resolve("res");
            if (Files.isDirectory(resDir)) rewriteResources(resDir, lib.dir.resolve("res-v1"));
            // Written last, so a failure in any earlier step leaves no stamp and the next run
            // starts over.
            Files.writeString(stamp, aar.toString());
        }
        String manifest = Files.readString(lib.dir.resolve("AndroidManifest.xml"));
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        lib.pkg = m.find() ? m.group(1) : null;
        Path rtxt = lib.dir.resolve("R.txt");
        if (Files.exists(rtxt)) lib.rTxt = Files.readAllLines(rtxt);
        Path v1 = lib.dir.resolve("res-v1");
        if (Files.isDirectory(v1) && hasFiles(v1)) lib.res = v1;
        Path twins = lib.dir.resolve("twins.txt");
        if (Files.exists(twins)) {
            for (String l : Files.readAllLines(twins)) {
                // Each line is symbol=twin; a line that does not split into exactly two parts is
                // ignored.
                String[] kv = l.split("=");
                if (kv.length == 2) lib.twins.put(kv[0], kv[1]);
            }
        }
        return lib;
    }

    /**
     * Keeps everything outside META-INF, plus service registrations and .kotlin_module files;
     * META-INF/MANIFEST.MF, for example, is dropped.
     */
    static boolean isClassEntry(String name) {
        return !name.startsWith("META-INF/") || name.startsWith("META-INF/services/") || name.endsWith(".kotlin_module");
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Matches a trailing API qualifier only: values-v31 gives 31, while values-v21-land has none.
     */
    static final Pattern QUALIFIED_V = Pattern.compile("-v(\\d+)$");

    /** Rewrites a library's res/ into the forms that aapt v1 reads, as an API 29 device reads them. */
    static void rewriteResources(Path res, Path out) throws IOException {
        // The output is rebuilt from scratch each time the library is rewritten.
        deleteTree(out);
        Map<String, String> macros = new HashMap<>();
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) {
            // Sorted so that folder order, and with it which macro definition wins, is the same on
            // every run.
            folders = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        // macros first: they are expanded at each use
        for (Path folder : folders) {
            if (!folder.getFileName().toString().startsWith("values")) continue;
            for (Path f : listFiles(folder)) {
                Matcher m = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        Map<String, String> twins = new LinkedHashMap<>();
        List<String> missingRefs = new ArrayList<>();
        for (Path folder : folders) {
            String fname = folder.getFileName().toString();
            Matcher v = QUALIFIED_V.matcher(fname);
            // With apiLevel 29, values-v31 and drawable-v31 are skipped while values-v21 is kept.
            if (v.find() && Integer.parseInt(v.group(1)) > apiLevel) continue;
            boolean values = fname.startsWith("values");
            for (Path f : listFiles(folder)) {
                Path dest = out.resolve(fname).resolve(f.getFileName().toString());
                Files.createDirectories(dest.getParent());
                // Only XML is rewritten; images and other files are copied byte for byte.
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, dest);
                    continue;
                }
                String x = Files.readString(f);
                // A reference is replaced only when followed by < or a quote, so it must be a
                // whole element text or attribute value.
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    x = x.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                         .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
                }
                if (values) {
                    // The macro definitions themselves are removed, since their values were
                    // already inlined.
                    x = x.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
                    // Both the self-closing and the empty-element id forms become item type="id"
                    // entries.
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // Turns a percentage dimen such as 50% or 50%p into a fraction item; dimens
                    // with units are left unchanged.
                    x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-0-9.]+%p?)</dimen>",
                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    x = rewriteStyleables(x, twins);
                    x = dropUnknownAndroidItems(x);
                } else {
                    // Turns plain id references in layouts and other files into declaring ones, so
                    // an id used but never declared still gets created.
                    x = x.replace("\"@id/", "\"@+id/");
                    x = dropUnknownAndroidAttributes(x);
                }
                // References to android: resources whose names start with system_ are only
                // collected here, so one failure reports every such reference in the library.
                Matcher sys = Pattern.compile("@android:(\\w+)/(\\w+)").matcher(x);
                while (sys.find()) {
                    if (sys.group(2).startsWith("system_")) missingRefs.add(f + ": " + sys.group());
                }
                Files.writeString(dest, x);
            }
        }
        if (!missingRefs.isEmpty()) {
            throw new IllegalStateException("references that API " + apiLevel + " lacks:\n" + String.join("\n", missingRefs));
        }
        StringBuilder sb = new StringBuilder();
        twins.forEach((k, val) -> sb.append(k).append('=').append(val).append('\n'));
        // out's parent is the library's unpack directory, where unpack reads twins.txt back on
        // every run.
        Files.writeString(out.getParent().resolve("twins.txt"), sb.toString());
    }

    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"\\s*>(.*?)</declare-styleable>", Pattern.DOTALL);
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"android:(\\w+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);

    /** In a declare-styleable: format dropped on android: attrs, and android: attrs that the API lacks removed. */
    static String rewriteStyleables(String x, Map<String, String> twins) {
        // Rebuilds each declare-styleable from its name and rewritten body; text outside
        // styleables is kept as it is.
        Matcher m = STYLEABLE.matcher(x);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1), body = m.group(2);
            Set<String> own = new HashSet<>();
            // own holds the styleable's attributes declared without the android: prefix, the
            // candidates for a twin.
            Matcher o = Pattern.compile("<attr\\b[^>]*?\\bname=\"(\\w+)\"").matcher(body);
            while (o.find()) own.add(o.group(1));
            Matcher a = ANDROID_ATTR.matcher(body);
            StringBuffer nb = new StringBuffer();
            while (a.find()) {
                String attr = a.group(1);
                // For styleable Foo with android:bar missing from the API but bar declared,
                // Foo_android_bar is mapped to Foo_bar and the entry is removed; with no bar
                // declared, the build stops.
                if (!publicAndroidAttrs.contains(attr)) {
                    String symbol = name + "_android_" + attr;
                    if (!own.contains(attr)) {
                        throw new IllegalStateException("styleable " + symbol + " names an attr that API " + apiLevel
                                + " lacks and has no app-namespace twin");
                    }
                    twins.put(symbol, name + "_" + attr);
                    a.appendReplacement(nb, "");
                } else {
                    // A public attribute is reduced to a bare reference, dropping its format and
                    // any enum or flag children.
                    a.appendReplacement(nb, Matcher.quoteReplacement("<attr name=\"android:" + attr + "\"/>"));
                }
            }
            a.appendTail(nb);
            m.appendReplacement(sb, Matcher.quoteReplacement("<declare-styleable name=\"" + name + "\">" + nb + "</declare-styleable>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Style items naming an android: attr that the API lacks: an API 29 device never reads them. */
    static String dropUnknownAndroidItems(String x) {
        // Only items whose content is plain text match; items with child elements are left as they
        // are.
        Matcher m = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(x);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, publicAndroidAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String dropUnknownAndroidAttributes(String x) {
        // Matches each whitespace-led android:name="value" attribute; xmlns:android is not
        // matched, so the namespace declaration stays.
        Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(x);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, publicAndroidAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- 3. aapt ---------------------------------------------------------------------------

    static void runAapt(List<Library> libs) throws IOException, InterruptedException {
        // -J and --output-text-symbols both point here, so aapt writes R.txt to target/aapt/R.txt,
        // where writeRClasses reads it.
        Path gen = target.resolve("aapt");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkApk.toString(),
                "-F", target.resolve("resources.apk").toString(),
                "-J", gen.toString(), "--output-text-symbols", gen.toString()));
        Path appRes = base.resolve("src/main/res");
        // The app's res comes first, then each library's rewritten res in class path order.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Library l : libs) {
            if (l.res != null) cmd.addAll(List.of("-S", l.res.toString()));
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // the libraries' assets go into the apk too, as the Android build merges them
        for (Library l : libs) {
            Path libAssets = l.dir.resolve("assets");
            if (Files.isDirectory(libAssets) && hasFiles(libAssets)) cmd.addAll(List.of("-A", libAssets.toString()));
        }
        // two libraries may declare one attr with different formats: the later one then names the attr
        // without a format, so that both read the first one's
        Pattern clash = Pattern.compile("(\\S+):(\\d+): error: Attribute \"(\\w+)\" already defined with incompatible format");
        // Each failed run fixes at most one attribute line and runs aapt again, giving up after
        // about two hundred retries.
        for (int tries = 0; ; tries++) {
            try {
                String out = run(cmd);
                if (!out.isBlank()) System.out.println(out.lines().filter(l -> !l.contains("has no default translation"))
                        .collect(Collectors.joining("\n")));
                return;
            } catch (IllegalStateException e) {
                Matcher m = clash.matcher(e.getMessage());
                // Anything other than a format clash in a rewritten library file is rethrown; the
                // app's own res is never edited.
                if (tries > 200 || !m.find() || !m.group(1).contains("/res-v1/")) throw e;
                Path f = Paths.get(m.group(1));
                List<String> lines = new ArrayList<>(Files.readAllLines(f));
                // aapt reports 1-based line numbers, while lines is 0-based.
                int i = Integer.parseInt(m.group(2)) - 1;
                String attr = m.group(3);
                String line = lines.get(i);
                if (line.contains("<attr") && line.contains("\"" + attr + "\"")) {
                    // For example, <attr name="x" format="enum"> becomes <attr name="x"/> and
                    // <attr name="x" format="color"/> becomes <attr name="x"/>.
                    lines.set(i, line.replaceAll("\\s+format=\"[^\"]*\"", "").replaceAll(">\\s*$", line.trim().endsWith("/>") ? ">" : "/>"));
                    // an attr with enum or flag values: drop its values too
                    if (!line.trim().endsWith("/>")) {
                        // Removes the following lines up to and including the first </attr>, so
                        // this assumes child values and the closing tag sit on lines of their own.
                        int j = i + 1;
                        while (j < lines.size() && !lines.get(j).contains("</attr>")) lines.remove(j);
                        if (j < lines.size()) lines.remove(j);
                    }
                } else {
                    throw e;
                }
                Files.write(f, lines);
                System.out.println("[android] " + f.getFileName() + ": attr " + attr + " takes the format declared first");
            }
        }
    }

    // ---- 4. R classes ----------------------------------------------------------------------

    static class Symbol {
        String type, name, value;
        boolean array;
    }

    /**
     * Writes full R classes for the app and the listed packages, then one R class per library
     * package, restricted to the symbols named in its own R.txt.
     */
    static void writeRClasses(List<Library> libs) throws IOException {
        Map<String, Map<String, Symbol>> all = new TreeMap<>();
        for (String line : Files.readAllLines(target.resolve("aapt/R.txt"))) {
            Symbol s = parse(line);
            // Types are sorted by the TreeMap; within a type, names keep R.txt order, and a
            // repeated name keeps its last value.
            if (s != null) all.computeIfAbsent(s.type, k -> new LinkedHashMap<>()).put(s.name, s);
        }
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        m.find();
        Set<String> full = new LinkedHashSet<>();
        full.add(m.group(1));
        Path extra = base.resolve("build/r-packages.txt");
        if (Files.exists(extra)) {
            for (String l : Files.readAllLines(extra)) {
                // Text after # is a comment; the remaining trimmed package name is added once.
                l = l.split("#")[0].trim();
                if (!l.isEmpty()) full.add(l);
            }
        }
        Path out = target.resolve("src-main");
        // null for wanted means every type and symbol in R.txt is written.
        for (String pkg : full) writeR(out, pkg, all, null, Map.of());
        Map<String, List<Library>> byPkg = new LinkedHashMap<>();
        for (Library l : libs) {
            // Libraries sharing a package get one merged R class; packages already written in full
            // are skipped.
            if (l.pkg != null && !full.contains(l.pkg)) byPkg.computeIfAbsent(l.pkg, k -> new ArrayList<>()).add(l);
        }
        for (Map.Entry<String, List<Library>> e : byPkg.entrySet()) {
            Map<String, Set<String>> wanted = new HashMap<>();
            Map<String, String> twins = new HashMap<>();
            for (Library l : e.getValue()) {
                for (String line : l.rTxt) {
                    Symbol s = parse(line);
                    if (s != null) wanted.computeIfAbsent(s.type, k -> new HashSet<>()).add(s.name);
                }
                // Twins from all libraries are merged, since a styleable may be declared in one
                // library and used from another's package.
                for (Library any : libs) twins.putAll(any.twins);
            }
            // A package whose libraries list no symbols gets no R class.
            if (wanted.isEmpty()) continue;
            writeR(out, e.getKey(), all, wanted, twins);
        }
    }

    static Symbol parse(String line) {
        // "int id foo 0x7f080001" gives type id, name foo, value 0x7f080001; "int[] styleable Foo
        // { 0x7f010000 }" sets array and keeps the braces in value.
        Matcher m = Pattern.compile("^int(\\[\\])? (\\w+) (\\w+) (.*)$").matcher(line.trim());
        if (!m.find()) return null;
        Symbol s = new Symbol();
        s.array = m.group(1) != null;
        s.type = m.group(2);
        s.name = m.group(3);
        s.value = m.group(4).trim();
        return s;
    }

    static void writeR(Path out, String pkg, Map<String, Map<String, Symbol>> all, Map<String, Set<String>> wanted,
                       Map<String, String> twins) throws IOException {
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        // the first commit writes R classes of its own in some packages: those stay, unless left out
        Path own = base.resolve("src/main/java").resolve(pkg.replace('.', '/')).resolve("R.java");
        // An R.java already present in the Java source tree is left to be used as is, unless that
        // file is excluded.
        if (Files.exists(own) && !excluded.contains(base.relativize(own).toString().replace('\\', '/'))) return;
        StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\n/** Generated by build/AndroidBuild.java from aapt's R.txt. */\npublic final class R {\n");
        for (Map.Entry<String, Map<String, Symbol>> t : all.entrySet()) {
            Set<String> names = wanted == null ? null : wanted.get(t.getKey());
            // For a library package, types missing from its R.txt are left out entirely.
            if (wanted != null && names == null) continue;
            sb.append("    public static final class ").append(t.getKey()).append(" {\n");
            List<String> arrays = new ArrayList<>();
            for (Symbol s : t.getValue().values()) {
                if (names != null && !names.contains(s.name)) continue;
                // Each array field is filled by calling a private method that is emitted after all
                // the fields of the type.
                if (s.array) {
                    sb.append("        public static final int[] ").append(s.name).append(" = ").append(s.name).append("();\n");
                    arrays.add("        private static int[] " + s.name + "() { return new int[] " + s.value + "; }\n");
                } else {
                    sb.append("        public static final int ").append(s.name).append(" = ").append(s.value).append(";\n");
                }
            }
            if (names != null) {
                for (String n : names) {
                    String twin = twins.get(n);
                    // A twinned name such as Foo_android_bar is absent from the app's R.txt
                    // because its entry was removed, so it is given the value of Foo_bar.
                    if (twin != null && !t.getValue().containsKey(n) && t.getValue().containsKey(twin)) {
                        sb.append("        public static final int ").append(n).append(" = ").append(t.getValue().get(twin).value).append(";\n");
                    }
                }
            }
            arrays.forEach(sb::append);
            sb.append("    }\n");
        }
        sb.append("}\n");
        Files.createDirectories(file.getParent());
        String text = sb.toString();
        // The file is rewritten only when its text changes, so an unchanged R.java keeps its
        // timestamp.
        if (!Files.exists(file) || !Files.readString(file).equals(text)) Files.writeString(file, text);
    }

    // ---- helpers ---------------------------------------------------------------------------

    static List<Path> listFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Non-recursive and sorted, so files are processed in the same order on every run.
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    interface EntryFilter { boolean keep(String name); }

    /**
     * Extracts the entries the filter keeps, overwriting existing files.
     */
    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path p = dest.resolve(e.getName()).normalize();
                // Entries that normalize to a path outside dest, such as ../x, are skipped.
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their directories, which must be empty
            // when deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static String run(List<String> cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout, and the output is read in full before waitFor, so a full
        // pipe cannot block the child process.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            // The message holds the first three command words and at most 80 output lines; runAapt
            // searches this text for format clashes.
            throw new IllegalStateException(String.join(" ", cmd.subList(0, Math.min(3, cmd.size()))) + " failed:\n"
                    + out.lines().limit(80).collect(Collectors.joining("\n")));
        }
        return out;
    }
}
