import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build tool: rewrites the android.support / android.arch class references of the jars it is given
 * to their androidx names, with the type map of jetifier-core (its default.generated.config) and
 * ASM's ClassRemapper; string constants that name such a class (as ARouter's route processor keeps
 * them) are rewritten too. Run by the pom on the classes.jar of ARouter, vlayout and
 * SmartRefreshLayout, and on arouter-compiler.
 */
public class Jetify {
    public static void main(String[] args) throws IOException {
        Map<String, String> map = new HashMap<>();
        Pattern pair = Pattern.compile("^\\s*\"([^\"]+)\": \"([^\"]+)\",?$");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Jetify.class.getClassLoader().getResourceAsStream("default.generated.config"), "UTF-8"))) {
            String line;
            boolean types = false;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("  \"map\"")) {
                    types = true;
                } else if (types && line.startsWith("  }")) {
                    break;
                }
                Matcher m = pair.matcher(line);
                if (types && m.matches()) {
                    map.put(m.group(1), m.group(2));
                }
            }
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                int i = name.indexOf('$');
                String outer = i > 0 ? name.substring(0, i) : name;
                String to = map.get(outer);
                return to == null ? name : to + (i > 0 ? name.substring(i) : "");
            }

            @Override
            public Object mapValue(Object value) {
                if (value instanceof String) {
                    String to = map.get(((String) value).replace('.', '/'));
                    return to == null ? value : to.replace('/', '.');
                }
                return super.mapValue(value);
            }
        };
        for (String jar : args) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar));
                 ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] data = in.readAllBytes();
                    String name = e.getName();
                    if (name.endsWith(".class")) {
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                        data = writer.toByteArray();
                        name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                    }
                    out.putNextEntry(new ZipEntry(name));
                    out.write(data);
                }
            }
            Files.write(Paths.get(jar), bytes.toByteArray());
        }
    }
}
