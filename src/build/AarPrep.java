import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

/**
 * Build helper, run by Maven (exec-maven-plugin) as a JDK single-file program:
 *   java src/build/AarPrep.java <target dir> <framework-res.apk> <compile.deps file> <test.deps file>
 * (the .deps files are path lists incl. the .aar files, written by dependency:build-classpath).
 *
 * 1. unzips every compile-scope .aar into target/aars/<name>/ and its classes.jar into
 *    target/classes, so it is on the compile and test classpaths (Maven itself never puts an
 *    .aar's classes on a classpath); test-only aars (androidx.test:monitor, which Robolectric
 *    needs) go to target/test-classes;
 * 2. android.arch.* 1.1.1 (needed by support 28) is not on Maven Central, so the classes of the
 *    equivalent androidx.lifecycle / androidx.arch.core 2.0.0 artifacts are relocated back to
 *    android.arch.* while they are copied into target/classes;
 * 3. runs Debian's aapt over src/main/res + every aar's res (app first, then libraries in Maven
 *    classpath order) -> target/app-resources.apk and R.java for the app and library packages
 *    (constant ids: the app's @BindView / @OnClick annotations need them);
 * 4. compiles the R classes into target/classes.
 */
public class AarPrep {
  /**
   * Slash forms match entry paths and internal names in the constant pool; dot forms match names
   * held as plain strings. The targets do not contain the sources, so applying the pairs in order
   * never rewrites a name twice.
   */
  static final String[][] RELOCATE = {
    {"androidx/lifecycle/", "android/arch/lifecycle/"}, {"androidx/arch/core/", "android/arch/core/"},
    {"androidx.lifecycle.", "android.arch.lifecycle."}, {"androidx.arch.core.", "android.arch.core."}};

  public static void main(String[] args) throws Exception {
    Path target = Paths.get(args[0]), frameworkRes = Paths.get(args[1]);
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path aars = target.resolve("aars"), gen = target.resolve("generated-sources/aapt");
    if (!Files.isRegularFile(frameworkRes)) throw new IllegalStateException("missing " + frameworkRes
        + ": apt-get install -y aapt android-framework-res");
    List<String> res = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    // Matched with contains(), so a path counts as compile scope only if it is written exactly the
    // same in both .deps files.
    List<String> compileDeps = Arrays.asList(Files.readString(Paths.get(args[2])).trim().split(File.pathSeparator));
    // test deps = all deps, in Maven classpath order (a library before the libraries it uses)
    for (String f : Files.readString(Paths.get(args[3])).trim().split(File.pathSeparator)) {
      Path p = Paths.get(f);
      // Test-only aars contribute classes to test-classes only: their res and packages are skipped
      // below.
      boolean main = compileDeps.contains(f);
      if (f.endsWith(".aar")) {
        // One directory per aar file name, e.g. foo.aar -> aars/foo.
        Path dir = aars.resolve(p.getFileName().toString().replaceFirst("\\.aar$", ""));
        // Full extraction without relocation, so res/ and AndroidManifest.xml are available for
        // aapt below.
        unzip(p, dir, false);
        if (Files.exists(dir.resolve("classes.jar")))
          unzip(dir.resolve("classes.jar"), main ? classes : testClasses, true);
        if (!main) continue;
        if (Files.isDirectory(dir.resolve("res"))) { res.add("-S"); res.add(dir.resolve("res").toString()); }
        // Every compile aar is expected to have AndroidManifest.xml; readString throws if it is
        // missing.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
            .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        // Only the first package= attribute is used. androidx.* packages get no R class here.
        if (m.find() && !m.group(1).startsWith("androidx.")) packages.add(m.group(1));
      } else if (main && (f.contains("/androidx/lifecycle/") || f.contains("/androidx/arch/core/"))) {
        // Plain lifecycle / arch.core jars are copied with relocation; other jars stay on the
        // Maven classpath untouched.
        unzip(p, classes, true);
      }
    }
    Files.createDirectories(gen);
    // the first -S wins on conflicts, so: app res, then the libraries in classpath order
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes.toString(),
        "-S", "src/main/res", "-A", "src/main/assets"));
    cmd.addAll(res);
    // Colon-joined list; it is empty when no aar package qualifies.
    cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
        "-F", target.resolve("app-resources.apk").toString()));
    Process proc;
    try {
      // inheritIO sends aapt's output to the Maven log. An IOException here means the executable
      // could not be started.
      proc = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run aapt: apt-get install -y aapt android-framework-res", e);
    }
    if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", classes.toString()));
    try (Stream<Path> s = Files.walk(gen)) {
      s.filter(x -> x.toString().endsWith(".java")).forEach(x -> javac.add(x.toString()));
    }
    // The generated R sources need no classpath. The null streams make javac use System.out and
    // System.err.
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
      throw new IllegalStateException("javac of R classes failed");
    // res holds "-S", dir pairs, so size/2 is the dir count; +1 counts the app's own package.
    System.out.println("[AarPrep] " + (res.size() / 2) + " aar res dirs, R for " + (packages.size() + 1) + " packages");
  }

  /** Extracts a zip; with classesOnly, takes only .class files and relocates androidx.lifecycle/arch.core. */
  static void unzip(Path zip, Path dest, boolean classesOnly) throws IOException {
    try (ZipFile z = new ZipFile(zip.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String name = e.getName();
        // With classesOnly, resources and META-INF entries of classes.jar are dropped.
        if (e.isDirectory() || (classesOnly && !name.endsWith(".class"))) continue;
        byte[] data = z.getInputStream(e).readAllBytes();
        // Only classes whose path changes are rewritten; every other class is copied byte for
        // byte.
        if (classesOnly && !relocate(name).equals(name)) { name = relocate(name); data = relocateClass(data); }
        Path out = dest.resolve(name).normalize();
        // Rejects entries whose normalized path leaves dest, such as "../x".
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + name);
        Files.createDirectories(out.getParent());
        Files.write(out, data);
      }
    }
  }

  static String relocate(String s) {
    for (String[] r : RELOCATE) s = s.replace(r[0], r[1]);
    return s;
  }

  /** Rewrites the CONSTANT_Utf8 entries of a class file's constant pool (all a package move needs). */
  static byte[] relocateClass(byte[] b) throws IOException {
    // Class file layout: header, constant pool, then everything else, which only refers to the
    // pool by index.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bos);
    // Copies magic (u4), minor and major version (u2 each) unchanged.
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    // Pool indices run from 1 to count-1.
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        // ISO_8859_1 maps each byte to one char and back, so modified UTF-8 bytes survive
        // unchanged and only the ASCII prefixes are replaced. The length is rewritten because it
        // changes: "androidx/lifecycle/" (19) becomes "android/arch/lifecycle/" (23).
        case 1: { byte[] u = new byte[in.readUnsignedShort()]; in.readFully(u);
                  byte[] r = relocate(new String(u, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
                  out.writeShort(r.length); out.write(r); break; }
        // Class, String, MethodType, Module and Package entries each hold one u2 index.
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        // MethodHandle holds a u1 reference kind plus a u2 index.
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        // Integer, Float, the three ref kinds, NameAndType, Dynamic and InvokeDynamic are each 4
        // bytes.
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        // Long and Double occupy two pool slots, hence the extra i++.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    // Access flags, fields, methods and attributes only use pool indices, which are unchanged, so
    // they are copied as is.
    in.transferTo(out);
    return bos.toByteArray();
  }
}
