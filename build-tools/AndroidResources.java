/*
 * Runs as a fixed sequence of steps. First, aapt lists the framework's public attrs into
 * publicFrameworkAttrs. Next, each AAR is unpacked, and its res is rewritten by fixLibraryRes,
 * which reads that set, so the set must be filled first. Then link runs aapt twice over the app's
 * res and every library res folder: the first pass shows which R.java entries exist, and the
 * second runs after public.xml pins them. Any id that differs from R.java stops the build.
 * Finally, each library package gets an R class whose ids come from the second link.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Builds the app's Android resources without Gradle: unpacks the library AARs copied to target/aars
 * (classes into target/classes, res into target/aar-res with the fixes Debian's aapt v1 needs), pins
 * the app's resources to the ids R.java gives, links everything with aapt into target/resources.ap_
 * and writes each library's R class from its own R.txt with the linked ids.
 * Usage: java AndroidResources.java PROJECT_DIR FRAMEWORK_RES_APK
 */
public class AndroidResources {

    /**
     * Matches an API qualifier in a res folder name; find takes the first match, so
     * values-night-v31 gives 31 in group 1.
     */
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)");
    /**
     * Framework attr names without the android: prefix; main fills it before any AAR is unpacked,
     * and fixLibraryRes only keeps android: attributes found here.
     */
    static Set<String> publicFrameworkAttrs = new HashSet<>();

    /**
     * args[0] is the project folder and args[1] the framework res APK; fewer arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path libRes = target.resolve("aar-res");
        Path appRes = target.resolve("app-res");
        Path aaptOut = target.resolve("aapt");
        Path generated = target.resolve("generated-sources/r");
        // The copy into aar-res has no REPLACE_EXISTING, so these folders must be emptied first or
        // a rerun fails on files left from before; classes is only created, and unzipJar
        // overwrites into it.
        for (Path p : List.of(libRes, appRes, aaptOut, generated)) deleteTree(p);
        Files.createDirectories(classes);

        // aapt dump prints one spec line per framework resource; the pattern keeps attr ids
        // starting 0x0101 whose flags are 0x40000000, the public-spec flag in the resource table
        // format.
        for (String line : run(List.of("aapt", "dump", "resources", frameworkRes)).split("\n")) {
            Matcher m = Pattern.compile("spec resource 0x0101\\w+ android:attr/(\\w+): flags=0x40000000").matcher(line);
            if (m.find()) publicFrameworkAttrs.add(m.group(1));
        }

        // Unpack every AAR: classes, the package it names, its R.txt and its res.
        Map<String, List<String>> symbolsByPackage = new TreeMap<>();
        // Library res folders in sorted AAR order; link passes them as -S after the app's res, in
        // this order.
        List<Path> resDirs = new ArrayList<>();
        List<Path> aars;
        // Only .aar files are taken, sorted by path, so the res order and which jar's duplicate
        // classes end up in target/classes are the same on every run.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // The AAR name without .aar, e.g. core-1.9.0.aar gives core-1.9.0; it names this
            // library's folder under aar-res.
            String name = aar.getFileName().toString().replace(".aar", "");
            String pkg = null;
            // An AAR without R.txt keeps this empty list and so adds no symbols.
            List<String> rTxt = List.of();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // classes.jar and every jar under libs/ go into the same classes folder; a
                    // class already there is overwritten, so the AAR that sorts later wins.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package is the first package="..." in the manifest text; with none,
                        // pkg stays null and this AAR gets no R class.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        rTxt = Arrays.asList(read(zip.getInputStream(e)).split("\n"));
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        String folder = n.split("/")[1];
                        Matcher api = QUALIFIER_API.matcher(folder);
                        // Folders for API levels above 29 are not copied, matching the Android 10
                        // aapt: values-v31 gives 31 and is skipped, while values-v21 is kept.
                        if (api.find() && Integer.parseInt(api.group(1)) > 29) continue;
                        // Each AAR gets its own tree, aar-res/<name>/res/..., so same-named files
                        // from different libraries stay apart.
                        Path out = libRes.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out);
                    }
                }
            }
            // Only AARs that produced a res folder are fixed and linked; the fix rewrites files in
            // place, before aapt ever reads them.
            if (Files.isDirectory(libRes.resolve(name).resolve("res"))) {
                fixLibraryRes(libRes.resolve(name).resolve("res"));
                resDirs.add(libRes.resolve(name).resolve("res"));
            }
            // Symbols are kept only with a package and at least one non-blank R.txt line; AARs
            // sharing a package append to one list, which yields one R class for them all.
            if (pkg != null && rTxt.stream().anyMatch(l -> !l.isBlank())) {
                symbolsByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rTxt);
            }
        }

        // The app's res, first, then the libraries as overlays. A first link finds which of R.java's
        // entries exist; the second pins them to R.java's ids.
        copyTree(base.resolve("src/main/res"), appRes);
        // Maps "type name" to the hex id from R.java, e.g. "layout activity_main", in the file's
        // order, which is also the order of public.xml.
        Map<String, String> declared = readRJava(base.resolve("src/main/java/com/dorrito/faceauthentication/R.java"));
        // This first link runs without public.xml; its ids are used only to learn which declared
        // entries aapt produces.
        Map<String, String> linked = link(base, frameworkRes, appRes, resDirs, aaptOut);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : declared.entrySet()) {
            // Entries the first link did not produce get no public tag.
            if (!linked.containsKey(e.getKey())) continue;
            String[] typeName = e.getKey().split(" ");
            // R.java field names have _ where style names have ., so style Theme_App is written as
            // Theme.App; other types keep the field name.
            String resName = typeName[0].equals("style") ? typeName[1].replace('_', '.') : typeName[1];
            // An id is also declared as an item here, so public.xml itself defines each id it
            // pins.
            if (typeName[0].equals("id")) pub.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n");
            pub.append("  <public type=\"").append(typeName[0]).append("\" name=\"").append(resName)
                    .append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        Files.createDirectories(appRes.resolve("values"));
        // public.xml goes into the target/app-res copy, leaving src/main/res unchanged.
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        // The second link applies the pins; these ids are checked next and then written into every
        // library R class.
        linked = link(base, frameworkRes, appRes, resDirs, aaptOut);
        for (Map.Entry<String, String> e : declared.entrySet()) {
            String id = linked.get(e.getKey());
            // Any declared entry whose linked id differs from R.java stops the build; entries aapt
            // still does not produce (id null) are not checked.
            if (id != null && !id.equals(e.getValue())) {
                throw new IllegalStateException("aapt gave " + e.getKey() + " " + id + ", R.java has " + e.getValue());
            }
        }

        // One R.java per library package, in package order because symbolsByPackage is a TreeMap.
        for (Map.Entry<String, List<String>> e : symbolsByPackage.entrySet()) {
            writeLibraryR(generated, e.getKey(), e.getValue(), linked);
        }
    }

    /** Runs aapt over the app's and the libraries' res; returns "type name" to id from its R.txt. */
    static Map<String, String> link(Path base, String frameworkRes, Path appRes, List<Path> resDirs, Path out)
            throws Exception {
        // Both links share this folder; aapt writes R.java and R.txt here, and -f lets the second
        // run overwrite target/resources.ap_.
        Files.createDirectories(out);
        // --auto-add-overlay lets later -S folders add new resources as well as override; aapt
        // gives the first -S the highest priority, so the app's res wins over every library.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "26", "--target-sdk-version", "34",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-I", frameworkRes, "-F", base.resolve("target/resources.ap_").toString(),
                "-J", out.toString(), "--output-text-symbols", out.toString(), "-S", appRes.toString()));
        for (Path p : resDirs) {
            cmd.add("-S");
            cmd.add(p.toString());
        }
        run(cmd);
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            // R.txt lines are "int type name value" or "int[] styleable name { ... }"; the limit
            // of 4 keeps the whole brace list in f[3].
            String[] f = line.split(" ", 4);
            if (f.length == 4 && f[0].equals("int")) ids.put(f[1] + " " + f[2], f[3]);
            // Arrays get the key "styleable[] name", so they cannot clash with index fields such
            // as "styleable Foo_bar".
            if (f.length == 4 && f[0].equals("int[]")) ids.put("styleable[] " + f[2], f[3]);
        }
        return ids;
    }

    /**
     * Reads R.java line by line: a nested class line sets the current type, and each int field
     * with a lowercase hex literal is stored as "type name" to that literal; other lines do not
     * match and are skipped.
     */
    static Map<String, String> readRJava(Path rJava) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            Matcher f = Pattern.compile("static final int (\\w+) = (0x[0-9a-f]+);").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find()) ids.put(type + " " + f.group(1), f.group(2));
        }
        return ids;
    }

    /** Writes package.R from a library's R.txt lines, with the ids aapt gave the merged table. */
    static void writeLibraryR(Path generated, String pkg, List<String> symbols, Map<String, String> linked)
            throws IOException {
        // Type to (name to id), both as TreeMaps, so the R class lists types and fields sorted by
        // name.
        Map<String, Map<String, String>> fields = new TreeMap<>();
        Map<String, Map<String, String>> styleables = new TreeMap<>();
        // Hold the last int[] line seen, for the index lines that follow it.
        String[] values = {};
        String styleable = null;
        // R.txt lists each styleable's index fields right after its array. Framework attrs keep their
        // ids, the rest take the linked attr ids.
        for (String line : symbols) {
            // trim drops a trailing \r left by splitting CRLF text on \n.
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            if (f[0].equals("int[]")) {
                styleable = f[2];
                // The brace list becomes id strings, e.g. "{ 0x01010034, 0x7f040001 }" gives
                // [0x01010034, 0x7f040001].
                values = f[3].replaceAll("[{}\\s]", "").split(",");
                styleables.putIfAbsent(styleable, new LinkedHashMap<>());
            } else if (f[1].equals("styleable")) {
                // From an index line such as "int styleable Foo_bar 1": bar is the attr name after
                // the "Foo_" prefix, and 1 is its position in the library's array.
                int index = Integer.parseInt(f[3].trim());
                String attr = f[2].substring(styleable.length() + 1);
                // Attrs named android_x keep the library's listed id; the others take the linked
                // attr id, or the listed one if aapt linked no attr of that name.
                String id = attr.startsWith("android_") ? values[index] : linked.getOrDefault("attr " + attr, values[index]);
                styleables.get(styleable).put(f[2], id);
            } else {
                // Other fields take the linked id of the same type and name, falling back to the
                // library's own R.txt value.
                fields.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], linked.getOrDefault(f[1] + " " + f[2], f[3]));
            }
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> type : fields.entrySet()) {
            sb.append("  public static final class ").append(type.getKey()).append(" {\n");
            type.getValue().forEach((n, v) -> sb.append("    public static final int ").append(n).append(" = ").append(v).append(";\n"));
            sb.append("  }\n");
        }
        if (!styleables.isEmpty()) {
            // aapt sorts each array by id; the index fields follow that order.
            sb.append("  public static final class styleable {\n");
            for (Map.Entry<String, Map<String, String>> s : styleables.entrySet()) {
                List<Map.Entry<String, String>> attrs = new ArrayList<>(s.getValue().entrySet());
                // Long.decode reads the hex ids as numbers, so e.g. framework attr 0x01010034
                // sorts before 0x7f040001.
                attrs.sort(Comparator.comparingLong(a -> Long.decode(a.getValue())));
                sb.append("    public static final int[] ").append(s.getKey()).append(" = {")
                        .append(attrs.stream().map(Map.Entry::getValue).collect(Collectors.joining(", "))).append("};\n");
                // Each index constant is the sorted position, not the R.txt index: if bar was
                // listed at 0 but its id sorts second, Foo_bar becomes 1.
                for (int i = 0; i < attrs.size(); i++) {
                    sb.append("    public static final int ").append(attrs.get(i).getKey()).append(" = ").append(i).append(";\n");
                }
            }
            sb.append("  }\n");
        }
        // The path follows the package, e.g. androidx.core gives androidx/core/R.java under
        // generated.
        Path out = generated.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    /** Rewrites what aapt v1 (Android 10) rejects in a library's res. */
    static void fixLibraryRes(Path res) throws IOException {
        // Every .xml file under res, in any folder.
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Macros from all files are collected before any file is rewritten, so a reference can use
        // a macro defined in another file of the same library.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path p : files) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : files) {
            String xml = Files.readString(p);
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            // Macro definitions are removed once collected.
            xml = macro.matcher(xml).replaceAll("");
            // Up to three passes expand macros that name other macros; an unknown name is left as
            // written, so @macro/ text can remain after the loop.
            for (int i = 0; i < 3 && xml.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(xml);
                // quoteReplacement keeps any $ or \ in a macro value literal.
                xml = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            if (values) {
                // <id name="x"/> becomes an item of type id.
                xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // A dimen whose value ends in % is rewritten as a dimen item.
                xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // format is removed from android: attr declarations, here with name first and in
                // the next line with format first.
                xml = xml.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
                xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:\\w+\")", "<attr $1");
                // A bare android: attr reference stays only if the framework attr is public;
                // otherwise it is removed.
                xml = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>").matcher(xml)
                        .replaceAll(r -> publicFrameworkAttrs.contains(r.group(1)) ? r.group() : "");
                // Style items setting a non-public android: attribute are removed whole.
                xml = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(xml)
                        .replaceAll(r -> publicFrameworkAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            } else {
                // Outside values folders, @id/ becomes @+id/, so aapt creates an id wherever one
                // is referenced.
                xml = xml.replaceAll("\"@id/", "\"@+id/");
                // android: attributes that are not public in the framework are removed along with
                // the whitespace before them.
                xml = Pattern.compile("\\sandroid:(\\w+)=\"[^\"]*\"").matcher(xml)
                        .replaceAll(r -> publicFrameworkAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            }
            // The rewritten text replaces the file in place under aar-res.
            Files.writeString(p, xml);
        }
    }

    /**
     * Copies each file entry of a jar stream into dir, overwriting. It skips the manifest and
     * multi-release version folders, so neither is written from any jar.
     */
    static void unzipJar(InputStream in, Path dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // Files.copy reads only up to the end of the current entry, after which getNextEntry
            // moves to the next one.
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * stderr is merged into stdout, and all output is read before waitFor, so the child cannot
     * block on a full pipe. A nonzero exit throws with the first two words, e.g. "aapt package
     * failed", followed by the output.
     */
    static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = read(p.getInputStream());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + out);
        return out;
    }

    static String read(InputStream in) throws IOException {
        // Text is decoded as UTF-8.
        return new String(in.readAllBytes(), "UTF-8");
    }

    /**
     * Files.walk gives each folder before its contents, so folders are created before their files
     * are copied; a missing source folder makes walk throw.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * A missing folder is a no-op. Reverse sorting puts a/b before a, so contents are deleted
     * before their folder and each folder is empty when deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
