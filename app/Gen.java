/*
 * Each RES=PACKAGE argument names a resource folder whose layout XML files main reads one by one.
 * For each file, binding parses the XML and builds the Java source as a single string, which main
 * writes as one file. type maps each tag to its view class, and camel forms both the class name
 * and the field names. A file of the same name already in the output folder is overwritten.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes a view binding class for each layout, as Android's Gradle plugin would: a field for each
 * view with an id, getRoot(), inflate(...) and bind(View). Arguments: the output folder, then
 * RES_FOLDER=PACKAGE pairs; the bindings of a folder's layouts go to PACKAGE.databinding.
 */
public class Gen {
    public static void main(String[] args) throws Exception {
        // Index 0 is the output folder, so the pairs start at 1; with a single argument nothing is
        // written.
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=");
            String pkg = pair[1];
            File out = new File(args[0], pkg.replace('.', '/') + "/databinding");
            out.mkdirs();
            File[] layouts = new File(pair[0], "layout").listFiles();
            // listFiles returns null when the folder has no layout subfolder, and that null
            // becomes an empty loop here.
            for (File layout : layouts == null ? new File[0] : layouts) {
                String name = layout.getName().replace(".xml", "");
                // For activity_about_us.xml, name is activity_about_us, camel turns
                // _activity_about_us into ActivityAboutUs, and cls is ActivityAboutUsBinding.
                String cls = camel("_" + name) + "Binding";
                Files.writeString(new File(out, cls + ".java").toPath(), binding(pkg, name, cls, layout));
            }
        }
    }

    private static String binding(String pkg, String name, String cls, File layout) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getAttributeNS below match the android: prefix by its namespace
        // URI.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(layout).getDocumentElement();
        String rootType = type(root.getTagName());
        StringBuilder fields = new StringBuilder();
        StringBuilder binds = new StringBuilder();
        // This lists all elements in document order, the root included, so a root with an id also
        // gets a field.
        NodeList all = root.getOwnerDocument().getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element view = (Element) all.item(i);
            String id = view.getAttributeNS("http://schemas.android.com/apk/res/android", "id");
            if (!id.contains("id/")) continue;
            String idName = id.substring(id.indexOf('/') + 1);
            String field = camel(idName);
            // For @+id/tv_app_name, idName is tv_app_name, camel gives TvAppName, and lowering the
            // first letter gives tvAppName.
            field = Character.toLowerCase(field.charAt(0)) + field.substring(1);
            fields.append("    public final ").append(type(view.getTagName())).append(' ').append(field).append(";\n");
            binds.append("        ").append(field).append(" = rootView.findViewById(").append(pkg).append(".R.id.").append(idName).append(");\n");
        }
        // The generated inflate always passes false and adds the view itself. Inflating with true
        // would return the parent instead of the layout root that bind and the root cast expect.
        // getRoot narrows ViewBinding's View to the root tag's type.
        return "package " + pkg + ".databinding;\n\n"
                + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n\n"
                + "public final class " + cls + " implements androidx.viewbinding.ViewBinding {\n"
                + "    private final " + rootType + " root;\n" + fields
                + "\n    private " + cls + "(View rootView) {\n        root = (" + rootType + ") rootView;\n" + binds + "    }\n\n"
                + "    @Override\n    public " + rootType + " getRoot() {\n        return root;\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n"
                + "        View rootView = inflater.inflate(" + pkg + ".R.layout." + name + ", parent, false);\n"
                + "        if (attachToParent) parent.addView(rootView);\n        return bind(rootView);\n    }\n\n"
                + "    public static " + cls + " bind(View rootView) {\n        return new " + cls + "(rootView);\n    }\n}\n";
    }

    private static String type(String tag) {
        // A dotted tag is already a full class name, such as a custom view, and is kept as is.
        // TextView becomes android.widget.TextView.
        if (tag.contains(".")) return tag;
        if (List.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        // Empty parts from leading or doubled underscores are dropped, and only each part's first
        // letter is raised, so rv_list02 becomes RvList02.
        for (String part : name.split("_")) {
            if (!part.isEmpty()) out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }
}
