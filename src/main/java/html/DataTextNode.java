package html;

/**
 * Text whose content is data (CDATA) and is kept as it stands.
 */
public class DataTextNode extends RunnableClickListener {

    public DataTextNode(String text) {
        super(text);
    }
}
